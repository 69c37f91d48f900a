package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * The panel that holds the alarm list panel.
 *
 */
public class AlarmContainerPanel extends JPanel {

	private AlarmListPanel alarmPanel = null;

	/**
	 * Creates the panel with a border layout.
	 */
	protected AlarmContainerPanel() {
		// With BorderLayout, an add without constraints goes to the center, so the alarm panel
		// fills the container.
		super(new BorderLayout());
		setMinimumSize(new Dimension(10, 10));
		alarmPanel = new AlarmListPanel();
		this.add(alarmPanel);
	}

	/**
	 * Passes refresh down to the list panel.
	 */
	protected void refresh() {
		alarmPanel.refresh();
	}
}
