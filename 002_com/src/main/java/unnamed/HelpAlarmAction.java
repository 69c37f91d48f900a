/*
 * Provides a single shared "Help" toolbar action that opens the alarms help topic.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.AppAction;

public class HelpAlarmAction extends AppAction {

    private static HelpAlarmAction instance = null;

    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls still get one
     * instance.
     */
    public static synchronized HelpAlarmAction getInstance() {
	if (instance == null) {
	    instance = new HelpAlarmAction();
	}
	return instance;
    }

    public HelpAlarmAction() {
	super("Help", new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/help.png")));
    }

    @Override
    public void performAction(ActionEvent e) {
	HelpManager.showTopic("ProHMI_Alarms");
    }
}
