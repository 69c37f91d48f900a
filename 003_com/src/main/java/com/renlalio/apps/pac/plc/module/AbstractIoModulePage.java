/*
 * Builds the editable channel tables shown on an I/O module page and reads edited values back out
 * of them. Each ConfigTable is paired with a private ChannelTable handler that first accumulates
 * column headers, editor components and per-row cell values in memory. commitAll then hands them
 * to commitColumns, and addTableRows starts the optional channel selector before rows are added.
 * Tags are held per column index, in row order, so loadTags, saveTags, collectEntries and
 * applyToTables can pair each cell with its tag. Subclasses must register a table and add its
 * columns before committing, and read values back only after editing.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.SelectableColumnModel;
import com.renlalio.apps.ui.ToggleIcons;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.p1.BrickAnalogCpuModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.awt.GridBagLayout;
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
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import unnamed.ValueComboBox;
import unnamed.NumericField;
import unnamed.CheckBox;
import unnamed.TagSelectorPanel;
import unnamed.DataArrayKind;
import unnamed.TagDataTypeMap;
import unnamed.TagUtils;
import unnamed.EditableTable;
import unnamed.ValueTextField;
import unnamed.TagDictionary;
import unnamed.ValueControl;

/**
 * An abstract class for all panels representing I/O modules.
 */
public abstract class AbstractIoModulePage extends ModulePanel {

    /**
     * Translates the numeric data-type code given as inputDataType into the operand kind used by
     * the address editor; a code absent from this map makes get return null.
     */
    private static final HashMap<Integer, DataArrayKind> typeByCode = new HashMap<>();
    static {
        typeByCode.put(11, DataArrayKind.DISCRETE_IN);
        typeByCode.put(12, DataArrayKind.DISCRETE_OUT);
        typeByCode.put(21, DataArrayKind.ANALOG16_IN);
        typeByCode.put(22, DataArrayKind.ANALOG16_OUT);
        typeByCode.put(41, DataArrayKind.ANALOG32_IN);
        typeByCode.put(42, DataArrayKind.ANALOG32_OUT);
        typeByCode.put(61, DataArrayKind.ANALOGF32_IN);
    }
    /**
     * One handler per table; every helper below that takes a ConfigTable looks it up here, so the
     * table must first be registered by initTableForModule, addTable, addTableWithTags or
     * addSingleColumnTable, otherwise get returns null and the delegated call throws.
     */
    private Map<EditableTable, ChannelTable> channelTables = new HashMap<>();
    /**
     * The project is captured once, when the page is constructed, and is used to build tags and
     * reach the tagname dictionary.
     */
    private AdcProject project = ProjectManager.getCurrentProject();
    private JPanel ioPanel = new JPanel(new GridBagLayout());

    /**
     * Delegates with orientType set to false.
     */
    protected AbstractIoModulePage() {
        this(false);
    }

    protected AbstractIoModulePage(boolean orientType) {
        super(orientType);
    }

    protected abstract AdcIoModule getModule();

    JPanel getPanel() {
        return ioPanel;
    }

    /**
     * Builds the header row as the point header followed by the module's own tag column names,
     * e.g. add = {"A","B"} gives adjCount 3, copyOf yields {"Point","User Tagname",null}, and
     * arraycopy from index 1 overwrites it to {"Point","A","B"}; with an empty add the result is
     * just {"Point"} and ChannelTable falls back to a "User Tagname" column.
     */
    protected void initTableForModule(EditableTable table) {
        AdcIoModule module = getModule();
        int inputDataType = AdcTagDefine.TagDataType.getEnumBySysIdType(module.getChannelDataType()).getTypeNumber();
        String[] col = {"Point", "User Tagname"};
        String[] add = module.getTagColNames();
        int adjCount = add.length + 1;
        String[] adjCol = Arrays.copyOf(col, adjCount);
        System.arraycopy(add, 0, adjCol, 1, add.length);
        // Tags are built from the whole module, and addTagColumns keeps only those whose data type
        // equals inputDataType.
        ChannelTable chanTable = new ChannelTable(TagUtils.buildTags(project, (AdcModule) module), 
               table, inputDataType, adjCol);
        channelTables.put(table, chanTable);
    }

    /**
     * Registers a table with the default point header and one tag column named tagCol, filled from
     * the module's tags of the given data type.
     */
    protected void addTable(EditableTable table, int dataTypeMask, String tagCol) {
        ChannelTable chanTable = new ChannelTable(TagUtils.buildTags(project, (AdcModule) getModule()), 
                table, dataTypeMask, tagCol);
        channelTables.put(table, chanTable);
    }

    /**
     * Same as addTable but with caller-supplied tags instead of tags built from the module.
     */
    protected void addTableWithTags(EditableTable table, int dataTypeMask, List<AdcTag> tags, String tagCol) {
        ChannelTable chanTable = new ChannelTable(tags, table, dataTypeMask, tagCol);
        channelTables.put(table, chanTable);
    }

    /**
     * Registers a table holding only the point column, with no tags, so later add calls supply
     * every other column.
     */
    protected void addSingleColumnTable(EditableTable table, String pointCol) {
        channelTables.put(table, new ChannelTable(table, pointCol));
    }

    protected void addTagColumns(List<AdcTag> tags, int dataTypeMask, EditableTable table, String... cols) {
        channelTables.get(table).addTagColumns(tags, dataTypeMask, cols);
    }

    /**
     * Always targets column 1, the first tag column, both in the visible cell and in that column's
     * tag list.
     */
    protected void setTagInRow(AdcTag tag, int row, EditableTable table) {
        channelTables.get(table).setTagInRow(tag, row);
    }

    protected void setPlaceholderTag(AdcTag tag, String iotagname, int row, EditableTable table) {
        channelTables.get(table).setPlaceholderTag(tag, iotagname, row);
    }

    protected void setTagInCell(AdcTag tag, int row, int col, EditableTable table) {
        channelTables.get(table).setTagInCell(tag, row, col);
    }

    protected void clearRow(int row, EditableTable table) {
        channelTables.get(table).clearRow(row);
    }

    protected void clearCell(int row, int col, EditableTable table) {
        channelTables.get(table).clearCell(row, col);
    }

    protected List<AdcTag> getColumnTags(int col, EditableTable table) {
        return channelTables.get(table).getColumnTags(col);
    }

    /**
     * Delegates to the handler; see ChannelTable.addAnalogChannels for how the tag list is laid
     * out.
     */
    protected void addAnalogChannels(EditableTable table, String header, int inChannels) {
        channelTables.get(table).addAnalogChannels(header, inChannels);
    }

    protected TagDictionary getTagnameDictionary() {
        return project.getTagnameDictionary();
    }


    protected void addStatusColumn(EditableTable table, List<AdcIoStatusItem> statusItems, String colName) {
        channelTables.get(table).addStatusColumn(statusItems, colName);
    }

    /**
     * Passes enableNoOne as false, so the selector refuses to leave every channel cleared.
     */
    protected void addSelectionBytes(EditableTable table, byte[] allChannels, byte[] bytes) {
        addSelectionColumn(table, allChannels, bytes, false);
    }

    protected void addSelectionColumn(EditableTable table, byte[] allChannels, byte[] bytes, boolean enableNoOne) {
        channelTables.get(table).addSelectionColumn(allChannels, bytes, enableNoOne);
    }

    protected void addIntColumns(EditableTable table, int[] intData, String[] headers, List<String> comboData, List<Integer> comboVals) {
        channelTables.get(table).addIntColumns(intData, headers, comboData, comboVals);
    }

    protected void addObjectColumns(EditableTable table, String[] data, String[] headers) {
        channelTables.get(table).addObjectColumns(data, headers);
    }

    /**
     * Add a group of integer columns that go together.
     * @param table the table
     * @param data the flat array of data values to sort into columns
     * @param headers the column headers
     */
    protected void addIntColumnGroup(EditableTable table, int[] data, String[] headers) {
        channelTables.get(table).addIntColumnGroup(data, headers);
    }

    /**
     * A null or empty array adds nothing; otherwise the values are boxed in order, one per row.
     */
    protected void addIntListColumn(EditableTable table, String header, int[] column, List<String> comboData, List<Integer> comboVals) {
        if (column != null && column.length > 0) {
            List<Integer> inCol = IntStream.of(column).boxed().collect(Collectors.toList());
            channelTables.get(table).addIntListColumn(inCol, header, comboData, comboVals);
        }
    }

    protected void addByteListColumn(EditableTable table, String header, byte[] column, List<String> comboData, List<Integer> comboVals) {
        if (column != null && column.length > 0) {
            // Each byte is widened with its sign, so a stored byte of -1 becomes the integer -1,
            // not 255.
            List<Integer> inCol = IntStream.range(0, column.length)
                 .mapToObj(i -> (int) column[i])
                 .collect(Collectors.toList());
            channelTables.get(table).addIntListColumn(inCol, header, comboData, comboVals);
        }
    }

    /**
     * Must run after every add call for the page, since commit hands the accumulated headers,
     * editors and rows to commitColumns.
     */
    protected void commitAll() {
        channelTables.values().forEach(t -> t.commit());
    }

    /**
     * Tag columns are visited in ascending index order because tagsByColumn is a TreeMap, and each
     * column's tag list is written into that column of the table.
     */
    @Override
    protected void loadTags()  {
        for (ChannelTable chanTable : channelTables.values()) {
            for (int col : chanTable.getColumnKeys()) {
                List<AdcTag> tags = chanTable.tagsByColumn.get(col);
                setColumnTags(chanTable.table, col, tags);
            }
        }
    }

    /**
     * The reverse of loadTags: the edited cells of each tag column are read back into the same tag
     * lists.
     */
    @Override
    protected void saveTags()  {
        for (ChannelTable chanTable : channelTables.values()) {
            for (int col : chanTable.getColumnKeys()) {
                List<AdcTag> tags = chanTable.tagsByColumn.get(col);
                readColumnTags(chanTable.table, col, tags);
            }
        }
    }

    /**
     * Returns null when the table has no selection column.
     */
    protected byte[] getSelectionBytes(EditableTable table) {
        return channelTables.get(table).getSelectionBytes();
    }

    /**
     * An unregistered table yields an empty array, while a registered table without that header
     * yields null.
     */
    protected byte[] getByteColumn(EditableTable table, String header) {
        return channelTables.containsKey(table) ?
                channelTables.get(table).getByteColumn(header) :
                new byte[]{};
    }

    protected int[] getIntColumn(EditableTable table, String header) {
        return channelTables.containsKey(table) ?
                channelTables.get(table).getIntColumn(header) :
                new int[]{};
    }

    protected String[] getStringColumn(EditableTable table, String header) {
        return channelTables.containsKey(table) ?
                channelTables.get(table).getStringColumn(header) :
                new String[]{};
    }

    /**
     * Unlike the header getters above, this requires the table to be registered; it returns null
     * when no IntColumn exists.
     */
    protected int[] getIntValues(EditableTable table) {
        return channelTables.get(table).getIntValues();
    }


    /**
     * Appends tag/cell pairs from every table into the caller's list.
     */
    protected void collectEntries(List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> entries) {
        channelTables.values().forEach((t) -> t.collectEntries(entries));
    }

    protected void applyToTables(ModuleConfig.TagNameUndoEdit context) {
        channelTables.values().forEach(t -> t.applyToTable(context));
    }

    /**
     * The selector is initialised before the superclass adds the rows, so it is in place when the
     * row cells arrive.
     */
    @Override
    protected void addTableRows(EditableTable table, ValueControl[] rowData, List<Integer> orderedColumns) {
        channelTables.get(table).start();
        super.addTableRows(table, rowData, orderedColumns);
    }

    /**
     * A handler for a table of data specified by format and associated tags
     */
    private class ChannelTable {
        /**
         * Maps a table column index to that column's tags in row order; being a TreeMap, iteration
         * is in ascending column order.
         */
        private Map<Integer, List<AdcTag>> tagsByColumn = new TreeMap<>();
        private EditableTable table;
        /**
         * Each inner list is one row; each add method appends one cell per row, so cells line up
         * by column only if every added column covers the same row count.
         */
        private List<List<Object>> rows = new ArrayList<>();
        private Vector<String> columnNames = new Vector<>();
        private List<ValueControl> columnValues = new ArrayList<>();
        private ChannelSelector selectAll = null;
        private List<IntColumn> intColumns = new ArrayList<>();
        private List<IntGroup> intGroups = new ArrayList<>();
        private List<ObjectColumn> objectColumns = new ArrayList<>();
        /**
         * Only columns added by addAnalogChannels, addIntListColumn, addIntColumns,
         * addObjectColumns and addIntColumnGroup are registered here; tag, status and selection
         * columns are not found by header.
         */
        private Map<String, Integer> columnIndexByName = new HashMap<>();
        /**
         * Column indexes passed to commitColumns as status columns; it starts with 1, the first
         * tag column.
         */
        private List<Integer> statusIndexes = new ArrayList<>();

        /**
         * Column 0 is always the point column, edited through a MaxLengthTextField(0).
         */
        private ChannelTable(EditableTable table, String pointCol) {
            this.table = table;
            columnNames.add(pointCol);
            columnValues.add(new ValueTextField(0));
            statusIndexes.add(1);
        }

        /**
         * cols[0] names the point column and the rest name tag columns, defaulting to one "User
         * Tagname" column; for cols {"Point","A","B"} statusIndexes ends as [1, 2].
         */
        private ChannelTable(List<AdcTag> tags, EditableTable table, int inputDataType, String... cols) {
            this(table, cols.length > 0 ? cols[0] : "Point");
            String[] tagCols = cols.length > 1 ?
                    Arrays.copyOfRange(cols, 1, cols.length) :
                    new String[]{"User Tagname"};
            addTagColumns(tags, inputDataType, tagCols);
            IntStream.range(2, cols.length).forEach(i -> statusIndexes.add(i));
        }

        /**
         * Grows the row list on demand, e.g. with 1 row and i = 3 it appends three empty rows and
         * returns the last.
         */
        private List<Object> ensureRow(int i) {
            for (int j = rows.size(); j <= i; j++) {
                rows.add(new ArrayList<>());
            }
            return rows.get(i);
        }

        /**
         * Adds one blank cell per channel, but the tags are stored under column 1, two per channel
         * in the order input then output placeholder, with channel numbers starting at 1; for 2
         * channels the list is [in1, out1, in2, out2].
         */
        private void addAnalogChannels(String header, int inChannels) {
            TagSelectorPanel addressField = new TagSelectorPanel(
                    getTagnameDictionary(),
                    new TagDataTypeMap(DataArrayKind.ANALOG32_IN, false),
                    true);
            // Sets the address editor to 8 columns of text width.
            addressField.getEditor().setColumns(8);
            columnIndexByName.put(header, columnNames.size());
            columnNames.add(header);
            columnValues.add(addressField);
            List<AdcTag> tags = new ArrayList<>();
            for (int i = 0; i < inChannels; i++) {
                ensureRow(i).add("");
                tags.add(ProjectManager.getTagDictionary().findTag((String) BrickAnalogCpuModule.
                        SelectiveIOPlaceholderTags.getInputTagnameList(i + 1).get(0)));
                tags.add(ProjectManager.getTagDictionary().findTag((String) BrickAnalogCpuModule.
                        SelectiveIOPlaceholderTags.getOutputTagnameList(i + 1).get(0)));
            }
            tagsByColumn.put(1, tags);
        }

        /**
         * A single address editor instance is shared by all the headers added here, and its
         * operand kind comes from typeByCode.
         */
        private void addTagColumns(List<AdcTag> tags, int inputDataType, String... headers) {
            DataArrayKind addressType = typeByCode.get(inputDataType);
            TagSelectorPanel addressField = new TagSelectorPanel(ProjectManager.getTagDictionary(),
                    new TagDataTypeMap(addressType, false), true);
            addressField.getEditor().setColumns(8);
            for (String header : headers) {
                columnNames.add(header);
                columnValues.add(addressField);
            }
            List<AdcTag> tagsForColumns = new ArrayList<>();
            // Keeps only tags whose data type code matches exactly, preserving their order.
            for (AdcTag tag : tags) {
                if (tag.getDataType() == inputDataType) {
                    tagsForColumns.add(tag);
                }
            }
            distributeTags(tagsForColumns, headers.length);
        }

        /**
         * The tag named iotagname loses its I/O address before the new tag takes its place in
         * column 1, both in the cell and in the tag list at that row.
         */
        private void setPlaceholderTag(AdcTag tag, String iotagname, int row) {
            AdcTag orig = ProjectManager.getTagDictionary().findTag(iotagname);
            orig.setIOAddress("");
            table.setValueAt(tag.getName(), row, 1);
            tagsByColumn.get(1).set(row, tag);
        }

        private void setTagInRow(AdcTag tag, int row) {
            table.setValueAt(tag.getName(), row, 1);
            tagsByColumn.get(1).set(row, tag);
        }

        private void setTagInCell(AdcTag tag, int row, int col) {
            table.setValueAt(tag.getName(), row, col);
            tagsByColumn.get(col).set(row, tag);
        }

        /**
         * Clears the I/O address of the tag named in column 1 and blanks the cell; the tag list
         * for that row is left as it was.
         */
        private void clearRow(int row) {
            AdcTag orig = ProjectManager.getTagDictionary().findTag((String) table.getValueAt(row, 1));
            if (orig != null) {
                orig.setIOAddress("");
            }
            table.setValueAt(null, row, 1);
        }

        /**
         * Like clearRow but for any column, and a cell name with no matching tag only blanks the
         * cell.
         */
        private void clearCell(int row, int col) {
            AdcTag orig = ProjectManager.getTagDictionary().findTag((String) table.getValueAt(row, col));
            if (orig != null) {
                orig.setIOAddress("");
            }
            table.setValueAt(null, row, col);
        }

        private List<AdcTag> getColumnTags(int col) {
            return tagsByColumn.get(col);
        }

        /**
         * Nothing is added for a null or empty list; otherwise the new column index is recorded as
         * a status column and its tags are looked up in the dictionary by each item's reference
         * name.
         */
        private void addStatusColumn(List<AdcIoStatusItem> statusItems, String colName) {
            if (statusItems != null && !statusItems.isEmpty()) {
                statusIndexes.add(columnNames.size());
                columnNames.add(colName);
                TagDictionary dict = getTagnameDictionary();
                TagSelectorPanel addressField = new TagSelectorPanel(dict,
                        new TagDataTypeMap(DataArrayKind.STATUS_BITS, false), true);
                addressField.getEditor().setColumns(8);
                columnValues.add(addressField);
                List<AdcTag> tags = new ArrayList<>();
                for (AdcIoStatusItem statusItem : statusItems) {
                    tags.add(dict.getByRefName(statusItem.getRefName()));
                }
                distributeTags(tags, 1);
            }
        }

        /**
         * Spreads a row-major flat list over the last numColumns headers, so it must run after
         * those headers are appended. Tag (j * numColumns) + i goes to row j of column i; with 6
         * tags and 2 columns, column 0 gets tags 0, 2, 4 and column 1 gets 1, 3, 5. Integer
         * division drops leftovers, so a seventh tag is ignored. Placeholder tags show as blank
         * cells but still occupy their row.
         */
        private void distributeTags(List<AdcTag> tagsForColumns, int numColumns) {
            int columnStart = columnNames.size() - numColumns;
            int numRows = tagsForColumns.size() / numColumns;
            for (int i = 0; i < numColumns; i++) {
                List<AdcTag> tags = new ArrayList<>();
                for (int j = 0; j < numRows; j++) {
                    AdcTag tag = tagsForColumns.get((j * numColumns) + i);
                    tags.add(tag);
                    String tagName = tag.isIOPlaceholder() ? "" : tag.getTagName();
                    ensureRow(j).add(tagName);
                }
                tagsByColumn.put(columnStart + i, tags);
            }
        }

        /**
         * Adds nothing for a null or empty channel list; otherwise a row is checked when its byte
         * equals bytes[0], which is also the value written back for checked rows by getBytes.
         */
        private void addSelectionColumn(byte[] allChannels, byte[] bytes, boolean enableNoOne) {
            if (allChannels != null && allChannels.length > 0) {
                columnNames.add("Ch. Select");
                selectAll = new ChannelSelector(columnNames.size() - 1, bytes, enableNoOne);
                columnValues.add(new CheckBox(0));
                int i = 0;
                for (byte b : allChannels) {
                    ensureRow(i++).add(b == bytes[0]);
                }
            }
        }

        private void addIntListColumn(List<Integer> column, String header, List<String> comboData, List<Integer> comboVals) {
            // The combo box is built even when the column is empty, but it is added to the table
            // only for a non-empty column.
            ValueComboBox combo = new ValueComboBox(comboData, comboVals);
            if (column != null && !column.isEmpty()) {
                columnIndexByName.put(header, columnNames.size());
                columnNames.add(header);
                columnValues.add(combo);
                int rowCount = column.size();
                for (int i = 0; i < rowCount; i++) {
                    ensureRow(i).add(column.get(i));
                }
            }
        }

        /**
         * Splits a row-major flat array by header position; a null header keeps its values hidden
         * in an IntGroup instead of showing a column. With headers {"A", null, "B"} and 6 values
         * there are 2 rows: A shows data[0] and data[3], B shows data[2] and data[5], and data[1]
         * and data[4] are held in the IntGroup.
         */
        private void addIntColumns(int[] intData, String[] headers, List<String> comboData, List<Integer> comboVals) {
            if (intData != null && intData.length > 0 && headers != null && headers.length > 0) {
                int firstCol = columnNames.size();
                for (int i = 0; i < headers.length; i++) {
                    String header = headers[i];
                    if (header != null) {
                        columnIndexByName.put(header, columnNames.size());
                        columnNames.add(header);
                        // firstCol advances only for non-null headers, so it tracks the index of
                        // each visible column added by this call.
                        intGroups.add(new IntGroup(firstCol++));
                        columnValues.add(new ValueComboBox(comboData, comboVals));
                        int rowCount = intData.length / headers.length;
                        for (int j = 0; j < rowCount; j++) {
                            ensureRow(j).add(intData[(headers.length * j) + i]);
                        }
                    } else {
                        intGroups.add(new IntGroup(intData, headers.length, i));
                    }
                }
            }
        }

        /**
         * Same splitting as addIntColumns, for strings edited by text fields and tracked as
         * ObjectColumns.
         */
        private void addObjectColumns(String[] data, String[] headers) {
            if (data != null && data.length > 0 && headers != null && headers.length > 0) {
                int firstCol = columnNames.size();
                for (int i = 0; i < headers.length; i++) {
                    String header = headers[i];
                    if (header != null) {
                        columnIndexByName.put(header, columnNames.size());
                        columnNames.add(header);
                        objectColumns.add(new ObjectColumn(firstCol++));
                        columnValues.add(new ValueTextField());
                        int rowCount = data.length / headers.length;
                        for (int j = 0; j < rowCount; j++) {
                            ensureRow(j).add(data[(headers.length * j) + i]);
                        }
                    } else {
                        objectColumns.add(new ObjectColumn(data, headers.length, i));
                    }
                }
            }
        }

        /**
         * Same splitting again, edited with BoundedIntField; the IntColumns recorded here are what
         * getIntValues recombines into one flat array.
         */
        private void addIntColumnGroup(int[] data, String[] headers) {
            if (data != null && data.length > 0 && headers != null && headers.length > 0) {
                int firstCol = columnNames.size();
                for (int i = 0; i < headers.length; i++) {
                     String header = headers[i];
                     if (header != null) {
                         columnIndexByName.put(header, columnNames.size());
                         columnNames.add(header);
                         intColumns.add(new IntColumn(firstCol++));
                         columnValues.add(new NumericField());
                         int rowCount = data.length / headers.length;
                         for (int j = 0; j < rowCount; j++) {
                             ensureRow(j).add(data[(headers.length * j) + i]);
                         }
                     } else {
                         intColumns.add(new IntColumn(data, headers.length, i));
                     }
                }
            }
        }

        /**
         * Hands the accumulated state to commitColumns; later changes to these lists are not
         * pushed by this call.
         */
        private void commit() {
            commitColumns(table, columnNames, columnValues, rows, statusIndexes);
        }

        /**
         * A table with no selection column does nothing here.
         */
        private void start() {
            if (selectAll != null) {
                selectAll.init();
            }
        }

        private Set<Integer> getColumnKeys() {
            return tagsByColumn.keySet();
        }

        private byte[] getSelectionBytes() {
            return selectAll != null ? selectAll.getBytes() : null;
        }

        /**
         * Cells are narrowed with byteValue, keeping the low 8 bits, so an Integer of 300 becomes
         * 44.
         */
        private byte[] getByteColumn(String header) {
            if (columnIndexByName.containsKey(header)) {
                int colIndex = columnIndexByName.get(header);
                return colIndex < 0 ?
                        null : mapColumnBytes(colIndex, new ByteConverter() {
                    @Override
                    public byte convert(Object value) {
                        return ((Integer) value).byteValue();
                    }
                });
            } else {
                return null;
            }
        }

        /**
         * Reads the live table, so the result reflects edits made by the user; every cell in the
         * column is expected to hold an Integer.
         */
        private int[] getIntColumn(String header) {
            if (columnIndexByName.containsKey(header)) {
                int colIndex = columnIndexByName.get(header);
                if (colIndex >= 0) {
                    int rowCount = table.getRowCount();
                     int[] data = new int[rowCount];
                    for (int i = 0; i < rowCount; i++) {
                         data[i] = (Integer) table.getValueAt(i, colIndex);
                     }
                    return data;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        private String[] getStringColumn(String header) {
            if (columnIndexByName.containsKey(header)) {
                int colIndex = columnIndexByName.get(header);
                if (colIndex >= 0) {
                    int rowCount = table.getRowCount();
                    String[] data = new String[rowCount];
                    for (int i = 0; i < rowCount; i++) {
                        data[i] = (String) table.getValueAt(i, colIndex);
                    }
                    return data;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        /**
         * Reassembles the flat row-major array that addIntColumnGroup split: hidden columns supply
         * their stored values and shown ones read the table. With columns [1, 2] and [3, 4] the
         * result is [1, 3, 2, 4]; the row count is taken from the first column.
         */
        private int[] getIntValues() {
            List<List<Integer>> flat = intColumns.stream().map(c -> c.getValues()).collect(Collectors.toList());
            if (flat.isEmpty()) {
                return null;
            }
            List<Integer> intList = IntStream.range(0, flat.get(0).size())
                    .mapToObj(i -> IntStream.range(0, flat.size())
                            .mapToObj(j -> flat.get(j).get(i)))
                            .flatMap(l -> l)
                    .collect(Collectors.toList());
            int[] intArray = new int[intList.size()];
            IntStream.range(0, intArray.length).forEach(i -> intArray[i] = intList.get(i));
            return intArray;
        }

        /**
         * Reads the model's data vector directly, where each cell is a ValueComponent, and pairs
         * it with the tag in the same row of each tag column.
         */
        private void collectEntries(List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> entries) {
            Vector contents = ((DefaultTableModel) table.getModel()).getDataVector();
            int numRows = contents.size();
            for (int i = 0; i < numRows; i++) {
                for (int col : getColumnKeys()) {
                    ValueControl val = (ValueControl) ((Vector) contents.get(i)).get(col);
                    entries.add(new AbstractMap.SimpleEntry<>(tagsByColumn.get(col).get(i), val));
                }
            }
        }

        /**
         * Builds three parallel lists, one entry per tag column, all pointing at this table, so
         * applyToColumns can handle them as a set.
         */
        private void applyToTable(ModuleConfig.TagNameUndoEdit context) {
            List<EditableTable> tables = new ArrayList<>();
            List<Integer> columns = new ArrayList<>();
            List<List<AdcTag>> tags = new ArrayList<>();
            for (int col : getColumnKeys()) {
                tables.add(table);
                columns.add(col);
                tags.add(tagsByColumn.get(col));
            }
            applyToColumns(context, tables, columns, tags);
        }


        /**
         * Applies the converter to every row of the given column of the live table.
         */
        private byte[] mapColumnBytes(int colIndex, ByteConverter converter) {
            int rowCount = table.getRowCount();
            byte[] data = new byte[rowCount];
            for (int i = 0; i < rowCount; i++) {
                data[i] = converter.convert(table.getValueAt(i, colIndex));
            }
            return data;
        }

        /**
         * Drives the "All" header toggle for the selection column and keeps checked channels
         * contiguous from the first row.
         */
        private class ChannelSelector extends SelectableColumnModel {
            private byte[] onOffBytes;
            private boolean allowNoneSelected;

            private ChannelSelector(int targetIndex, byte[] onOffBytes, boolean allowNoneSelected) {
                super(ChannelTable.this.table, targetIndex, "All", ToggleIcons.IconToggle.checkStyle, null, null);
                this.onOffBytes = onOffBytes;
                this.allowNoneSelected = allowNoneSelected;
            }

            @Override
            public void tableChanged(TableModelEvent e) {
                // Only edits to the selection column are handled; edits to other columns pass
                // through unchanged.
                if (e.getColumn() == getColumn()) {
                    propagateSelection(e.getFirstRow());
                    refreshToggle();
                    // When, after propagation, the first channel is cleared (so none is selected)
                    // and clearing everything is not allowed, an error is shown and the edited row
                    // is checked again.
                    if (Boolean.FALSE.equals(ChannelTable.this.table.getValueAt(0, getColumn()))
                            && !allowNoneSelected) {
                        JOptionPane.showMessageDialog(AbstractIoModulePage.this,
                               "At least channel 1 must be selected", "Error", JOptionPane.ERROR_MESSAGE);
                        ChannelTable.this.table.setValueAt(true, e.getFirstRow(), e.getColumn());
                    }
                }
            }

            @Override
            protected boolean setAllSelected(boolean popState) {
                int row = popState ? ChannelTable.this.table.getRowCount() - 1 : 0;
                ChannelTable.this.table.setValueAt(popState, row, getColumn());
                return true;
            }

            /**
             * A checked row checks all rows above it and a cleared row clears all rows below it;
             * with 4 rows, checking row 2 checks rows 0 and 1, and clearing row 1 clears rows 2
             * and 3. A negative first row, as for structure changes, is ignored.
             */
            private void propagateSelection(int firstRow) {
                if (firstRow >= 0) {
                    DefaultTableModel mdl = (DefaultTableModel) ChannelTable.this.table.getModel();
                    Vector contents = mdl.getDataVector();
                    int targetCol = getColumn();
                    boolean targetVal = (Boolean) ChannelTable.this.table.getValueAt(firstRow, targetCol);
                    int startRow = targetVal ? 0 : firstRow + 1;
                    int endRow = targetVal ? firstRow : contents.size();
                    for (int i = startRow; i < endRow; i++) {
                        ValueControl channelBox = (ValueControl) ((Vector) contents.get(i)).get(targetCol);
                        channelBox.updateValue(targetVal);
                    }
                    mdl.fireTableRowsUpdated(startRow, endRow);
                }
            }

            /**
             * A checked cell maps to onOffBytes[0] and a cleared one to onOffBytes[1].
             */
            protected byte[] getBytes() {
                return mapColumnBytes(getColumn(), new ByteConverter() {
                    @Override
                    public byte convert(Object value) {
                        return (boolean) value ? onOffBytes[0] : onOffBytes[1];
                    }
                });
            }
        }

        /**
         * Either holds values taken from a flat array for a hidden column, or just the index of a
         * shown column; col stays -1 in the first case.
         */
        private class ListColumn<T> {
            private List<T> items = new ArrayList<>();
            private Integer col = -1;

            private ListColumn(T[] data, int totalCols, int targetCol) {
                int numRows = data.length / totalCols;
                for (int i = 0; i < numRows; i++) {
                    items.add(data[(totalCols * i) + targetCol]);
                }
            }

            private ListColumn(int targetCol) {
                col = targetCol;
            }
        }

        private class IntColumn {
            private List<Integer> items = new ArrayList<>();
            private Integer col = -1;

            /**
             * Picks every totalCols-th value starting at targetCol, e.g. data of 6 with totalCols
             * 3 and targetCol 1 gives data[1] and data[4].
             */
            private IntColumn(int[] data, int totalCols, int targetCol) {
                int numRows = data.length / totalCols;
                for (int i = 0; i < numRows; i++) {
                    items.add(data[(totalCols * i) + targetCol]);
                }
            }

            private IntColumn(int targetCol) {
                col = targetCol;
            }

            /**
             * A col of -1 marks a hidden column, whose stored values are returned; otherwise the
             * current cells of that table column are read.
             */
            private List<Integer> getValues() {
                if (col < 0) {
                    return items;
                } else {
                    List<Integer> out = new ArrayList<>();
                    int rowCount = table.getRowCount();
                    for (int i = 0; i < rowCount; i++) {
                        out.add((Integer) table.getValueAt(i, col));
                    }
                    return out;
                }
            }
        }

        /**
         * Holds string columns through the raw ListColumn type, using the same two modes.
         */
        private class ObjectColumn extends ListColumn {
            private <T> ObjectColumn(T[] data, int totalCols, int targetCol) {
                super(data, totalCols, targetCol);
            }

            private ObjectColumn(int targetCol) {
                super(targetCol);
            }
        }

        /**
         * Follows the same two modes as IntColumn, for the columns added by addIntColumns.
         */
        private class IntGroup {
            private List<Integer> items = new ArrayList<>();
            private Integer col = -1;

            private IntGroup(int[] data, int totalCols, int targetCol) {
                int numRows = data.length / totalCols;
                for (int i = 0; i < numRows; i++) {
                    items.add(data[(totalCols * i) + targetCol]);
                }
            }

            private IntGroup(int targetCol) {
                col = targetCol;
            }
        }
    }

    /**
     * Turns a table cell value into one byte for mapColumnBytes.
     */
    private interface ByteConverter {
        byte convert(Object value);
    }

}
