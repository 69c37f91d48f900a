/*
 * Lazily created singleton action whose label, short name and tooltip all read Alarm Event Viewer;
 * performing it fetches the AlarmViewer singleton, creating it if needed, and shows and activates
 * it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.AppAction;

public class AlarmViewerAction extends AppAction {
    private static AlarmViewerAction instance = null;

    public static synchronized AlarmViewerAction getInstance() {
        return instance == null ?
            instance = new AlarmViewerAction() : instance;
    }

    private AlarmViewerAction() {
        super("Alarm Event Viewer", new ImageIcon(ResourceLoader.loadImageResource("apps/images/alarms/alarmviewer.png")));
        putValue("SHORTNAME", "Alarm Event Viewer");
        putValue("ShortDescription", "Alarm Event Viewer");
        
    }

    @Override
    public void performAction(ActionEvent e) {
         AlarmViewer.getInstance().showAndActivate();
    }
}
