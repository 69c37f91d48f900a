/*
 * A single shared toggle action that alternates between expanding and collapsing every task in the
 * library tree through LibraryMenuActions. The first press expands and the next collapses. The
 * selected state flips on each press as well.
 */
package unnamed;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class ExpandCollapseAllAction extends AppAction
{
    private static ExpandCollapseAllAction instance = null;

    public static synchronized ExpandCollapseAllAction getInstance()
    {
        // Creates the instance on first use; synchronized so that concurrent first calls cannot
        // build two.
        return instance == null ? (instance = new ExpandCollapseAllAction()) : instance;
    }

    private ExpandCollapseAllAction()
    {
        super("Expand/Collapse All Tasks", new ImageIcon(ResourceLoader.loadImageResource("apps/images/expand_collapse_all.png")));
        putValue("SHORTNAME", "ExpandAll");
        putValue(SHORT_DESCRIPTION, "Expand/Collapse All Tasks");
        setToggle(true);
        setSelected(false);
    }

    /**
     * Direction of the next press. It starts true, so the first press expands, and it is tracked
     * apart from the selected flag.
     */
    private boolean expandAll = true;

//
//  ActionBase method
//

    @Override
    public void performAction(ActionEvent e)
    {
        setSelected(!getSelectedFlag());

        final TaskManagementPanel menuActions = TaskManagementPanel.getInstance();
        if (expandAll)
            menuActions.expandAll();
        else
            menuActions.collapseAll();
        
        // Flipped after the call so that the following press does the opposite.
        expandAll = !expandAll;
    }
}
