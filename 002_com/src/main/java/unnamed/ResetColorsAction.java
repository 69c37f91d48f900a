/*
 * Menu action that restores the default category colors and logs any failure instead of throwing
 * it.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

/**
 * An action that will reset the colors for all categories.
 */
public class ResetColorsAction extends AppAction {

	protected ResetColorsAction() {
		super("Reset All to Defaults");
		// Enablement is read once here; InstructionsPanel builds a new action for each popup, so
		// each one picks up the current flag.
		setEnabled(InstructionsPanel.getInstance().isColoringEnabled());
	}

	@Override
	public void performAction(ActionEvent e) {
		try {
			InstructionsPanel.getInstance().resetColors();
			DesktopFrame2.getInstance().getWorkspace2().repaint();
		} catch (Exception ex) {
			LegacyErrorLogger.logError(ex);
		}
	}

}
