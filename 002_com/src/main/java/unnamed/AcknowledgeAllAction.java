/*
 * An action labelled "Acknowledge All" with an alarm icon; performing it asks the shared
 * AlarmViewer to refresh, and getInstance lazily creates one shared action.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.ui.AppAction;

public class AcknowledgeAllAction extends AppAction {
    private static AcknowledgeAllAction instance = null;
    
    /**
     * Synchronized so that two threads making the first call at once cannot create two instances.
     */
    public static synchronized AcknowledgeAllAction getInstance() {
        return instance == null 
                ? (instance = new AcknowledgeAllAction()) 
                : instance;
    }
    
    public AcknowledgeAllAction() {
        super("Acknowledge All", new ImageIcon(ResourceLoader.loadImageResource("apps/images/alarms/ack_all.png")));
    }

    @Override
    public void performAction(ActionEvent evt) {
        ((AlarmViewer)AlarmViewer.getInstance()).refresh();
    }
    
}
