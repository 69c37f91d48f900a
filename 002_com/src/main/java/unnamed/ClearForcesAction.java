/*
 * Menu action that clears forces by running a new ForceTagUpdater on its own thread, so the click
 * returns at once; failures to start it are logged.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.ForceTagUpdater;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

public class ClearForcesAction extends AppAction {

	/** Creates a new instance of ClearForcesAction */
	public ClearForcesAction() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "CLEAR_FORCES"));
	}

	@Override
	public void performAction(ActionEvent e) {
		try {
			new Thread(new ForceTagUpdater()).start();
		}
		catch(Exception ex) {
			AppLogger.logError(ex);
		}
	}
}
