/*
 * Context-menu action that expands every row of one hierarchical table, logging any exception
 * instead of throwing it.
 */
package unnamed;

import com.jidesoft.grid.HierarchicalTable;

import java.awt.event.ActionEvent;

public class ExpandAllAction2 extends com.renlalio.apps.ui.AppAction {

    private static ExpandAllAction2 instance = null;

    private HierarchicalTable table = null;

    protected static synchronized ExpandAllAction2 getInstance(HierarchicalTable table) {
        // Only the first caller's table is kept. Later calls get the same action, still bound to
        // that table, and their argument is ignored.
        return instance == null ? (instance = new ExpandAllAction2(table)) : instance;
    }

    private ExpandAllAction2(HierarchicalTable table) {

        super(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef","EXPAND_ACTION"));
        setShortDescription(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef","EXPAND_ACTION"));
        this.table = table;
    }

    @Override
    public void performAction(ActionEvent ae) {

        try {
            table.expandAllRows();

        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }
}
