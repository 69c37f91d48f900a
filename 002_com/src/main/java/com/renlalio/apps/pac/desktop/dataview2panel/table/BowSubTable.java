/*
 * Supplies a three-column table model (tag name, current value, comment) for bit-of-word child
 * rows, reusing the base model's row storage. Its own column enum replaces the base column set
 * through getColumnEnums, so column count, names and classes all come from BowColumn. The hooks
 * report no Modbus, key or force column, and the base isCellEditable compares each column against
 * those hooks, so no cell in this table is ever editable.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.common.model.tag.AdcBitOfWordTag;

import unnamed.ResourceLoader;

/**
 * The table model for displaying bit-of-word elements within a DataViewTable. It has only
 * three columns: Tagname, Value, and Comment.
 */
public class BowSubTable extends DataViewTableModel {

    /**
     * Column specs for bit table
     */
    public static enum BowColumn implements ColumnSpec {
        /**
         * Headings come from the same resource bundle keys as the matching DataViewColumn entries,
         * so both tables label these columns alike.
         */
        Tagname(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "TAG_COL"), String.class), 
        Value(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "VALUE_COL"), Object.class), 
        Comment(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "COMMENT_COL"), Object.class);

        private final String ColumnHeading;
        private final Class<?> ColumnClass;

        BowColumn(String header, Class<?> type) {
            ColumnHeading = header;
            ColumnClass = type;
        }

        @Override
        public Class<?> getValueClass() {
            return ColumnClass;
        }

        @Override
        public String getHeading() {
            return ColumnHeading;
        }
    }

    /**
     * Construct the Bit of word table model with a parent row
     * 
     * @param parent
     *          The parent row for the table
     */
    public BowSubTable(DataViewRow parent) {
        super(parent);
    }

    @Override
    protected String getTableName() {
        return "BowSubTable";
    }

    @Override
    protected Enum<?>[] getColumnEnums() {
        return BowColumn.values();
    }

    @Override
    protected Enum<?> getModbusColumn() {
        return null;
    }

    @Override
    protected Enum<?> getBitOfWordColumn() {
        // The Value column doubles as the bit-of-word column; the base isForcedCell compares its
        // ordinal, 1, with the column index to mark forced cells.
        return BowColumn.Value;
    }

    @Override
    protected Enum<?> getKeyColumn() {
        return null;
    }

    @Override
    protected Enum<?> getForceColumn() {
        return null;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        DataViewRow row = getRow(rowIndex);
        Object result = null;

        if (row == null) {
            return result;
        }

        // Column indexes map by ordinal into BowColumn, so 2 means Comment; an index of 3 or more
        // throws ArrayIndexOutOfBoundsException.
        switch (BowColumn.values()[columnIndex]) {
        case Tagname:
            // Every row in this table must hold an AdcBitOfWordTag, or the cast throws
            // ClassCastException.
            AdcBitOfWordTag tag = (AdcBitOfWordTag) row.getTag();
            // Structure elements show the element name followed by the index string; other tags
            // show the plain tag name.
            result = tag.isStructureElement() ? (tag.getStructElementName() + tag.getIndexStr()) : tag.getTagName();
            break;
        case Value:
            result = row.getCurnValue();
            break;
        case Comment:
            result = row.getComment();
            break;
        }

        return result;
    }
}
