/*
 * Menu action that collapses all rows of the shared ChassisOverviewPane; any exception from the
 * pane is logged rather than passed to the caller.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

public class CollapseAllAction extends AppAction {

	/** Creates a new instance of CollapseAllAction */
	public CollapseAllAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "COLLAPSE_ALL"));
	}

	@Override
	public void performAction(ActionEvent e) {
		try {
			ChassisOverviewPane.getInstance().collapseAllRows();
		}
		catch(Exception ex) {
			AppLogger.logError(ex);
		}
	}
}
