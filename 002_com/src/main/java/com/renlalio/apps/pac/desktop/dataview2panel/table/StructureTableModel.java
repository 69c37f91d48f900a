package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.common.model.tag.AdcDataType;

/**
 * The table model for displaying the members of a structure within a DataViewTable. Each row
 * corresponds to one member; a member that is an array, a structure or a word shown as bits
 * opens its own table.
 */
public class StructureTableModel extends DataViewTableModel {

    /**
     * Construct the structure member table model with a parent row
     * 
     * @param parent
     *          The parent row for the table, holding the structure tag
     */
    public StructureTableModel(DataViewRow parent) {
        super(parent);
    }

    @Override
    protected String getTableName() {
        return "StructureTableModel";
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        DataViewRow row = getRow(rowIndex);
        if (row == null) {
            return null;
        }

        switch (DataViewColumn.values()[columnIndex]) {
        case Tagname:
            return row.getTag().getStructElementName();
        case ModBus:
            return row.getModbusStartAddr();
        case Value:
            return row.getCurnValue();
        case Edit:
            return row.getEditValue();
        case Comment:
            return row.getComment();
        default:
            return null;
        }
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // Only the Edit column is writable.
        DataViewRow row = getRow(rowIndex);
        if (DataViewColumn.values()[columnIndex] == DataViewColumn.Edit && row != null) {
            row.setEditValue((AdcDataType) value);
        }
    }

    @Override
    public Object getChildValueAt(int row) {
        DataViewRow member = getRow(row);
        if (member == null || !member.hasSubElements()) {
            return null;
        }
        // The child table gets its own copy of the row, as DataViewTable4 does, so destroying it
        // leaves this table's row intact.
        if (member.isStructure()) {
            return new StructureTableModel(member.addCopyChild());
        }
        return member.isArray() ? new ArraySubTable(member.addCopyChild()) : new BowSubTable(member.addCopyChild());
    }
}
