/*
 * Builds the alarms view as a vertical split: an AlarmHistoryTable over AlarmTableModel3 sits on
 * top and an AlarmTable over AlarmTableModel2 sits below, each in its own scroll pane. The clear,
 * delete and refresh operations reach the top list, either by reloading it or by clearing its
 * model's data. The public logWarningEnabled flag is shared with AlarmTableModel, which reads and
 * clears it when showing its logging warning.
 */
package unnamed;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.JideSplitPane;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class AlarmsPanel extends JPanel {

    private JideScrollPane alarmListScroll = null;
    private AlarmTableModel3 alarmModel = null;
    private AlarmHistoryTable alarmList = null;

    private JideScrollPane detailScroll = null;
    private AlarmTableModel2 detailModel = null;
    private AlarmTable detailPanel = null;

    private JideSplitPane splitPane;
    
    /**
     * Static, so a "don't show again" choice applies to every alarm table for the rest of the
     * session.
     */
    public static boolean logWarningEnabled = true;

    public AlarmsPanel() {
	// Must run before the scroll panes are added, since it creates the split pane they go into.
	initSplitPane();
	alarmModel = new AlarmTableModel3();
	alarmList = new AlarmHistoryTable(alarmModel);
	
	alarmListScroll = new JideScrollPane();
	alarmListScroll.setViewportView(alarmList);
	splitPane.add(alarmListScroll);
	detailModel = new AlarmTableModel2();
	detailPanel = new AlarmTable(detailModel);
	detailScroll = new JideScrollPane();
	detailScroll.setViewportView(detailPanel);
	splitPane.add(detailScroll);

	GroupLayout layout = new GroupLayout(this);

	// The split pane fills the panel both ways, starting at 450 by 300 and growing without limit.
	layout.setHorizontalGroup(
	    layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	    .addComponent(splitPane, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
	);
	layout.setVerticalGroup(
	    layout.createParallelGroup(GroupLayout.Alignment.LEADING)
	    .addComponent(splitPane, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
	);

	setLayout(layout);
    }

    protected void clearAlarms() {
	MonitorFacade monitor = new MonitorFacade();
	// Passes a rate of 0 for the active comm link, then reloads the list.
	monitor.setMonitorRate(PlcSessionManager.getActiveCommLink(), 0);
	refreshAlarms();

    }

    protected void deleteAlarm(int index) {
	// Only a positive index is passed on as the monitor rate; zero or negative just reloads the
	// list.
	if (index > 0) {
	    MonitorFacade monitor = new MonitorFacade();
	    monitor.setMonitorRate(PlcSessionManager.getActiveCommLink(), index);
	}
	refreshAlarms();

    }

    protected void clearAlarmData() {
	alarmModel.clearData();
    }

    protected void refreshAlarms() {
	alarmList.reloadData();
    }

    private void initSplitPane() {
	splitPane = new JideSplitPane();
	splitPane.setShowGripper(true);
	splitPane.setOneTouchExpandable(true);
	splitPane.setEnabled(true);
	splitPane.setProportionalLayout(true);
	splitPane.setOrientation(JideSplitPane.VERTICAL_SPLIT);
	splitPane.setOpaque(false);
    }
    
}
