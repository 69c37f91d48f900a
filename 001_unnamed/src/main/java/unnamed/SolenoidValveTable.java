/*
 * Shows one solenoid's valves in a JIDE HierarchicalTable, one valve per row. Columns the solenoid
 * marks as combo columns get a combo-box editor, and column 1 gets a custom renderer. configure
 * sets appearance and single-row selection, attaches the model, then installs the editors and
 * renderer. These read the solenoid back from the unwrapped model each time they are used.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.Solenoid;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.SolenoidCatalog;
import com.renlalio.apps.pac.desktop.eb80.slotconfiguration.solenoids.Valve;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.ListSelectionModelGroup;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideComboBox;
import com.jidesoft.tooltip.ExpandedTipUtils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class SolenoidValveTable extends HierarchicalTable {

    private ListSelectionModelGroup selectionGroup = new ListSelectionModelGroup();

    public SolenoidValveTable() {

        // The no-argument form builds its model from the catalog's PAL_V1_52 definition.
        final TableModel model = new SolenoidTableModel(SolenoidCatalog.createModuleInstance(SolenoidCatalog.SolenoidDefintion.PAL_V1_52.getName()));
        configure(model);
    }

    /**
     * The model must unwrap to a SolenoidTableModel, because configure reaches getSolenoid through
     * installCellEditors, which casts it.
     */
    public SolenoidValveTable(TableModel model) {

        configure(model);

    }

    private void configure(TableModel model) {
        ExpandedTipUtils.install(this);
        setDragEnabled(true);
        setSortable(false);
        setShowHorizontalLines(false);
        setShowVerticalLines(true);
        setTablePrinting(true);
        setGridColor(new Color(200, 200, 200)); // very light 
        setMarginBackground(Color.white);
        setBackground(Color.GRAY.brighter());
        // The model is set before the column widths and editors because the columns they look up
        // are created from it.
        setModel(model);
        
        setRowSelectionAllowed(true);
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        setFocusable(true);
        setAlwaysRequestFocusForEditor(true);
        setDoubleClickEnabled(false);

        selectionGroup.add(getSelectionModel());

        getColumnModel().getColumn(0).setPreferredWidth(100);
        getColumnModel().getColumn(1).setPreferredWidth(500);
        
        installCellEditors();
    }

    public Solenoid getSolenoid() {
        SolenoidTableModel model = (SolenoidTableModel) getActualTableModel();
        return model.getSolenoid();
    }

    public void installCellEditors() {

        DefaultCellEditor comboEditor = new DefaultCellEditor(new JideComboBox()) {

            {
                // Editing starts only on a double click.
                setClickCountToStart(2);
            }

            @Override
            public boolean stopCellEditing() {
                // If committing the value throws IllegalArgumentException, the edit is cancelled,
                // focus returns to the table and false is returned.
                try {

                    return super.stopCellEditing();
                } catch (IllegalArgumentException e) {
                    cancelCellEditing();
                    SolenoidValveTable.this.requestFocusInWindow();
                    return false;
                }
            }

            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
                Solenoid solenoid = SolenoidValveTable.this.getSolenoid();
                JideComboBox combo = (JideComboBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
                // The combo list is rebuilt on every edit from the options of the valve at the
                // edited row, so the view row is used directly as the valve index.
                combo.setModel(new DefaultComboBoxModel<>(solenoid.getValves().get(row).getParameterOptions()));
                return combo;
            }
        };

        Solenoid solenoid = getSolenoid();

        for (int col = 0; col < getColumnCount(); col++) {
            // Columns are matched on getPointClass returning JideComboBox.class, and all such
            // columns share one editor instance.
            if (solenoid.getPointClass(col) == JideComboBox.class) {
                getColumnModel().getColumn(col).setCellEditor(comboEditor);
            } 
        }

        
        DefaultTableCellRenderer oldRenderer  = new DefaultTableCellRenderer(){
        
            @Override
            public  Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,boolean hasFocus, int row, int column){
            
                
                Solenoid solenoid = SolenoidValveTable.this.getSolenoid();
                // The cell shows the valve's parameter value for the column instead of the value
                // the model passed in.
                Valve v = solenoid.getValues().get(row);
                Object newValue = v.getParameterValue(column);
                return super.getTableCellRendererComponent(table, newValue, isSelected, hasFocus, row, column);
            }
        };
        
        getColumnModel().getColumn(1).setCellRenderer(oldRenderer);
    }
    
    


    /**
     * When the rows are shorter than the parent, the table stretches to the viewport height so its
     * background fills the space.
     */
    @Override
    public boolean getScrollableTracksViewportHeight() {
        return getPreferredSize().height < getParent().getHeight();
    }

    /**
     * Unwraps any JIDE model wrappers around the installed model to reach the underlying one.
     */
    public TableModel getActualTableModel() {
        return TableModelWrapperUtils.getActualTableModel(getModel());
    }

    public int getActualRowAt(int row) {
        return TableModelWrapperUtils.getActualRowAt(getModel(), row);
    }

}
