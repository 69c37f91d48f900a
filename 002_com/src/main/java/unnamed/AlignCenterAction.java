/*
 * Center-aligns the selected widgets through the editor window singleton. performAction forwards
 * to actionPerformed so both entry points make the same call, and the constructor sets no enabled
 * state.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

/**
 * Align Center Action
 */
@SuppressWarnings("serial")
public class AlignCenterAction extends AppAction {

	@SuppressWarnings("synthetic-access")
	public AlignCenterAction() {
		super("Align Center");
	}

	@Override
	public void performAction(ActionEvent ae) {
		actionPerformed(ae);
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		HmiEditorWindow.getInstance().alignSelectedCenter();
	}

}
