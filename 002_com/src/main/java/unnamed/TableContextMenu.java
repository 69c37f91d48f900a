/*
 * Popup menu with expand-all and collapse-all entries. Both actions are singletons, so they stay
 * bound to the first table passed in.
 */
package unnamed;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.swing.JidePopupMenu;

public class TableContextMenu extends JidePopupMenu {

    public TableContextMenu(HierarchicalTable table) {

        this.add(ExpandAllAction2.getInstance(table));
        this.add(CollapseAllAction2.getInstance(table));
    }
}
