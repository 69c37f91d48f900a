/*
 * Menu action that passes false to applyForceState on the shared ChassisOverviewPane, with its
 * label from the AdcViewSpace bundle; exceptions are logged.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

public class SetSelectedFcedOffAction extends AppAction {

	/** Creates a new instance of SetSelectedFcedOffAction */
	public SetSelectedFcedOffAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "SET_SELECTED_FCED_OFF"));
	}

	@Override
	public void performAction(ActionEvent e) {
		try {
			ChassisOverviewPane.getInstance().applyForceState(false);
		}
		catch(Exception ex) {
			AppLogger.logError(ex);
		}
	}
}
