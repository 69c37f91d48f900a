/*
 * Menu action that calls setForceableAll(true) on the shared ChassisOverviewPane; ChannelPopupMenu
 * disables it for an IoPointTable, and exceptions are logged.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

public class SetSelectedFableAllAction extends AppAction {

	/** Creates a new instance of SetSelectedFableAllAction */
	public SetSelectedFableAllAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "SET_SELECTED_FABLE_ALL"));
	}

	@Override
	public void performAction(ActionEvent e) {
		try {
			ChassisOverviewPane.getInstance().setForceableAll(true);
		}
		catch(Exception ex) {
			AppLogger.logError(ex);
		}
	}
}
