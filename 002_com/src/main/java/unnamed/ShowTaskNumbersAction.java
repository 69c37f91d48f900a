/*
 * Toggle action for showing task numbers. One lazily created instance flips its own selected flag
 * each time it runs, then broadcasts a view event so that views can redraw.
 */
package unnamed;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ShowTaskNumbersAction extends AppAction
{
  public synchronized static ShowTaskNumbersAction getInstance()
  {
    return instance == null ? (instance = new ShowTaskNumbersAction()) : instance;
  }

  private ShowTaskNumbersAction()
  {
    super("Show Task Numbers", new ImageIcon(ResourceLoader.loadImageResource("apps/images/task_mgr/show_nums.png")));

    putValue("SHORTNAME", "Show Task Numbers");
    putValue(SHORT_DESCRIPTION, "Show Task Numbers");
    setListenerDependent(true);
    setSelected(false);
  }

  @Override
  public void performAction(ActionEvent e)
  {
    // The flag is flipped before the event goes out, so a view handling it already sees the new
    // state. The constructor starts the flag at false.
    setSelected(!getSelectedFlag());
    ViewDispatcher.dispatch(new ViewEvents.SimpleEvent(null));
  }

  private static ShowTaskNumbersAction instance = null;
}
