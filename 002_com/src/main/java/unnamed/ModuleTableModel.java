/*
 * Table model that turns a chassis into one row of module panels, one column for each module
 * shown, and keeps those panels as the cell values. rebuild walks the chassis slots, picks a panel
 * type from each module's input and output data types, and fills three structures: modules gives
 * the column order, moduleEditors maps each module to its panel, and columnMap gives headers and
 * classes for the columns after column 0. A wiringlabel change on any AdcTag rebuilds everything
 * from the stored chassis. Bulk operations walk every panel and change flags on the
 * AbstractModulePanel ones.
 */
package unnamed;

import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.jidesoft.grid.CellStyle;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;

public class ModuleTableModel extends AbstractTableModel {

    /**
     * Header label mapped to column class, in order, for columns 1 and up; column 0 has no entry
     * here.
     */
    private ColumnMap			columnMap		= null;
    private AdcBaseChassis  	chassis		= null;
    /**
     * One panel per module; the key can be null when slot 0 holds no module.
     */
    private HashMap<AdcModule, ModulePanel2> moduleEditors = new HashMap<AdcModule, ModulePanel2>();
    /**
     * Column order: the module at index n is the value of column n.
     */
    private Vector<AdcModule> modules = new Vector<AdcModule>();

    /**
     * Registered at class level for AdcTag's wiringlabel property, so a change on any tag rebuilds
     * this model.
     */
    PropertyChangeListener chassisListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
            rebuild(chassis);
        }
    };


    private static final java.awt.Color	whiteBackground = Color.white;
    private static final java.awt.Color	grayBackground = Color.GRAY;

    private static final CellStyle whiteStyle;
    private static final CellStyle grayStyle;

    /**
     * Both styles wrap the default border in 1 pixel of padding above and below and 5 pixels at
     * each side.
     */
    static // list style
    {
        whiteStyle = new CellStyle();
        whiteStyle.setBackground(whiteBackground);
        whiteStyle.setBorder(new CompoundBorder(new EmptyBorder(1,5,1,5),whiteStyle.getBorder()));
        grayStyle = new CellStyle();
        grayStyle.setBackground(grayBackground);
        grayStyle.setBorder(new CompoundBorder(new EmptyBorder(1,5,1,5),grayStyle.getBorder()));
    }



    public ModuleTableModel(AdcBaseChassis chassis)
    {
        this.chassis = chassis;
        columnMap = new ColumnMap();

        // The columns are filled before the listener is added.
        rebuild(chassis);

        /* Add the listener */
        AdcTag.classAddPropertyChangeListener("wiringlabel", this.chassisListener);
    }

    /**
     * moduleEditors is cleared here and refilled with a panel for each module that is shown.
     */
    public void rebuild(AdcBaseChassis chassis)
    {
        // modules and columnMap are cleared along with moduleEditors so all three stay in step,
        // and fireTableDataChanged at the end tells the table to reload.
        modules.removeAllElements();
        columnMap.clear();
        moduleEditors.clear();

        for(AdcSlot slot : chassis.getSlots())
        {
            AdcModule modData = slot.getAdminModule();

            // Slot 0 with no module or no input data becomes a ModuleView in modules with no
            // columnMap entry; for example, such a slot 0 followed by a discrete-input module in
            // slot 1 gives two modules, one columnMap entry and a getColumnCount of 2.
            if(modData == null || modData.getInDataTypeOption() == AdcModule.IODataType.none)
            {
                if(slot.getSlotNumber() == 0)
                {
                    moduleEditors.put(modData,new ModuleView(modData));
                    modules.add(modData);
                }
                else
                {
                    // A module with no input is shown by its output type: discrete output gets a
                    // ModulePanel, integral or floating output a ModulePointsPanel, and any other
                    // type gets no column.
                    if(modData != null && modData.getOutDataTypeOption() == AdcModule.IODataType.discrete)
                    {
                        columnMap.put(modData.getPartNumber()+ "   (Slot:" + slot.getSlotNumber()+")", java.lang.Object.class);
                        moduleEditors.put(modData,new ModulePanel(slot.getSlotNumber(),modData));
                        modules.add(modData);
                    }
                    if(modData != null && (modData.getOutDataTypeOption() == AdcModule.IODataType.integral || modData.getOutDataTypeOption() == AdcModule.IODataType.floating))
                    {
                        columnMap.put(modData.getPartNumber()+ "   (Slot:" + slot.getSlotNumber()+")", java.lang.Object.class);
                        moduleEditors.put(modData,new ModulePointsPanel(slot.getSlotNumber(),modData));
                        modules.add(modData);
                    }
                }
            }
            else
            {
                // A module with input is shown by its input type, ignoring its output: discrete
                // gets a ModulePanel, integral or floating a ModulePointsPanel, and anything else
                // gets no column.
                if(modData != null && modData.getInDataTypeOption() == AdcModule.IODataType.discrete)
                {
                    columnMap.put(modData.getPartNumber()+ "   (Slot:" + slot.getSlotNumber()+")", java.lang.Object.class);
                    moduleEditors.put(modData,new ModulePanel(slot.getSlotNumber(),modData));
                    modules.add(modData);
                }
                else if(modData != null && (modData.getInDataTypeOption() == AdcModule.IODataType.integral || modData.getInDataTypeOption() == AdcModule.IODataType.floating))
                {
                    columnMap.put(modData.getPartNumber()+ "   (Slot:" + slot.getSlotNumber()+")", java.lang.Object.class);
                    moduleEditors.put(modData,new ModulePointsPanel(slot.getSlotNumber(),modData));
                    modules.add(modData);
                }
            }
        }

        fireTableDataChanged();
    }


    /**
     * Sets the highlighted flag on each AbstractModulePanel and leaves other panel types alone.
     */
    protected void setDiscreteState(boolean isWriteback)
    {
        int i = 0;
        for(Iterator<ModulePanel2> it = valueIterator() ; it.hasNext() ; i++)
        {
            ModulePanel2 smp = it.next();
            if(smp instanceof AbstractModulePanel)
                ((AbstractModulePanel)smp).setHighlighted(isWriteback);
        }

        // notify data model listeners of changes
        fireTableRowsUpdated(0,0);
    }

    protected void setRowState(boolean isWriteback, int row)
    {
        // row is the module's model column, its index into modules, the list that fixes the column order.
        AbstractModulePanel smp = getEditorAt(row);

        // getEditorAt yields null when the panel at that position is not an AbstractModulePanel.
        smp.setDimmed(isWriteback);

        // notify data model listeners of changes
        fireTableRowsUpdated(0,0);
    }

    /**
     * Sets the locked flag on each AbstractModulePanel; unlike setDiscreteState it fires no table
     * event.
     */
    protected void setAnalogState(boolean isWriteback)
    {
        for(Iterator<ModulePanel2> it = valueIterator() ; it.hasNext() ; )
        {
            ModulePanel2 smp = it.next();
            if(smp instanceof AbstractModulePanel)
                ((AbstractModulePanel)smp).setLocked(isWriteback);
        }
    }

    /**
     * Calls activate on each AbstractModulePanel, in HashMap order rather than column order.
     */
    protected void commitAll()
    {
        for(Iterator<ModulePanel2> it = valueIterator() ; it.hasNext() ; )
        {
            ModulePanel2 smp = it.next();
            if(smp instanceof AbstractModulePanel)
                ((AbstractModulePanel)smp).activate();
        }
    }


    /**
     * Replaces modules and moduleEditors with empty collections, after which getValueAt returns
     * null for every column and valueIterator is empty.
     */
    protected void cleanUp()
    {
        this.modules = new Vector<>();
        this.moduleEditors = new HashMap<AdcModule, ModulePanel2>();
    }



    /**
     * Iterates the panels in HashMap order, which need not match the column order.
     */
    protected Iterator<ModulePanel2> valueIterator()
    {
        return moduleEditors.values().iterator();
    }


    private AbstractModulePanel getEditorAt(int row)
    {
        ModulePanel2 editor = moduleEditors.get(modules.get(row));

        if(editor instanceof AbstractModulePanel)
            return (AbstractModulePanel)editor;
        else return null;
    }

    //
    // ---------------------------------- AbstractTableModel Methods ----------------------------------------
    //
    public int getRowCount()
    {
        // Always one row: every module is a column of that row.
        return 1;
    }

    public Class<?> getColumnClass(int column)
    {
        if(column==0) return java.lang.Object.class;
        // Column n above 0 reads entry n-1 of columnMap; for example, column 2 reads the second
        // entry.
        return columnMap.getColumnClass(column-1);
    }

    public int getColumnCount()
    {
        // One more than columnMap's size, to count column 0.
        return columnMap.size()+1;
    }

    public String getColumnName(int column)
    {
        if(column==0)
        {
            // Column 0's header is the part number of the module in the chassis's first slot,
            // or empty when that slot has no module.
            AdcModule firstModule = chassis.getSlots().get(column).getAdminModule();
            return firstModule == null ? "" : firstModule.getPartNumber();
        }
        else
            return columnMap.getColumnLabel(column-1);
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // rowIndex is ignored, and a column with no matching entry in modules gets null.
        if(columnIndex>=modules.size()) return null;

        AdcModule s = modules.get(columnIndex);

        return moduleEditors.get(s);
    }
    public List<AdcAbstractTag> getTags()
    {
        // Joins every panel's tag list into one list, skipping panels whose list is null.
        return this.moduleEditors.values().stream()
                .map(l -> l.getTags())
                .filter(l -> l != null)
                .flatMap(l -> l.stream())
                .collect(Collectors.toList());
    }

    public boolean isCellEditable(int rowIndex,  int columnIndex)
    {
        return true;
    }


    /**
     * The LinkedHashMap's insertion order fixes the column order; indexes here are zero-based and
     * start from table column 1.
     */
    public static class ColumnMap extends LinkedHashMap<String, Class<?>>
    {
        private ColumnMap()
        {	}

        private Class<?> getColumnClass(int colIndx)
        {
            // Copies the values to an array on every call, so each lookup takes time linear in the
            // number of columns.
            return this.values().toArray(new Class<?>[0])[colIndx];
        }

        private String getColumnLabel(int colIndx)
        {
            return (String) this.keySet().toArray()[colIndx];
        }
    }


}
