/*
 * Task folder node that never shows status: no icon or tooltip, not draggable or droppable, never
 * monitoring, and updateStatus ignores the calls that child TaskNode refreshes make on their
 * parent folder.
 */
package unnamed;

import javax.swing.Icon;
import javax.swing.tree.DefaultTreeModel;

class NoStatusNode extends TaskFolderNode {

    NoStatusNode(String str, boolean forOrganization, boolean isLadder, boolean isST) {
        super(str, forOrganization, isLadder, isST);
    }

    @Override
    public Icon getNodeIcon() {
        return null;
    }

    @Override
    public String getTooltip() {
        return null;
    }

    @Override
    public boolean isDraggable() {
        return false;
    }

    @Override
    public boolean isDroppable() {
        return false;
    }

    @Override
    public boolean isMonitoring() {
        return false;
    }

    @Override
    public void updateStatus(DefaultTreeModel model) {
        // do nothing
    }


}
