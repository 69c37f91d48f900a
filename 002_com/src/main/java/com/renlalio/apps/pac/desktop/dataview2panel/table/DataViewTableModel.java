package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.jidesoft.grid.CellStyle;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.IntStream;

import unnamed.ResourceLoader;

/**
 * The model for displaying information within a DataViewTable
 * 
 */
public abstract class DataViewTableModel extends DataViewTable.TagTableModel {
    /**
     * The parent row for the table. The table rows are the child rows of the parent.
     */
    private DataViewRow parentRow;

    /**
     * Heading and value class of a column
     */
    protected interface ColumnSpec {
        Class<?> getValueClass();

        String getHeading();
    }

    /**
     * Column specifications of the data view table
     */
    public static enum DataViewColumn implements ColumnSpec {
       Tagname(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "TAG_COL"), String.class), 
       ModBus(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "MODBUS_COL"), String.class), 
       Value(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "VALUE_COL"), Object.class), 
       Edit(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "EDIT_COL"), Object.class), 
       Comment(ResourceLoader.getBundleString("apps/uilabels/AdcViewSpace", "COMMENT_COL"), Object.class);

       private final String ColumnHeading;
       private final Class<?> ColumnClass;

       DataViewColumn(String header, Class<?> type) {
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
     * Create table model instance
     * 
     * @param parent
     *          Parent row for the model
     */
    public DataViewTableModel(DataViewRow parent) {
        this.parentRow = parent;
    }

    @Override
    public int getRowCount() {
        // A null parent, as after destruct, yields zero rows.
        return (parentRow == null) ? 0 : parentRow.getChildCount();
    }

    protected boolean isLocked() {
        // Locked while the parent row shows bit-field detail; parentRow must not be null here.
        return parentRow.isBitField();
    }

    protected DataViewRow getChildRow(int row) {
        // Row objects are obtained from the parent row, which keeps them as its children.
        return parentRow.addChildAt(row);
    }

    protected Enum<?>[] getColumnEnums() {
        return DataViewColumn.values();
    }

    /**
     * Return enum for modbus location column.  Return null if there isn't one.
     * 
     * @return Column enum for modbus location column.
     */
    protected Enum<?> getModbusColumn() {
        return DataViewColumn.ModBus;
    }

    /**
     * Return enum for bit-of-word detail column.  Return null if there isn't one.
     * 
     * @return Column enum for bit-of-word detail column.
     */
    @Override
    protected Enum<?> getBitOfWordColumn() {
        return DataViewColumn.Value;
    }
    
    /**
     * Return enum for key or edit column.  Return null if there isn't one.
     * 
     * @return Column enum for key or edit column.
     */
    @Override
    protected Enum<?> getKeyColumn() {
        return DataViewColumn.Edit;
    }

    /**
     * Return enum for force column.  Return null if there isn't one.
     * 
     * @return Column enum for force column.
     */
    protected Enum<?> getForceColumn() {
        return null;
    }
    
    /**
     * Return enum for options/units column.  Return null if there isn't one.
     * 
     * @return Column enum for options/units column.
     */
    protected Enum<?> getOptionColumn() {
        return null;
    }
    
    @Override
    protected boolean isBitOfWordDetailsShown(int rowIndex) {
        return getRow(rowIndex).isBitField();
    }
    
    @Override
    protected void setBitOfWordDetailsShown(int rowIndex, boolean show) {
        getRow(rowIndex).setBitField(show);
        // The row is repainted so the changed detail display shows at once.
        fireTableRowsUpdated(rowIndex, rowIndex);
    }
    
    @Override
    protected boolean isForcedCell(int rowIndex, int columnIndex) {
        DataViewRow row = getRow(rowIndex);
        // A cell counts as forced only in the bit-of-word column of a loaded row whose tag is
        // forced.
        return (getBitOfWordColumn().ordinal() == columnIndex)
               && (row != null)
               && row.getTag().isForced();
    }

    @Override
    protected void refreshStyles() {
        parentRow.clearForced();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Column indexes are ordinals of getColumnEnums, so a subclass overriding it changes
        // count, names and classes together.
        return ((ColumnSpec) getColumnEnums()[columnIndex]).getValueClass();
    }

    @Override
    public int getColumnCount() {
        return getColumnEnums().length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return ((ColumnSpec)getColumnEnums()[columnIndex]).getHeading();
    }

    @Override
    public List<AdcAbstractTag> getRowTags(int row) {
        DataViewRow dataViewRow = getRow(row);
        AdcAbstractTag tag = (dataViewRow == null) ? null : dataViewRow.getTag();
        // Always a list: empty for an unloaded row or a row with no tag, otherwise just that tag.
        return tag == null ? Collections.emptyList() : Arrays.asList(tag);
    }

    @Override
    public List<Integer> findRows(String tagFilter) {
        // Unloaded rows map to a null tag.
        Function<DataViewRow, AdcAbstractTag> tagMapper = r -> (r == null ? null : r.getTag());
        return matchTagRows(tagFilter, () -> getRowCount(), 
                            (i) -> tagMapper.apply(getRow(i)));
    }

    @Override
    public AdcDataType.DisplayFormat getDisplayFormat(int rowIndex) {
        return getRow(rowIndex).getCurnDisplayFormat();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        Enum<?> column = getColumnEnums()[columnIndex];
        // Nothing is editable unless dirty highlighting is on. A dirty row can still have its key
        // value edited, but its force and option cells cannot be.
        return isDirtyHighlightEnabled()
               && ((column == getKeyColumn() && testRow(rowIndex, DataViewRow::isValueEditable))
                   || (!testRow(rowIndex, DataViewRow::isDirty)
                       && ((column == getForceColumn() && testRow(rowIndex, DataViewRow::getForceable))
                           || (column == getOptionColumn() && testRow(rowIndex, DataViewRow::hasMultipleDisplayFormats)))));
    }
    
    @Override
    public CellStyle createRowStyle(int rowIndex,int columnIndex, boolean selected) {
        DataViewRow row = getRow(rowIndex);
        // Unloaded rows get no base style.
        CellStyle style = (row == null ? null : super.createRowStyle(rowIndex, columnIndex, selected));

        // With highlighting on, rows whose value cannot be edited are shown in the new-tag colour.
        if ((style == null) && isDirtyHighlightEnabled() && (row != null) && !row.canEditValue()){
            style = createStyle(AppSettings.getNewTagColor(), cellBorder, selected);
        }

        // Never returns null; a default cell style is the fallback.
        return style == null ? createCellStyle(rowIndex, columnIndex, null, null, selected) : style;
    }

    @Override
    public boolean isCellStyleOn() {
        return true;
    }
    
    @Override
    public Object getChildValueAt(int row) {
        return null;
    }

    @Override
    public boolean hasChild(int row) {
        DataViewRow dataViewRow = getRow(row);
        return (dataViewRow != null) && dataViewRow.hasSubElements();
    }

    public boolean isExpandable(int row) {
        return hasChild(row);
    }

    public boolean isHierarchical(int row) {
        // Every row is hierarchical, but whether it expands depends on hasChild.
        return true;
    }

    @Override
    public void destruct() {
       super.destruct();
       // After destruct the model reports zero rows; methods that use parentRow directly throw
       // NullPointerException.
       parentRow = null;
    }

    @Override
    void setVisibleRows(List<Integer>rowIndexes){
        //set up all rows when rows are requested and none are set yet
        if (rowIndexes != null && ! rowIndexes.isEmpty() && countRows() == 0) {
            // All rows are loaded at once on the first non-empty request. Later calls change
            // nothing, so this model never unloads rows.
            IntStream.range(0, getRowCount()).forEach(i -> {setRow(i, getChildRow(i));});
        }
    }
}
