/*
 * A task tree node built from one AdcTask whose own behavior is its right-click menu. A new menu
 * is built on each call, with create, edit, rename, library, print, new-window, task-number and
 * properties actions in fixed groups split by separators.
 */
package unnamed;

import com.renlalio.apps.pac.action.EditTaskAction;
import com.renlalio.apps.pac.action.EditTaskNewWindowAction;
import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.action.PrintTaskAction;
import com.renlalio.apps.pac.action.TaskPropertiesAction;
import com.renlalio.apps.pac.editor.EditorNode;
import com.renlalio.apps.ui.ActionCheckBoxMenuItem;
import com.renlalio.common.model.project.AdcTask;

import javax.swing.JPopupMenu;
import javax.swing.JTree;

public class TaskPopupMenu extends TaskNode
{
    TaskPopupMenu(final AdcTask task)
    {
        super(task);
    }

//
//  TaskNode method
//

    @Override
    public JPopupMenu createPopupMenu(final JTree tree)
    {
        JPopupMenu menu = new JPopupMenu();

        // Added as returned by getInstance; unlike the folder menu, no scan option is set here.
        menu.add(NewTaskAction.getInstance());

        menu.add(EditTaskAction.getInstance());

        // A new RenameAction is created for every menu because it is bound to the given tree.
        menu.add(new EditorNode.RenameAction(tree, "Task", true));

        menu.add(TaskManagementPanel.getInstance().createTaskMenu());

        final PrintTaskAction printTaskAction = PrintTaskAction.getInstance();
        menu.add(printTaskAction);

        menu.addSeparator();

        menu.add(EditTaskNewWindowAction.getInstance());

        menu.addSeparator();

        // Wrapped in ActionCheckBoxMenuItem rather than added directly, so this action appears as
        // a check box item.
        menu.add(new ActionCheckBoxMenuItem(ShowTaskNumbersAction.getInstance()));

        menu.add(TaskPropertiesAction.getInstance());

        return menu;
    }
}
