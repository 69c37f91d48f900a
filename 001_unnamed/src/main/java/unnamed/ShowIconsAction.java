/*
 * A toggle action that keeps a button's selected state and a CommandBarPanel's hide-text setting
 * opposite to each other, so a selected button means descriptions are shown.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

@SuppressWarnings("serial")
public class ShowIconsAction extends BaseAction {
	private CommandBarPanel displaySettings;

	public ShowIconsAction(CommandBarPanel displaySettings) {
		super("Show Icon Descriptions");
		this.displaySettings = displaySettings;
		syncSelection();
	}

	/**
	 * Called from the constructor so the first selected state matches the panel.
	 */
	protected void syncSelection() {
		putValue("selected", !displaySettings.isHideText());
	}

	@Override
	public void perform(ActionEvent e) {
		// The event source must be an AbstractButton, or the cast throws ClassCastException.
		AbstractButton b = (AbstractButton) e.getSource();
		boolean selected = b.isSelected();
		putValue("selected", selected);
		displaySettings.setHideText(!selected);
	}
}
