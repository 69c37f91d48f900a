/*
 * Menu action that expands all rows of the shared ChassisOverviewPane, logging any exception
 * instead of passing it to the caller.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

public class ExpandAllAction extends AppAction {

	/** Creates a new instance of ExpandAllAction */
	public ExpandAllAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "EXPAND_ALL"));
	}

	@Override
	public void performAction(ActionEvent e) {
		try {
			ChassisOverviewPane.getInstance().expandAllRows();
		}
		catch(Exception ex) {
			AppLogger.logError(ex);
		}
	}
}
