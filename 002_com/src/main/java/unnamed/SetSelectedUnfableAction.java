/*
 * Menu action that calls disableForceable on the shared ChassisOverviewPane, with its label from
 * the AdcViewSpace bundle; exceptions are logged, not thrown.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

public class SetSelectedUnfableAction extends AppAction {

	/** Creates a new instance of SetSelectedUnfableAction */
	public SetSelectedUnfableAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "SET_SELECTED_UNFABLE"));
	}

	@Override
	public void performAction(ActionEvent e) {
		try {
			ChassisOverviewPane.getInstance().disableForceable();
		}
		catch(Exception ex) {
			AppLogger.logError(ex);
		}
	}
}
