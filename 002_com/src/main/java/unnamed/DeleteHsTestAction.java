/*
 * Singleton application action that deletes the current tab of the HS testing view.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

public class DeleteHsTestAction extends AppAction {
  private static DeleteHsTestAction instance = null;

	/*---------------------------------------
	 *	Singleton accessor
	 *--------------------------------------*/
	public static synchronized DeleteHsTestAction getInstance() {
		// The instance is created on the first call, and the class lock stops two threads from
		// making separate instances.
		return (instance == null) ? (instance = new DeleteHsTestAction()) : instance;
	}

	/*---------------------------------------
	 * 	Protected constructor for the
	 *	singleton
 	 *---------------------------------------*/
	protected DeleteHsTestAction() {
		super("Delete HS Test View");
	}

	@Override
	public void performAction(ActionEvent e) {
		// Any exception, including a failed cast, is logged instead of being passed up.
		try {
			((HsTestingView)HsTestingView.getInstance()).deleteCurrentTab();
		}
		catch(Exception ex) {
			AppLogger.logError(ex);
		}
	}
}
