/*
 * Shared action, created lazily, that toggles line visibility in the TagChartPane and logs any
 * exception instead of passing it on.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

public class EnableDisableAction extends AppAction {
	private static EnableDisableAction instance = null;
	
	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	protected static synchronized EnableDisableAction getInstance() {
		if (instance == null) {
			instance = new EnableDisableAction();
		}
		return instance;
	}

	/** Creates a new instance of EnableDisableAction */
	private EnableDisableAction() {
		super("Enable/Disable");
	}

	@Override
	public void performAction(ActionEvent e) {
		try {		
			TagChartPane.getInstance().toggleLineVisibility();
		}
		catch(Exception ex) {
			AppLogger.logError(ex);
		}
	}
}
