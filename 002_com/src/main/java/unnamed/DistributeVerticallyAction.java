/*
 * Distributes the selected widgets vertically through the editor window singleton. It is enabled
 * at construction only if several widgets are then selected, and performAction forwards to
 * actionPerformed so both entry points share one call.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

/**
 * Distribute Vertically Action
 */
@SuppressWarnings("serial")
public class DistributeVerticallyAction extends AppAction {

	@SuppressWarnings("synthetic-access")
	public DistributeVerticallyAction() {
		super("Distribute Vertically");
		setEnabled(HmiEditorWindow.getInstance().areMultipleSelected());
	}

	@Override
	public void performAction(ActionEvent ae) {
		actionPerformed(ae);
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		HmiEditorWindow.getInstance().distributeVertically();
	}

}
