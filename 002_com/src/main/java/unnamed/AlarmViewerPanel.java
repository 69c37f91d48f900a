/*
 * Places one AlarmsPanel in the center of a BorderLayout and forwards each of the viewer's four
 * requests to a single AlarmsPanel method.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

public class AlarmViewerPanel extends JPanel {
    private AlarmsPanel content = null;

    protected AlarmViewerPanel() {
        super(new BorderLayout());
        
        setMinimumSize(new Dimension(10, 10));

        content = new AlarmsPanel();

        add(content);
        
    }

    protected void refresh() {
        content.clearAlarms();
    }

    protected void showAlarm( int alarmId ) {
        content.deleteAlarm( alarmId );
    }

    protected void reloadData() {
        content.refreshAlarms();
    }

    protected void close() {
        content.clearAlarmData();
    }
}
