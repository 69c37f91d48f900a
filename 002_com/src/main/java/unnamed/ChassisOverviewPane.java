/*
 * Shows the chassis of the currently open project in an IoPointTable inside a padded, white-backed
 * scroll pane. refreshChassis walks every base group and chassis, skips AdcChassis_AMC_00B
 * chassis, and hands the rest to the table as rows. init registers the pane for hardware events,
 * and each such event rebuilds the rows and fires a table data change; cleanUp cleans up the table
 * and removes that registration. The forceable methods pass straight through to the table.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.dataview2panel.table.VisibleTagMonitor;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.amc.AdcChassis_AMC_00B;
import com.renlalio.common.model.project.AdcProject;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.swing.JideScrollPane;

import java.awt.Color;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JViewport;

public class ChassisOverviewPane extends JideScrollPane implements VisibleTagMonitor.ListenerHolder, ViewListener {

    /**
     * Created lazily by getInstance, but the constructor is public, so other instances can exist
     * beside this one.
     */
    private static ChassisOverviewPane sharedInstance;
    private IoPointTable table = null;
    
    public static synchronized ChassisOverviewPane getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new ChassisOverviewPane();
        }
        return sharedInstance;
    }
    
    public ChassisOverviewPane() {
        super();
        table = new IoPointTable();
        setViewportView(table);
        JViewport viewport = getViewport();
        viewport.setBackground(Color.white);
        // The table listens to the viewport, so it is told when the visible area moves or is
        // resized.
        viewport.addChangeListener(table);
        
        this.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    }
    
    public void refreshChassis() {
        AdcProject project = ProjectManager.getCurrentProject();
        // With no open project the table keeps the rows it already has.
        if(project != null) {
            Vector<ChassisEntry> rows = new Vector<ChassisEntry>();
            
            for (AdcBaseGroup group : project.getPlcConfig().getBaseGroups()) {
                for (AdcBaseChassis chassis : group.getChassis()) {
                    // AMC_00B chassis never get a row; all other chassis are added in group order,
                    // then chassis order within each group.
                    if (chassis instanceof AdcChassis_AMC_00B) {
                        continue;
                    } 
                    
                    rows.add(new ChassisEntry(group, chassis));
                }
            }
        
            // The table's rows are replaced as a whole, with an empty vector if no chassis
            // qualify.
            table.setRows(rows);
        }
    }
    
    /**
     * Until this is called, hardware events do not refresh the pane; cleanUp removes the same
     * registration.
     */
    public void init() {
        ViewDispatcher.addListener(ViewEvents.HardwareEvent.class, this);
    }
    
    public void cleanUp() {
        table.cleanUp();
        ViewDispatcher.removeListener(ViewEvents.HardwareEvent.class, this);
    }

    // -----------------------------------------------------------------
    //   Forceable methods
    // -----------------------------------------------------------------
    
    public void enableForceable() {
        table.setHighlighted(true);
    }
    
    public void disableForceable() {
        table.setHighlighted(false);
    }
    
    public void applyForceState(boolean forced) {
        table.setLocked(forced);
    }
    
    public void setForceableAll(boolean isForceable) {
        try {
            // setDimmed may reject the request with IllegalArgumentException; its message is
            // logged and then shown in an error dialog over this pane.
            table.setDimmed(isForceable);
            
        } catch(IllegalArgumentException iae) {
            LegacyErrorLogger.logError(iae);
            JOptionPane.showMessageDialog(
                    this, 
                    iae.getMessage(), 
                    "Forceable Limit Reached", 
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    public void expandAllRows() {
        this.table.expandAllRows();
    }
    public void collapseAllRows() {
    	this.table.collapseAllRows();
    }
    
    @Override
    public VisibleTagMonitor.TagRefreshListener getListener() {
        // The table itself serves as the tag refresh listener.
        return table;
    }
    
    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> evt) {
        // The data-changed notification needs the table's model to be a SortableTableModel, or the
        // cast throws ClassCastException.
        this.refreshChassis();
        ((SortableTableModel)table.getModel()).fireTableDataChanged();
    }
}
