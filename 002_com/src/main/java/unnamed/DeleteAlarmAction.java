/*
 * Provides a single shared "Delete" toolbar action; running it refreshes the alarm definitions
 * frame.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.AppAction;

public class DeleteAlarmAction extends AppAction {

	private static DeleteAlarmAction instance = null;

	/**
	 * Lazily creates the shared instance; synchronized so concurrent first calls still get one
	 * instance.
	 */
	public static synchronized DeleteAlarmAction getInstance() {
		if (instance == null) {
			instance = new DeleteAlarmAction();
		}
		return instance;
	}

	public DeleteAlarmAction() {
		super("Delete", new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/delete.png")));

	}

	@Override
	public void performAction(ActionEvent e) {
		((AlarmDefinitionsFrame) AlarmDefinitionsFrame.getInstance()).refresh();
	}

}
