/*
 * Check-box action for category coloring. Construction reads the instructions panel's current flag
 * into the "selected" value. Each toggle copies the button's selection into that value and passes
 * it to the panel, which stores it in Category and saves preferences. The workspace is then
 * repainted.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.DesktopFrame2;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

/**
 * Toggles the coloring of the instruction categories.
 */
public class EnableColoringAction extends AppAction {

	private static EnableColoringAction instance = null;

	/**
	 * Returns a new action on every call.
	 */
	public static synchronized EnableColoringAction getInstance() {
		return new EnableColoringAction();
	}

	protected EnableColoringAction() {
		super("Enable Coloring");
		putValue("SHORTNAME", "Enable Coloring");
		putValue("selected", InstructionsPanel.getInstance().isColoringEnabled());
		updateState(InstructionsPanel.getInstance().isColoringEnabled());
	}

	@Override
	public void performAction(ActionEvent e) {
		// The event source must be an AbstractButton, or this cast throws ClassCastException.
		AbstractButton button = (AbstractButton)e.getSource();
		boolean enable = button.isSelected();
		putValue("selected", enable);
		updateState(enable);
		InstructionsPanel.getInstance().setColoringEnabled(enable);
		DesktopFrame2.getInstance().getWorkspace2().repaint();
	}
	
	private void updateState(boolean enable) {
	}

}
