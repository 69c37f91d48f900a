/*
 * Lazily created singleton toggle, unselected at start; each activation flips its selection and
 * posts a SearchMarkEvent carrying null on the view event bus. getInstance is synchronized, so
 * only one instance is ever created.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.AppAction;

public class SyncEditorAction extends AppAction {

    private static SyncEditorAction instance = null;

    public static synchronized SyncEditorAction getInstance() {
        if (instance == null) {
            instance = new SyncEditorAction();
        }
        return instance;
    }

    private SyncEditorAction() {
        super("Sync with Editor",
                new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/sync_up_down.png")));
        putValue("SHORTNAME", "Sync");
        putValue(SHORT_DESCRIPTION, "Sync Selection with Editor");
        setListenerDependent(true);
        setSelected(false);
    }

    @Override
    public void performAction(ActionEvent e) {
        // The selection is flipped before the event is posted, so anything reacting to the event
        // finds the new state already set.
        setSelected(!getSelectedFlag());
        ViewDispatcher.dispatch(new ViewEvents.SimpleEvent(null));
    }
}
