/*
 * Provides a single shared action that collapses every row of a JIDE HierarchicalTable and logs
 * any exception through ErrorLog rather than passing it on.
 */
package unnamed;

import com.renlalio.apps.ui.ActionBase;
import com.jidesoft.grid.HierarchicalTable;

import java.awt.event.ActionEvent;

// Small action class that collapses all rows of a jide hierarchical table
public class CollapseAllAction2 extends ActionBase 
{
    private static CollapseAllAction2 instance = null;
    
    private HierarchicalTable table = null;
    
    /**
     * Gets the shared instance of the collapse action, creating it on first use
     * @param table The table to apply the collapse rows action to
     * @return 
     */

    protected static synchronized CollapseAllAction2 getInstance(HierarchicalTable table)
    {
        // The table argument is only used on the first call; later calls return the first
        // instance, still bound to the first table passed.
        return instance == null ? (instance = new CollapseAllAction2(table)) : instance;
    }
    
    
    /**
     * The constructor for the action, creates the basic structure
     * @param table The table to bind the action to
     */
    private CollapseAllAction2(HierarchicalTable table)
    {
        // The label and the short description both come from the same text key.
        super(ActionLabels.getText("apps/uilabels/TagCrossRef", "COLLAPSE_ACTION"));
        super.setShortDescription(ActionLabels.getText("apps/uilabels/TagCrossRef", "COLLAPSE_ACTION"));
        this.table = table;
    }    
    
        /**
     * Called in response to an action event, collapses all rows of the table.
     */
    @Override
    public void performAction(ActionEvent e) 
    {
        try
        {
            this.table.collapseAllRows();
        }
        catch(Exception x)
        {
            ErrorLog.log(x);
        }
    }

}
