/*
 * Menu action that passes true to applyForceState on the shared ChassisOverviewPane, with its
 * label from the AdcViewSpace bundle; exceptions are logged.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

public class SetSelectedFcedOnAction extends AppAction {

	/** Creates a new instance of SetSelectedFcedOnAction */
	public SetSelectedFcedOnAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "SET_SELECTED_FCED_ON"));
	}

	@Override
	public void performAction(ActionEvent e) {
		try {
			ChassisOverviewPane.getInstance().applyForceState(true);
		}
		catch(Exception ex) {
			AppLogger.logError(ex);
		}
	}
}
