/*
 * Shared, lazily created action that calls clearLegends on the TagChartPane; the synchronized
 * getInstance keeps it to one instance, and exceptions are logged.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

public class RemoveAllAction extends AppAction {
	private static RemoveAllAction instance = null;
	
	protected static synchronized RemoveAllAction getInstance() {
		if (instance == null) {
			instance = new RemoveAllAction();
		}
		return instance;
	}

	/** Creates a new instance of RemoveAllAction */
	private RemoveAllAction() {
		super("Remove All");
	}

	@Override
	public void performAction(ActionEvent e) {
		try {		
			TagChartPane.getInstance().clearLegends();
		}
		catch(Exception ex) {
			AppLogger.logError(ex);
		}
	}
}
