/*
 * Toggle action that turns syncing of the selection with the editor on or off. One lazily created
 * instance flips its selected flag each time it runs, then dispatches a view event.
 */
package unnamed;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class SyncWithEditorAction extends AppAction
{
  public synchronized static SyncWithEditorAction getInstance()
  {
    return instance == null ? (instance = new SyncWithEditorAction()) : instance;
  }

  private SyncWithEditorAction()
  {
    super("Sync with Editor", new ImageIcon(ResourceLoader.loadImageResource("apps/images/common/sync_up_down.png")));

    putValue("SHORTNAME", "Sync");
    putValue(SHORT_DESCRIPTION, "Sync Selection with Editor");
    setListenerDependent(true);
    setSelected(false);
  }

  @Override
  public void performAction(ActionEvent e)
  {
    // Toggling comes first so the dispatched event is handled against the new flag value, which
    // starts false.
    setSelected(!getSelectedFlag());
    ViewDispatcher.dispatch(new ViewEvents.SimpleEvent(null));
  }

  private static SyncWithEditorAction instance = null;
}
