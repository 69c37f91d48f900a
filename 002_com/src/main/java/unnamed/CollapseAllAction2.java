/*
 * Context-menu action that collapses every expanded row of one hierarchical table, logging any
 * exception instead of throwing it.
 */
package unnamed;

import com.jidesoft.grid.HierarchicalTable;

import java.awt.event.ActionEvent;

public class CollapseAllAction2 extends com.renlalio.apps.ui.AppAction {

    private static CollapseAllAction2 instance = null;

    private HierarchicalTable table = null;

    protected static synchronized CollapseAllAction2 getInstance(HierarchicalTable table) {
        // The table argument is used only on the first call. Later calls return the action still
        // bound to that first table, whatever table they pass.
        return instance == null ? (instance = new CollapseAllAction2(table)) : instance;
    }

    private CollapseAllAction2(HierarchicalTable table) {

        super(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef","COLLAPSE_ACTION"));
        setShortDescription(ResourceLoader.getBundleString("apps/uilabels/TagCrossRef","COLLAPSE_ACTION"));
        this.table = table;
    }

    @Override
    public void performAction(ActionEvent ae) {

        try {
            table.collapseAllRows();

        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }
}
