/*
 * Groups the selected widgets through the editor window singleton. It is enabled at construction
 * only if several widgets are selected at that moment, and performAction forwards to
 * actionPerformed so both entry points make one call.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

/**
 * Group Selected Objects Action
 */
@SuppressWarnings("serial")
public class GroupSelectedAction extends AppAction {

	@SuppressWarnings("synthetic-access")
	public GroupSelectedAction() {
		super("Group Selected Objects");
		setEnabled(HmiEditorWindow.getInstance().areMultipleSelected());
	}

	@Override
	public void performAction(ActionEvent ae) {
		actionPerformed(ae);		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		HmiEditorWindow.getInstance().groupSelectedWidgets();
	}

}
