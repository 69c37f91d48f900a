package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.common.model.tag.AdcDataType;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

/**
 * The table model for displaying array elements within a DataViewTable. Each row
 * in an array table corresponds to one element of that array, including a table if it is an
 * array of structures
 */
public class ArraySubTable extends DataViewTableModel {

    /**
     * Construct the Array element table model with a parent row
     * 
     * @param parent
     *          The parent row for the table
     */
    public ArraySubTable(DataViewRow parent) {
        super(parent);
    }

    @Override
    protected String getTableName() {
        return "ArraySubTable";
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        DataViewRow row = getRow(rowIndex);
        Object result = null;

        if (row == null) {
            return result;
        }

        // Column indexes are DataViewColumn ordinals, from 0 for Tagname to 4 for Comment; a
        // larger index throws ArrayIndexOutOfBoundsException.
        switch (DataViewColumn.values()[columnIndex]) {
        case Tagname:
            result = row.getTag().getStructElementName();
            break;
        case ModBus:
            result = row.getModbusStartAddr();
            break;
        case Value:
            result = row.getCurnValue();
            break;
        case Edit:
            // Rows whose tag is an array of structures show no edit value.
            result = row.getTag().isArrayOfStructure() ? null : row.getEditValue();
            break;
        case Comment:
            result = row.getComment();
            break;
        }

        return result;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // Only the Edit column is writable; a value for any other column is ignored.
        switch (DataViewColumn.values()[columnIndex]) {
        case Edit:
            DataViewRow row = getRow(rowIndex);
            if (row != null) {
                row.setEditValue((AdcDataType) value);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public Object getChildValueAt(int row) {
        Object result = null;

        DataViewRow dvr = getRow(row);
        if (dvr != null) {
            // Structure elements expand into a StructureTableModel and all other elements into a
            // BowSubTable.
            result = dvr.isStructure() ? new StructureTableModel(dvr) : new BowSubTable(dvr);
        }

        return result;
    }
    
    @Override
    void setVisibleRows(List<Integer> rowIndexes) {
        SortedSet<Integer>visibleIndexes = getRowIndexes();
        // Starts as every loaded row; after removing the requested rows it holds the rows to
        // unload.
        List<Integer> hiddenIndexes = new ArrayList<>(visibleIndexes);
        
        if (rowIndexes != null && ! rowIndexes.isEmpty()) {
            
            hiddenIndexes.removeAll(rowIndexes);
            // Rows with children stay loaded even when not requested; the rest are removed and
            // destructed.
            hiddenIndexes.stream().filter(i -> !getRow(i).hasChildren()).forEach(i -> {removeRow(i).destruct();});

            //set up the requested rows that are not loaded yet
            rowIndexes.removeAll(visibleIndexes);
            // rowIndexes is modified in place, so the caller's list must be mutable and is changed
            // by this call.
            rowIndexes.forEach(i -> setRow(i, getChildRow(i)));
        } else {
            // A null or empty request unloads every loaded row that has no children.
            hiddenIndexes.stream().filter(i -> !getRow(i).hasChildren()).forEach(i -> { removeRow(i).destruct();});
        }
    }
}
