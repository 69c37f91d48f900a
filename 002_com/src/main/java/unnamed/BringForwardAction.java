/*
 * Asks the editor window singleton to bring the selection forward. The constructor's status
 * argument sets the enabled state through setStatus, and performAction forwards to
 * actionPerformed.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

/**
 * Bring Forward Action
 */
@SuppressWarnings("serial")
public class BringForwardAction extends AppAction {

	@SuppressWarnings("synthetic-access")
	public BringForwardAction(int status) {
		super("Bring Forward");
		setStatus(status);
	}

	public void setStatus(int status) {
		// Any nonzero status enables the action, for example 1 or -1; only 0 disables it.
		setEnabled(status != 0);
	}
	
	@Override
	public void performAction(ActionEvent ae) {
		actionPerformed(ae);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		HmiEditorWindow.getInstance().bringSelectedForward();
	}
}
