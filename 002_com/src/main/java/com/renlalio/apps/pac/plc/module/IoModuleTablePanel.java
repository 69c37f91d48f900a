/*
 * Builds the channel tables of an I/O module configuration panel and reads edited values back out.
 * Each EditableTable owns one ChannelTableGroup that accumulates headers, cell renderers and row
 * values column by column, then pushes them into the table through fillTable. A group must first
 * be created by addTagColumns, addGroup, addTagGroup or addSingleColumn. Columns are then appended
 * through the add methods, commitGroups fills the tables and setupTable starts each group. The
 * getters, tag collection and undo application then read the live table model.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.ui.CheckBoxHeaderRenderer;
import com.renlalio.apps.ui.StyledCheckBox;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.TagDataTypeMap;
import unnamed.TagDictionary;
import unnamed.TagSelectorPanel;
import unnamed.TagUtils;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.NumericField;
import unnamed.ValueTextField;

public abstract class IoModuleTablePanel extends TagTablePanel {
    /**
     * Maps numeric tag data-type codes to the kind used to filter the tag selector; a code not
     * listed yields null.
     */
    private static final HashMap<Integer, DataArrayKind> ioTypeByCode = new HashMap<>();

    /**
     * One group per table; creating another group for the same table replaces the earlier one, and
     * methods that look up a table with no group fail with a NullPointerException.
     */
    private Map<EditableTable, ChannelTableGroup> tableGroups = new HashMap<>();

    /**
     * Captured from the current project when the panel is constructed; supplies module tags and
     * the tag dictionary.
     */
    private AdcProject project;

    static {
        ioTypeByCode.put(11, DataArrayKind.DISCRETE_IN);
        ioTypeByCode.put(12, DataArrayKind.DISCRETE_OUT);
        ioTypeByCode.put(21, DataArrayKind.ANALOG16_IN);
        ioTypeByCode.put(22, DataArrayKind.ANALOG16_OUT);
        ioTypeByCode.put(41, DataArrayKind.ANALOG32_IN);
        ioTypeByCode.put(42, DataArrayKind.ANALOG32_OUT);
        ioTypeByCode.put(61, DataArrayKind.ANALOGF32_IN);
    }

    protected abstract AdcIoModule getIoModule();

    protected IoModuleTablePanel() {
        project = com.renlalio.apps.pac.util.ProjectManager.getCurrentProject();
    }

    protected IoModuleTablePanel(boolean b) {
        super(b);
        project = com.renlalio.apps.pac.util.ProjectManager.getCurrentProject();
    }

    /**
     * Converts one table cell to the byte written back for its row.
     */
    private interface ByteConverter {
        byte toByte(Object value);
    }

    /**
     * Column-wise builder and reader for one table. columnNames and columnRenderers stay parallel,
     * and each add appends one cell to every affected row. Rows therefore stay consistent only if
     * each column covers the same rows in order.
     */
    private class ChannelTableGroup {
        private EditableTable table;
        private Vector<String> columnNames = new Vector<>();
        private List<List<Object>> rows = new ArrayList<>();
        private List<ValueControl> columnRenderers = new ArrayList<>();
        private ChannelSelectModel channelSelect = null;
        private List<ColumnValues> valueColumns = new ArrayList<>();
        private Map<String, Integer> columnIndexByName = new HashMap<>();
        /**
         * Indexes of columns that begin a visual group.
         */
        private List<Integer> groupStarts = new ArrayList<>();
        /**
         * A TreeMap, so tag columns are always visited in ascending column order; each list holds
         * the tag behind every row of that column.
         */
        private Map<Integer,List<AdcTag>> tagsByColumn = new TreeMap<>();

        /**
         * Grows rows lazily: with two rows stored, asking for row 4 appends rows 2, 3 and 4 first.
         */
        private List<Object> getRowValues(int row) {
            for (int ndx = rows.size(); ndx <= row; ndx++) {
                rows.add(new ArrayList<>());
            }
            return rows.get(row);
        }

        /**
         * columns[0] heads the channel column (default "Point") and the rest head tag columns
         * (default a single "User Tagname"). Every tag column after the first starts its own
         * group, so for {"Point","A","B"} the group starts are 1 and 2.
         */
        private ChannelTableGroup(
                List<AdcTag> moduleTags, EditableTable table, int dataType, String... columns) {
            this(table, columns.length > 0 ? columns[0] : "Point");
            addTagChannels(
                    moduleTags, dataType, columns.length > 1 ? Arrays.copyOfRange(columns, 1, columns.length) : new String[] { "User Tagname" });
            IntStream.range(2, columns.length).forEach(ndx->groupStarts.add(ndx));
        }

        /**
         * Sets up only the channel column, drawn with a text field, with the first group starting
         * at column 1.
         */
        private ChannelTableGroup(EditableTable table, String channelHeader) {
            this.table = table;
            columnNames.add(channelHeader);
            columnRenderers.add(new ValueTextField(0));
            groupStarts.add(1);
        }

        private void addTagChannels(List<AdcTag> moduleTags, int dataType, String... uniqueTagHeaders) {
            DataArrayKind tagType = ioTypeByCode.get(dataType);
            // One selector, filtered to the mapped data kind, renders every tag column added here.
            final TagSelectorPanel tagList =
                    new TagSelectorPanel(com.renlalio.apps.pac.util.ProjectManager.getTagDictionary(),
                            new TagDataTypeMap(tagType, false), true);
            tagList.getTextField().setColumnCount(8);
            for (String tagName : uniqueTagHeaders) {
                columnNames.add(tagName);
                columnRenderers.add(tagList);
            }

            List<AdcTag> tagRows = new ArrayList<>();
            for (AdcTag tag : moduleTags) {
                // Only tags of this data type are laid out, and their order in moduleTags decides
                // the rows.
                if (tag.getDataType() == dataType) {
                    tagRows.add(tag);
                }
            }
            fillTagRows(tagRows, uniqueTagHeaders.length);
        }

        private void addStatusColumn(List<AdcIoStatusItem> statusIos, String tagHeader) {
            if (statusIos != null && !statusIos.isEmpty()) {
                // Recorded before the header is added, so the status column starts a new group at
                // its own index.
                groupStarts.add(columnNames.size());
                columnNames.add(tagHeader);
                TagDictionary tagDictionary = getTagnameDictionary();

                TagSelectorPanel tagList = new TagSelectorPanel(
                        tagDictionary, new TagDataTypeMap(DataArrayKind.STATUS_BITS, false), true);
                tagList.getTextField().setColumnCount(8);
                columnRenderers.add(tagList);
                List<AdcTag> statusTags = new ArrayList<>();
                for (AdcIoStatusItem statusIo : statusIos) {
                    statusTags.add(tagDictionary.getTagByIoAddress(statusIo.getRefName()));
                }

                fillTagRows(statusTags, 1);
            }
        }

        // Tags are listed row by row, one per channel column
        private void fillTagRows(List<AdcTag> tags, int channels) {
            // Headers must already be appended, because the first column is counted back from the
            // end. Tags are interleaved: with 6 tags and 2 channels there are 3 rows, the first
            // column gets tags 0, 2 and 4, and the next gets 1, 3 and 5. Integer division drops
            // trailing tags that do not fill a row.
            int column = columnNames.size() - channels;
            int numRows = tags.size() / channels;
            for (int ofs = 0; ofs < channels; ofs++, column++) {
                List<AdcTag> columnTags = new ArrayList<>();
                for (int rowNdx = 0; rowNdx < numRows; rowNdx++) {
                    AdcTag tag = tags.get(rowNdx * channels + ofs);
                    columnTags.add(tag);
                    // Placeholders show as an empty name but stay in the column's tag list, so row
                    // indexes still match tags.
                    String tagName = tag.isIOPlaceholder() ? "" : tag.getTagName();
                    getRowValues(rowNdx).add(tagName);
                }
                tagsByColumn.put(column, columnTags);
            }
        }

        /**
         * Check-box header labelled "All" for the channel-select column. onOffBytes[0] is the byte
         * for a checked row and onOffBytes[1] the byte for an unchecked one.
         */
        private class ChannelSelectModel extends CheckBoxHeaderRenderer {
            private byte[] onOffBytes;

            private ChannelSelectModel(int channelColumn, byte[] skippedByteValues) {
                super(ChannelTableGroup.this.table, channelColumn, "All", StyledCheckBox.CheckStyle.checkStyle, null, null);
                this.onOffBytes = skippedByteValues;
            }

            @Override
            public void tableChanged(TableModelEvent e) {
                // Only edits to the select column are handled. If the change leaves nothing
                // checked, an error is shown and the changed row is checked again.
                if (e.getColumn() == getColumn()) {
                    updateRowsFrom(e.getFirstRow());
                    updateCheckState();
                    if (!hasAnyChecked()) {
                        JOptionPane.showMessageDialog(IoModuleTablePanel.this,
                                "At least channel 1 must be selected", "Error", JOptionPane.ERROR_MESSAGE);
                        ChannelTableGroup.this.table.setValueAt(true, e.getFirstRow(), e.getColumn());
                    }
                }
            }

            @Override
            protected boolean setAllCellValues(boolean selected) {
                // Sets a single cell and lets updateRowsFrom cascade. Selecting checks the last
                // row, which checks every row above it. Clearing unchecks row 0, which unchecks
                // every row below it, and the none-checked rule then re-checks row 0.
                int firstRow = selected ? ChannelTableGroup.this.table.getRowCount() - 1 : 0;
                ChannelTableGroup.this.table.setValueAt(selected, firstRow, getColumn());
                return true;
            }

            private void updateRowsFrom(int rowNdx) {
                // Negative rows, such as header events, are ignored.
                if (rowNdx >= 0) {
                    DefaultTableModel tableModel = (DefaultTableModel)ChannelTableGroup.this.table.getModel();
                    Vector data = tableModel.getDataVector();
                    int column = getColumn();
                    boolean selected = (boolean)ChannelTableGroup.this.table.getValueAt(rowNdx, column);
                    // Keeps the checked rows a contiguous prefix: in an 8-row table, checking row
                    // 3 also checks rows 0 to 2, and unchecking row 3 also unchecks rows 4 to 7.
                    int firstRow = (selected ? 0 : rowNdx + 1);
                    int lastRow = selected ? rowNdx : data.size();
                    for (int rowInc = firstRow; rowInc < lastRow; rowInc++) {
                        Vector<ValueControl> rowData = (Vector)data.get(rowInc);
                        // Cells hold ValueControl objects, so the value is set on each control
                        // directly and a single update event is fired afterwards.
                        rowData.get(column).setDisplayValue(selected);
                    }
                    // Unchecking the last row yields an empty range that starts past the end, so
                    // no event is fired.
                    if (firstRow < data.size()) {
                        tableModel.fireTableRowsUpdated(firstRow, Math.min(lastRow, data.size() - 1));
                    }
                }
            }

            protected byte[] getBytes() {
                return convertColumn(getColumn(), new ByteConverter() {
                    @Override
                    public byte toByte(Object value) {
                        return (boolean)value ? onOffBytes[0] : onOffBytes[1];
                    }
                });
            }
        }

        /**
         * A row starts checked when its channel byte equals skippedValues[0]. The same array
         * becomes onOffBytes, so it needs both entries for getBytes. Null or empty channelValues
         * adds nothing.
         */
        private void addSelectColumn(byte[] channelValues, byte[] skippedValues) {
            if (channelValues != null && channelValues.length > 0) {
                columnNames.add("Ch. Select");
                channelSelect =
                        new ChannelSelectModel(columnNames.size() - 1, skippedValues);
                columnRenderers.add(new CheckBoxEditor(0));

                int row = 0;
                for (byte value : channelValues) {
                    getRowValues(row++).add(value == skippedValues[0]);
                }
            }
        }

        private void addMappedColumn(List<Integer> columnValues,
                                     String tagHeader, List<String> labels, List<Integer> values) {
            ValueComboBox mappedComboBox = new ValueComboBox(labels, values);
            if (columnValues != null && !columnValues.isEmpty()) {
                // Registered by header so getBytesFor and getIntsFor can find the column later.
                columnIndexByName.put(tagHeader, columnNames.size());
                columnNames.add(tagHeader);
                columnRenderers.add(mappedComboBox);
                int row = 0;
                for (int value : columnValues) {
                    getRowValues(row++).add(value);
                }
            }
        }

        /**
         * values is row-major, with one slot per entry in columnNames. A named slot becomes an
         * editable numeric column, while a null name keeps its values hidden in a snapshot so
         * getFlattenedValues can put them back. For values {10,20,30,40,50,60} and names
         * {"Lo",null,"Hi"}, Lo shows 10 and 40, the hidden slot keeps 20 and 50, and Hi shows 30
         * and 60.
         */
        private void addValueColumns(int[] values, String[] columnNames) {
            if (values != null && values.length > 0 && columnNames != null && columnNames.length > 0) {
                // The parameter shadows the field, so the field is reached through this; column
                // advances only for visible columns.
                int column = this.columnNames.size();
                for (int ndx = 0; ndx < columnNames.length; ndx++) {
                    String columnName = columnNames[ndx];
                    if (columnName != null) {
                        this.columnNames.add(columnName);
                        valueColumns.add(new ColumnValues(column++));
                        columnRenderers.add(new NumericField());
                        int rows = values.length / columnNames.length;
                        for (int rowInc = 0; rowInc < rows; rowInc++) {
                            getRowValues(rowInc).add(values[rowInc * columnNames.length + ndx]);
                        }
                    } else {
                        valueColumns.add(new ColumnValues(values, columnNames.length, ndx));
                    }
                }
            }
        }

        private void commit() {
            // Pushes the accumulated headers, renderers, rows and group starts into the table.
            fillTable(table, columnNames, columnRenderers, rows, groupStarts);
        }

        private void start() {
            if (channelSelect != null) {
                channelSelect.init();
            }
        }

        private Set<Integer> getColumnKeys() {
            return tagsByColumn.keySet();
        }

        private byte[] getChannelBytes() {
            // Null when no select column was added.
            return channelSelect != null ? channelSelect.getBytes() : null;
        }

        private byte[] getBytesFor(String columnName) {
            if (columnIndexByName.containsKey(columnName)) {
                int column = columnIndexByName.get(columnName);
                return column < 0 ? null :
                        convertColumn(column, new ByteConverter() {
                            @Override
                            public byte toByte(Object value) {
                                // Each cell's Integer is narrowed to its low 8 bits, so 300
                                // becomes 44.
                                return ((Integer)value).byteValue();
                            }
                        });
            }
            // Null when the column was never registered, for example because its source array was
            // null or empty.
            return null;
        }

        private int[] getIntsFor(String columnName) {
            int[] result = null;
            if (columnIndexByName.containsKey(columnName)) {
                int column = columnIndexByName.get(columnName);
                if (column >= 0) {
                    int numRows = table.getRowCount();
                    result = new int[numRows];
                    for (int rowNdx = 0; rowNdx < numRows; rowNdx++) {
                        result[rowNdx] = (int)table.getValueAt(rowNdx, column);
                    }
                }
            }
            return result;
        }

        // Interleaves the value columns row by row
        private int[] getFlattenedValues() {
            // The row count comes from the first value column, so every column is assumed to hold
            // the same number of rows. Continuing the addValueColumns example, Lo [10,40], hidden
            // [20,50] and Hi [30,60] give back {10,20,30,40,50,60}, because valueColumns keeps
            // slot order.
            List<List<Integer>> columnValues = valueColumns.stream()
                    .map(column -> column.getValues())
                    .collect(Collectors.toList());
            if (columnValues.isEmpty()) {
                return null;
            }
            List<Integer> flattenedValues = IntStream.range(0, columnValues.get(0).size())
                    .mapToObj(channel-> IntStream.range(0, columnValues.size())
                            .mapToObj(type->columnValues.get(type).get(channel)))
                    .flatMap(values -> values)
                    .collect(Collectors.toList());

            int[] result = new int[flattenedValues.size()];
            IntStream.range(0, result.length).forEach(valueNdx -> result[valueNdx]=flattenedValues.get(valueNdx));
            return result;
        }

        /**
         * Either a snapshot of a hidden slot (fixedColumn -1) or a live view of a table column,
         * read at call time.
         */
        private class ColumnValues {
            private List<Integer> values = new ArrayList<>();
            private Integer fixedColumn = -1;

            private ColumnValues(int[] values, int channelCount, int channelNdx) {
                int rows = values.length / channelCount;
                for (int rowNdx = 0; rowNdx < rows; rowNdx++) {
                    this.values.add(values[rowNdx * channelCount + channelNdx]);
                }
            }

            private ColumnValues(int columnNdx) {
                fixedColumn = columnNdx;
            }

            private List<Integer> getValues() {
                if (fixedColumn < 0) {
                    return values;
                }
                List<Integer> values = new ArrayList<>();
                int rows = table.getRowCount();
                for (int ndx = 0; ndx < rows; ndx++) {
                    values.add((Integer)table.getValueAt(ndx, fixedColumn));
                }
                return values;
            }
        }

        /**
         * Pairs each tag cell's control with the tag behind that row and column, rows outermost
         * and columns ascending. Each tag list must be at least as long as the table has rows.
         */
        private void collectEntries(List<AbstractMap.SimpleEntry<AdcAbstractTag,ValueControl>> entries) {
            Vector data = ((DefaultTableModel)table.getModel()).getDataVector();
            int rows = data.size();
            for (int row = 0; row < rows; row++)  {
                for (int column : getColumnKeys()) {
                    Vector<ValueControl> rowValues = (Vector)data.get(row);
                    ValueControl tag = rowValues.get(column);
                    entries.add(new AbstractMap.SimpleEntry(tagsByColumn.get(column).get(row), tag));
                }
            }
        }

        /**
         * Builds parallel lists for commitTables, with one entry per tag column and every entry
         * pointing at this table.
         */
        private void applyTo(ModuleConfigDialog.TagNameUndoEdit tagEdit) {
            List<EditableTable> tables = new ArrayList<>();
            List<Integer> columns = new ArrayList<>();
            List<List<AdcTag>> tagLists = new ArrayList<>();
            for (int column : getColumnKeys()) {
                tables.add(table);
                columns.add(column);
                tagLists.add(tagsByColumn.get(column));
            }
            commitTables(tagEdit, tables, columns, tagLists);
        }

        private byte[] convertColumn(int column, ByteConverter converter) {
            int numRows = table.getRowCount();
            byte[] result = new byte[numRows];
            for (int ndx = 0; ndx < numRows; ndx++) {
                result[ndx] = converter.toByte(table.getValueAt(ndx, column));
            }
            return result;
        }
    }

    protected void addTagColumns(EditableTable table) {
        AdcIoModule ioModule = getIoModule();
        // The module's channel data type is translated to the numeric code used to filter module
        // tags.
        int dataType =
                AdcTagDefine.TagDataType.getEnumBySysIdType(ioModule.getChannelDataType()).getTypeNumber();

        // Arrays.copyOf resizes to the tag columns plus the channel header, and arraycopy then
        // overwrites from index 1, so "User Tagname" is replaced. For example, tag columns
        // {"In","Out"} give {"Point","In","Out"}. With no tag columns only "Point" remains, and
        // the group falls back to "User Tagname".
        String[] columns = new String[] { "Point", "User Tagname" };
        String[] tagColumns = ioModule.getTagColNames();
        columns = Arrays.copyOf(columns, tagColumns.length + 1);
        System.arraycopy(tagColumns, 0, columns, 1, tagColumns.length);
        ChannelTableGroup tableGroup = new ChannelTableGroup(
                TagUtils.getModuleTags(project, (AdcModule)ioModule), table, dataType, columns);
        tableGroups.put(table, tableGroup);
    }

    /**
     * The single header becomes the channel column header; the tag column itself is named "User
     * Tagname".
     */
    protected void addGroup(EditableTable table, int dataType, String uniqueHeader) {
        ChannelTableGroup tableGroup = new ChannelTableGroup(
                TagUtils.getModuleTags(project, (AdcModule)getIoModule()), table, dataType, uniqueHeader);
        tableGroups.put(table, tableGroup);
    }

    /**
     * Same layout as addGroup, but with the caller's tags instead of the module's.
     */
    protected void addTagGroup(EditableTable table, int dataType, List<AdcTag> tags, String tagHeader) {
        ChannelTableGroup tableGroup = new ChannelTableGroup(tags, table, dataType, tagHeader);
        tableGroups.put(table, tableGroup);
    }

    protected void addSingleColumn(EditableTable table, String channelHeader) {
        ChannelTableGroup tableGroup = new ChannelTableGroup(table, channelHeader);
        tableGroups.put(table, tableGroup);
    }

    protected void setTags(List<AdcTag> moduleTagValues, int dataType, EditableTable table, String... tagColNames) {
        ChannelTableGroup tableGroup = tableGroups.get(table);
        // Extra tag columns join the current group, since addTagChannels does not record group
        // starts.
        tableGroup.addTagChannels(moduleTagValues, dataType, tagColNames);
    }

    protected TagDictionary getTagnameDictionary() {
        return project.getTagnameDictionary();
    }

    protected void addStatusGroup(EditableTable table, List<AdcIoStatusItem> ioStatusItemList, String tagColHeader) {
        tableGroups.get(table).addStatusColumn(ioStatusItemList, tagColHeader);
    }

    protected void addChannelSelect(EditableTable table, byte[] channelValues, byte[] skippedValues) {
        tableGroups.get(table).addSelectColumn(channelValues, skippedValues);
    }

    protected void addIntColumns(EditableTable table, int[] values, String[] columnNames) {
        tableGroups.get(table).addValueColumns(values, columnNames);
    }

    protected void addIntMapping(EditableTable table, String columnKey,
                                   int[] columnValues, List<String> labels, List<Integer> values) {
        if (columnValues != null && columnValues.length > 0) {
            tableGroups.get(table).addMappedColumn(IntStream.of(columnValues).boxed().collect(Collectors.toList()),
                    columnKey, labels, values);
        }
    }

    protected void addByteMapping(EditableTable table, String columnKey,
                                   byte[] columnValues, List<String> labels, List<Integer> values) {
        if (columnValues != null && columnValues.length > 0) {
            // Bytes widen with their sign, so 0xFF maps to -1; the mapped values must match that.
            tableGroups.get(table).addMappedColumn(IntStream.range(0, columnValues.length)
                            .mapToObj(ndx -> (int)columnValues[ndx]).collect(Collectors.toList()), columnKey, labels, values);
        }
    }

    /**
     * Must run before the tables are read; until then the values exist only in the groups.
     */
    protected void commitGroups() {
        for (ChannelTableGroup tableGroup : tableGroups.values()) {
            tableGroup.commit();
        }
    }

    @Override
    protected void addDefaultTags() {
        for (ChannelTableGroup tableGroup : tableGroups.values()) {
            for (int column : tableGroup.getColumnKeys()) {
                // Hands each tag column of every group, with its tag list, to fillEmptyAddresses.
                fillEmptyAddresses(tableGroup.table, column, tableGroup.tagsByColumn.get(column));
            }
        }
    }

    @Override
    protected void removeDefaultTags() {
        for (ChannelTableGroup tableGroup : tableGroups.values()) {
            for (int column : tableGroup.getColumnKeys()) {
                // Hands each tag column of every group, with its tag list, to clearDuplicateTags.
                clearDuplicateTags(tableGroup.table, column, tableGroup.tagsByColumn.get(column));
            }
        }
    }

    protected byte[] getSelectBytes(EditableTable table) {
        return tableGroups.get(table).getChannelBytes();
    }

    protected byte[] getBytesByName(EditableTable table, String columnName) {
        return tableGroups.get(table).getBytesFor(columnName);
    }

    protected int[] getIntsByName(EditableTable table, String columnName) {
        return tableGroups.get(table).getIntsFor(columnName);
    }

    protected int[] getIntValues(EditableTable table) {
        return tableGroups.get(table).getFlattenedValues();
    }

    protected void collectTableEntries(
            List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> entries) {
        for (ChannelTableGroup tableGroup : tableGroups.values()) {
            tableGroup.collectEntries(entries);
        }
    }

    protected void applyValues(ModuleConfigDialog.TagNameUndoEdit tagEdit) {
        for (ChannelTableGroup tableGroup : tableGroups.values()) {
            tableGroup.applyTo(tagEdit);
        }
    }

    @Override
    protected void setupTable(EditableTable table, ValueControl[] columnRenderers, List<Integer> groupStarts) {
        // The group's select header is initialized before the base class sets up the table.
        tableGroups.get(table).start();
        super.setupTable(table, columnRenderers, groupStarts);
    }

}
