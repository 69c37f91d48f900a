/*
 * Opens the alarm log configuration dialog; each trigger builds a fresh dialog, so its fields are
 * reloaded from the alarm data manager every time.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.UiUtils;

@SuppressWarnings("serial")
public class SettingsAction extends AppAction {

	private static SettingsAction instance = null;

	public static synchronized SettingsAction getInstance() {
		return instance == null ? instance = new SettingsAction() : instance;
	}

	public SettingsAction() {
		super("Settings", new ImageIcon(ResourceLoader.loadImageResource("apps/images/htmleditor/settings.png")));
	}

	@Override
	public void performAction(ActionEvent e) {
		AlarmLogConfigDialog dialog = new AlarmLogConfigDialog();
		dialog.setLocationRelativeTo(UiUtils.mainFrame());
		// The dialog is modal, so this call blocks until it is closed.
		dialog.setVisible(true);
	}
}
