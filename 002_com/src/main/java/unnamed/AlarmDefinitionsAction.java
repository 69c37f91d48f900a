/*
 * Opens the alarm definitions window when triggered: performAction fetches the frame's shared
 * instance and shows and activates it, so repeated triggers reuse the same frame rather than
 * opening new ones.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.pac.desktop.DesktopFrame;
import com.renlalio.apps.ui.AppAction;

/**
 * Action that opens the alarm definitions frame.
 * 
 */
@SuppressWarnings("serial")
public class AlarmDefinitionsAction extends AppAction {

	private static AlarmDefinitionsAction instance = null;

	/**
	 * Gets the single instance of AlarmDefinitionsAction.
	 *
	 * @return single instance of AlarmDefinitionsAction
	 */
	public static synchronized AlarmDefinitionsAction getInstance() {
		// Creates the action on the first call and returns the same object afterwards;
		// synchronized keeps two threads from each creating one.
		return instance == null ? instance = new AlarmDefinitionsAction() : instance;
	}

	private AlarmDefinitionsAction() {
		super("Alarm Definitions", new ImageIcon(ResourceLoader.loadImageResource("apps/images/alarms/alarm.png")));
		putValue("SHORTNAME", "Alarm Definitions");
		putValue(AppAction.SHORT_DESCRIPTION, "Alarm Definitions");
	}

	/* (non-Javadoc)
	 * @see com.renlalio.apps.ui.AppAction#performAction(java.awt.event.ActionEvent)
	 */
	@Override
	public void performAction(ActionEvent e) {
		DesktopFrame instance = AlarmDefinitionsFrame.getInstance();
		instance.showAndActivate();
	}
}
