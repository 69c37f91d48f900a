/*
 * Menu action that calls setForceableAll(false) on the shared ChassisOverviewPane;
 * ChannelPopupMenu disables it for an IoPointTable, and exceptions are logged.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

public class SetSelectedUnfableAllAction extends AppAction {

	/** Creates a new instance of SetSelectedUnfableAllAction */
	public SetSelectedUnfableAllAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "SET_SELECTED_UNFABLE_ALL"));
	}

	@Override
	public void performAction(ActionEvent e) {
		try {
			ChassisOverviewPane.getInstance().setForceableAll(false);
		}
		catch(Exception ex) {
			AppLogger.logError(ex);
		}
	}
}
