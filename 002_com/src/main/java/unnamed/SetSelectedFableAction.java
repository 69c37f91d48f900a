/*
 * Menu action that calls enableForceable on the shared ChassisOverviewPane, with its label from
 * the AdcViewSpace bundle; exceptions are logged, not thrown.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

public class SetSelectedFableAction extends AppAction {

	/** Creates a new instance of SetSelectedFableAction */
	public SetSelectedFableAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "SET_SELECTED_FABLE"));
	}

	@Override
	public void performAction(ActionEvent e) {
		try {
			ChassisOverviewPane.getInstance().enableForceable();
		}
		catch(Exception ex) {
			AppLogger.logError(ex);
		}
	}
}
