/*
 * Panel with a scrolling table of alarms: the constructor creates the table model, wraps it in a
 * TriggerTable and places that in a scroll pane that fills the panel.
 */
package unnamed;

import com.jidesoft.swing.JideScrollPane;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JPanel;

/**
 * The panel that shows the list of alarms.
 * 
 */
public class AlarmListPanel extends JPanel {

	private AlarmTableModel alarmModel = null;
	private TriggerTable alarmTable = null;

	/**
	 * Instantiates a new alarm list panel.
	 */
	public AlarmListPanel() {
		JideScrollPane alarmsScrollPane = new JideScrollPane();
		GroupLayout groupLayout = new GroupLayout(this);
		// The scroll pane starts at 450 by 300 and may grow up to Short.MAX_VALUE in each
		// direction as the panel resizes.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(alarmsScrollPane, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(alarmsScrollPane, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
		);

		alarmModel = new AlarmTableModel();
		alarmTable = new TriggerTable(alarmModel);
		alarmsScrollPane.setViewportView(alarmTable);
		setLayout(groupLayout);
		init();
	}

	/**
	 * Refreshing delegates to the table's removeSelectedRows.
	 */
	protected void refresh() {
		alarmTable.removeSelectedRows();
	}

	private void init() {
	}
}
