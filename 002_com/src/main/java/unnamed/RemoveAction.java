/*
 * Shared, lazily created action that removes the selected legends from the TagChartPane; the
 * synchronized getInstance keeps it to one instance, and exceptions are logged.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

public class RemoveAction extends AppAction {
	private static RemoveAction instance = null;
	
	protected static synchronized RemoveAction getInstance() {
		if (instance == null) {
			instance = new RemoveAction();
		}
		return instance;
	}

	/** Creates a new instance of RemoveAction */
	private RemoveAction() {
		super("Remove");
	}

	@Override
	public void performAction(ActionEvent e) {
		try {		
			TagChartPane.getInstance().removeSelectedLegends();
		}
		catch(Exception ex) {
			AppLogger.logError(ex);
		}
	}
}
