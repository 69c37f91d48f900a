/*
 * A tree node for a task folder. It shows the same red closed-folder image whether or not it is
 * selected. Its context menu holds a new-task action, a separator and the folder menu action.
 */
package unnamed;

import com.renlalio.apps.pac.action.Actions;
import com.renlalio.apps.pac.action.NewTaskAction;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;

public class FolderNode extends TaskFolderNode
{
    /**
     * Both fields load the same image, so selection never changes the look.
     */
    private static Icon folderIcon = loadIcon("folderClosedRed.png");
    private static Icon selectedFolderIcon = loadIcon("folderClosedRed.png");

    FolderNode(final String folderName)
    {
        super(folderName, false, true, true);
    }

//
//  TaskFolderNode method
//

    @Override
    public Icon createIcon(boolean isSelected)
    {
        return isSelected ? selectedFolderIcon : folderIcon;
    }

    @Override
    public JPopupMenu createPopupMenu(final JTree tree)
    {
        final JPopupMenu menu = new JPopupMenu();

        final NewTaskAction newTaskAction = NewTaskAction.getInstance();
        // The scan option is set on the object returned by getInstance each time this menu is
        // built, just before it is added.
        newTaskAction.setScanOption(5);
        menu.add(newTaskAction);

        menu.addSeparator();

        menu.add(Actions.getFolderMenuAction());

        return menu;
    }
}
