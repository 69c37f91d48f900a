/*
 * Lazily created singleton toggle, unselected at start, whose state TaskNode reads when building
 * labels to decide whether to prefix task numbers. Each activation flips the selection and posts a
 * SearchMarkEvent with a null argument on the view event bus.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.ActionBase;

public class ShowTaskNumbersAction extends ActionBase {

    private static ShowTaskNumbersAction instance = null;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ShowTaskNumbersAction getInstance() {
        if (instance == null) {
            instance = new ShowTaskNumbersAction();
        }
        return instance;
    }

    private ShowTaskNumbersAction() {
        super("Show Task Numbers",
                new ImageIcon(ActionLabels.getResource("apps/images/task_mgr/show_nums.png")));
        putValue("SHORTNAME", "Show Task Numbers");
        putValue(SHORT_DESCRIPTION, "Show Task Numbers");
        setSelectable(true);
        setSelected(false);
    }

    @Override
    public void performAction(ActionEvent e) {
        setSelected(!isSelected());
        ViewEventBus.post(new ViewEvents.SearchMarkEvent(null));
    }
}
