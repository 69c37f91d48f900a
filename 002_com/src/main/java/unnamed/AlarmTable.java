/*
 * Shows AlarmTableModel2 rows in a sortable JIDE table whose header groups the date, time and
 * value columns under three shared captions. Setup wraps the model in a SortableTableModel,
 * switches on a nested header, builds the three column groups and attaches them. It then installs
 * a header renderer that centers every caption before setting widths by enum ordinal. Several rows
 * can be selected at once, and getActualRowAt turns a sorted view row back into the model row.
 */
package unnamed;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.tooltip.ExpandedTipUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * A table of alarm events with grouped occurred, acknowledged and resolved columns.
 */
public class AlarmTable extends HierarchicalTable {

    /**
     * Sorting wrapper the table holds; getActualRowAt looks through it to reach AlarmTableModel2
     * rows.
     */
    private SortableTableModel model = null;

    public AlarmTable( AlarmTableModel2 tableModel ) {
        initTable( tableModel );
    }

    private void initTable( AlarmTableModel2 tableModel ) {
        setCellRendererManagerEnabled( false );
        setCellEditorManagerEnabled( true );
        ExpandedTipUtils.install( this );
        setDragEnabled( false );
        setSortable( true );
        setShowHorizontalLines(false);
        setShowVerticalLines( true );
        model = new SortableTableModel( tableModel );
        model.setAlwaysUseComparators( true );
        model.setAutoResort( true );
        setModel( model );
        // Installs a NestedTableHeader; the cast when the header is fetched below depends on this
        // call coming first.
        setNestedTableHeader( true );   
        setFillsGrids( false );
        // Fixed column order keeps view indexes equal to enum ordinals, which every getColumn call
        // below relies on.
        getTableHeader().setReorderingAllowed( false );
   
        //build Columns
        TableColumnGroup occuredGroup = new TableColumnGroup( "Occured"  );
            // These three columns are declared next to each other in AlarmTableModel2.AlarmColumn,
            // so the caption covers one contiguous block.
            occuredGroup.add( getColumnModel().getColumn(AlarmTableModel2.AlarmColumn.OCCURED_DATE.ordinal()) );
            occuredGroup.add( getColumnModel().getColumn(AlarmTableModel2.AlarmColumn.OCCURED_TIME.ordinal()) );
            occuredGroup.add( getColumnModel().getColumn(AlarmTableModel2.AlarmColumn.OCCURED_VALUE.ordinal()) );
            
        TableColumnGroup ackdGroup = new TableColumnGroup( "Ack'd"  );
            ackdGroup.add( getColumnModel().getColumn(AlarmTableModel2.AlarmColumn.ACKNOWLEDGED_DATE.ordinal()) );
            ackdGroup.add( getColumnModel().getColumn(AlarmTableModel2.AlarmColumn.ACKNOWLEDGED_TIME.ordinal()) );
               
        TableColumnGroup resolvedGroup = new TableColumnGroup( "Resolved"  );
            resolvedGroup.add( getColumnModel().getColumn(AlarmTableModel2.AlarmColumn.RESOLVED_DATE.ordinal()) );
            resolvedGroup.add( getColumnModel().getColumn(AlarmTableModel2.AlarmColumn.RESOLVED_TIME.ordinal()) );     
     
            
         // Groups only take effect once added to the header; they are added left to right in the
         // same order as their columns.
         NestedTableHeader header = (NestedTableHeader)getTableHeader();
         header.addColumnGroup( occuredGroup );
         header.addColumnGroup( ackdGroup );
         header.addColumnGroup( resolvedGroup );
         // The CenteredHeaderRenderer is built before setDefaultRenderer runs, so it captures and
         // wraps the header's previous default renderer rather than itself.
         header.setDefaultRenderer( new CenteredHeaderRenderer(this) );
        
        getColumnModel().getColumn(AlarmTableModel2.AlarmColumn.EVENT_NUMBER.ordinal()).setPreferredWidth(75);
        getColumnModel().getColumn(AlarmTableModel2.AlarmColumn.TRIGGER_TAG_NAME.ordinal()).setPreferredWidth(75);
        getColumnModel().getColumn(AlarmTableModel2.AlarmColumn.TRIGGER_LOW.ordinal()).setPreferredWidth(30);
        getColumnModel().getColumn(AlarmTableModel2.AlarmColumn.TRIGGER_HIGH.ordinal()).setPreferredWidth(30);
        getColumnModel().getColumn(AlarmTableModel2.AlarmColumn.MESSAGE.ordinal()).setPreferredWidth(150);
        getColumnModel().getColumn(AlarmTableModel2.AlarmColumn.OCCURED_DATE.ordinal()).setPreferredWidth(50);
         getColumnModel().getColumn(AlarmTableModel2.AlarmColumn.OCCURED_TIME.ordinal()).setPreferredWidth(50);
        getColumnModel().getColumn(AlarmTableModel2.AlarmColumn.OCCURED_VALUE.ordinal()).setPreferredWidth(50);
        getColumnModel().getColumn(AlarmTableModel2.AlarmColumn.ACKNOWLEDGED_DATE.ordinal()).setPreferredWidth(50);
        getColumnModel().getColumn(AlarmTableModel2.AlarmColumn.ACKNOWLEDGED_TIME.ordinal()).setPreferredWidth(50);
        getColumnModel().getColumn(AlarmTableModel2.AlarmColumn.RESOLVED_DATE.ordinal()).setPreferredWidth(50);
        getColumnModel().getColumn(AlarmTableModel2.AlarmColumn.RESOLVED_TIME.ordinal()).setPreferredWidth(50);
           
        setTablePrinting(true);
        setGridColor(new Color(200, 200, 200));
        setMarginBackground(Color.white);
        setBackground(Color.white);
        setRowSelectionAllowed(true);
        // Unlike AlarmHistoryTable, rows are selectable, and several separate ranges may be
        // selected together.
        getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setFocusable(true);
        setAlwaysRequestFocusForEditor(true);
        setDoubleClickEnabled(false);
        // The header's popup menu offers auto-resize and column show/hide choices.
        TableHeaderPopupMenuInstaller headerPopupMenuInstaller = new TableHeaderPopupMenuInstaller(this);
        headerPopupMenuInstaller.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
        headerPopupMenuInstaller.addTableHeaderPopupMenuCustomizer(new TableColumnChooserPopupMenuCustomizer());           
    }

    /**
     * Turns a row index as shown, after sorting, into the row index in AlarmTableModel2.
     */
    @Override
    public int getActualRowAt(int row) {
        return TableModelWrapperUtils.getActualRowAt(getModel(), row);
    }
    
    /**
     * Delegating renderer that makes every header caption centered.
     */
    private static class CenteredHeaderRenderer implements TableCellRenderer {
        DefaultTableCellRenderer renderer;

        public CenteredHeaderRenderer(AlarmTable table) {
            // Reuses the header's existing default renderer and changes its alignment in place;
            // the cast throws ClassCastException if that renderer is not a
            // DefaultTableCellRenderer.
            renderer = (DefaultTableCellRenderer)table.getTableHeader().getDefaultRenderer();
            renderer.setHorizontalAlignment(SwingConstants.CENTER);
         }

        @Override
         public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Each call passes through unchanged; centering comes only from the alignment set once
            // in the constructor.
            return renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }
}
