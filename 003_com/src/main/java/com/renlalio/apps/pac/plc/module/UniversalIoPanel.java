/*
 * Shows a universal discrete module's points in an editable table, with one row per point holding
 * its user tag name and a Type selection, and writes them back on save. The constructor fetches
 * the module's tags, keys them by IO address, and builds a PointTable that turns them into row
 * values and per-column tag lists; the Type column is then added from the module's point type
 * bytes. refreshTables copies the rows into the Swing model. Changing a row's Type swaps that
 * row's tag for another of the module's tags, and saveChanges commits edits, applies the tag
 * mappings and stores the Type column back as bytes.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagNameUndoEdit;
import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.ModuleDialogListener;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcDiscreteUniversalModule;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.CommonDiscreteInputModule;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import unnamed.ValueComboBox;
import unnamed.CellValue;
import unnamed.EditableTable;
import unnamed.TagSelectorPanel;
import unnamed.DataArrayKind;
import unnamed.TagDataTypeMap;
import unnamed.TagUtils;
import unnamed.ValueTextField;
import unnamed.ValueControl;

public class UniversalIoPanel extends ModulePanel {
    private static final HashMap<Integer, DataArrayKind> pointTypes = new HashMap<>();

    static {
        pointTypes.put(11, DataArrayKind.DISCRETE_IN);
        pointTypes.put(12, DataArrayKind.DISCRETE_OUT);
    }

    protected AdcDiscreteUniversalModule        ioModule;
    /**
     * Maps each ConfigTable to the PointTable that owns its rows. setTableData and setTagAt look a
     * table up here without checking, so addTableRow must have registered the table first;
     * getTypeBytes does check.
     */
    protected Map<EditableTable, PointTable>      tableBuilders             = new HashMap<>();
    /**
     * Read once at construction and used to fetch the module's tags.
     */
    private AdcProject                             project = ProjectManager.getCurrentProject();
    private AutoVerifyPanel                   moduleInfoPanel;
    private JLabel titleLabel;
    protected EditableTable                            ioTable;
    private StatusBitsPanel variablePanel;

    public UniversalIoPanel() {
        initComponents();
    }

    /**
     * The order is required: the sub-panels and label must exist before initComponents lays them
     * out, ioTable exists only after it, and the PointTable must be built before refreshTables can
     * fill the model. The Type listener is attached last.
     */
    public UniversalIoPanel(final AdcPlc plc, final AdcModule module, final ModuleDialogListener moduleChangeListener, final boolean wdEditable) {
        super(wdEditable);
        this.ioModule = (AdcDiscreteUniversalModule) module;

        this.variablePanel = new StatusBitsPanel(module, moduleChangeListener, wdEditable);
        this.moduleInfoPanel = new AutoVerifyPanel(module);
        this.titleLabel = new JLabel(module.getDescription());

        initComponents();

        this.addPointColumns(module, this.ioTable);

        refreshTables();

        addTableListener(this.ioTable);
    }

    /**
     * The PointTable is registered first because setTableData looks its builder up by table and
     * would find nothing otherwise. The Type column then gets one value per point from the
     * module's point type bytes, showing the module's labels and storing its values.
     */
    void addPointColumns(AdcModule module, EditableTable ioTable) {
        int type = AdcTagDefine.TagDataType.getEnumBySysIdType(((CommonDiscreteInputModule) module).getInputChannelDataType())
                .getTypeNumber();
        addTableRow(ioTable, type, "Point");

        setTableData(
                ioTable, "Type", this.ioModule.getPointType(),
                this.ioModule.getPointTypeLabels(),
                this.ioModule.getPointTypeValues()
        );
    }

    /**
     * Rebuilds every registered table's model from its PointTable row data, replacing whatever the
     * model held.
     */
    protected void refreshTables() {
        for (final PointTable builder : this.tableBuilders.values()) {
            builder.refreshTable();
        }
    }

    /**
     * Collects the module's tags keyed by IO address and builds a prefix from the first tag's
     * module location. That string goes to PointTable in its row-prefix slot, while this method's
     * rowPrefix argument becomes the point column's header.
     */
    protected void addTableRow(final EditableTable ioTable, final int dataTypeNumber, final String rowPrefix) {
        String ip = null;
        final Map<String, AdcTag> tags = new HashMap<>();

        for (final AdcTag tag : TagUtils.getModuleTags(this.project, (AdcModule) this.getIoModule())) {
            // Only the first tag sets the prefix; with no tags it stays null.
            if (ip == null) {
                final int[] octets = tag.getIOAddressObj().getModuleKey().getLocation().getAddressParts();
                // The first three address parts are each narrowed to a byte and joined with a
                // trailing dot, so parts 10, 1, 2 give "10.1.2.".
                ip = (byte) octets[0] + "." + (byte) octets[1] + "." + (byte) octets[2] + ".";
            }

            // A later tag with the same IO address replaces an earlier one.
            tags.put(tag.getIOAddress(), tag);
        }

        final PointTable builder = new PointTable(
                tags, ioTable, this.ioModule.getPointType(), ip, rowPrefix
        );

        // Replaces any earlier builder registered for the same table.
        this.tableBuilders.put(ioTable, builder);
    }

    /**
     * Stacks the title, header panel, a spacer, the scrollable point table and the settings panel
     * in one column, one GridBag row each. Only the table's cell has weight and BOTH fill, so it
     * takes all spare space. The model starts with three empty columns, which refreshTables later
     * replaces.
     */
    private void initComponents() {
        setBorder(new LineBorder(Color.WHITE));
        setLayout(new GridBagLayout());

        int row = 0;

        if (titleLabel != null)
        add(titleLabel, new GridBagConstraints(0, row++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        if (moduleInfoPanel != null)
        add(moduleInfoPanel, new GridBagConstraints(0, row++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        add(new Spacer(), new GridBagConstraints(0, row++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 5, 15, 5), 0, 0));


        this.ioTable = new EditableTable("UnivIoTable");
        this.ioTable.setModel(new DefaultTableModel(
                new Object[][]{}, new String[]{"Point", "User Tagname", "Type"}));
        // Disabling reordering keeps view column indices equal to model indices, which the
        // listener and replaceTag rely on when they use indices 1 and 2.
        this.ioTable.getTableHeader().setReorderingAllowed(false);
        this.ioTable.getTableHeader().setResizingAllowed(false);


        final JScrollPane ioPane = new JScrollPane(this.ioTable);
        ioPane.setName("UnivIo");
        add(ioPane, new GridBagConstraints(0, row++, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

        if (this.variablePanel != null)
        add(this.variablePanel, new GridBagConstraints(0, row++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
    }

    /**
     * Activation and deactivation reach the settings panel after the base panel's own handling.
     */
    @Override
    protected void activatePanel() {
        super.activatePanel();
        this.variablePanel.activatePanel();
    }

    @Override
    protected void deactivatePanel() {
        super.deactivatePanel();
        this.variablePanel.deactivatePanel();
    }

    protected AdcIoModule getIoModule() {
        return this.ioModule;
    }

    /**
     * Turns the point type bytes into a list of ints, each byte sign-extended so byte -1 becomes
     * -1, and adds them as a combo-box column. With null or empty bytes no column is added, and
     * getTypeBytes later returns null for it.
     */
    protected void setTableData(final EditableTable ioTable, final String column, final byte[] typeData, final List<String> typeDisplayValues, final List<Integer> typeValues) {
        if (typeData != null && typeData.length > 0) {
            this.tableBuilders.get(ioTable).addColumn(IntStream.range(0, typeData.length)
                    .mapToObj(i -> (int) typeData[i])
                    .collect(Collectors.toList()), column, typeDisplayValues, typeValues);
        }
    }

    protected void addTableListener(final EditableTable table) {
        ((DefaultTableModel) table.getModel()).addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(final TableModelEvent e) {
                // Handles only UPDATE events (type 0) on model column 2, the Type column, so
                // structure changes from setDataVector and edits in the tag column pass through.
                // Only the event's first row is read, and that cell is expected to hold a
                // CellValue wrapping an Integer.
                if (e.getColumn() == 2 && e.getType() == 0) {
                    final CellValue cell = (CellValue) ((DefaultTableModel) table.getModel()).getValueAt(e.getFirstRow(), e.getColumn());
                    onTypeChanged((Integer) cell.getValue(), e.getFirstRow());
                }
            }
        });
    }

    /**
     * A null tag leaves the row unchanged; otherwise the swap always goes to ioTable's builder.
     */
    protected void setTagAt(final AdcTag tag, final String nameField, final int row) {
        if (tag != null) {
			this.tableBuilders.get(this.ioTable).replaceTag(tag, nameField, row);
		}
	}

	/**
	 * Each PointTable hands its per-column tag lists to applyTagMappings with the given context.
	 */
	protected void applyValues(final TagNameUndoEdit context) {
		for (final PointTable builder : this.tableBuilders.values()) {
			builder.applyToModule(context);
		}
	}

	/**
	 * The current name in the tag column may be the String loaded from the tag or, after an edit,
	 * an AdcDataOperand, so both forms are read. The replacement is the module tag at index row,
	 * shifted when the new type is 1: with 8 unique points, row 2 takes index 10 for type 1 and
	 * index 2 otherwise.
	 */
	private void onTypeChanged(final int typeVal, final int row) {
        final DefaultTableModel model = (DefaultTableModel) this.ioTable.getModel();

        final Object actualValue = ((CellValue) model.getValueAt(row, 1)).getValue();
        final String tagName = (actualValue instanceof String) ? (String) actualValue : ((AdcDataOperand) actualValue).getTagName();
        // Type 1 takes the tag from the block that follows the unique points
        setTagAt(
                (AdcTag) TagUtils.getModuleTags(this.project, (AdcModule) this.getIoModule()).get(row + ((typeVal == 1) ? this.ioModule.getNumUniquePoints() : 0)), tagName, row
        );

        // Redraws every row, since the changed row's tag column was rewritten.
        model.fireTableDataChanged();
    }

    /**
     * Returns an empty array when the table has no PointTable, and null when it has one without
     * that column.
     */
    protected byte[] getTypeBytes(final EditableTable ioTable, final String columnName) {
        return this.tableBuilders.containsKey(ioTable) ? this.tableBuilders.get(ioTable).getColumnBytes(columnName) : new byte[0];
    }

    @Override
    public void stopEditing() {
        // Commits any open cell edit so that later reads see the edited value, not the value
        // before the edit.
        if (this.ioTable.isEditing()) {
            this.ioTable.getCellEditor().stopCellEditing();
        }

        this.variablePanel.stopEditing();
    }

    @Override
    public void saveChanges(final TagNameUndoEdit context, final HashMap<Object, HashMap<String, Object>> changes) {
        // The order matters: open edits are committed first, then tag mappings and settings are
        // saved, and the Type column is read from the table last as one byte per row under
        // PointType.
        stopEditing();

        applyValues(context);

        this.variablePanel.saveChanges(context, changes);

        putChange(changes, this.ioModule, "PointType", getTypeBytes(this.ioTable, "Type"));
    }

    /**
     * Turns one cell value into the byte stored for it.
     */
    private interface ByteConverter {
        byte toByte(Object p0);
    }

    /**
     * Holds one table's contents outside Swing. rowData keeps, for each row, the values of every
     * column after the point-number column. columnNames and columnEditors run in parallel over all
     * columns. columnTags keeps the tags behind each tag column, keyed by model column index.
     */
    protected class PointTable {
        /**
         * A TreeMap, so applyToModule visits tag columns in ascending column order.
         */
        private Map<Integer, List<AdcTag>> columnTags = new TreeMap<>();
        private EditableTable table;
        private List<List<Object>> rowData = new ArrayList<>();
        private Vector<String> columnNames = new Vector<>();
        private List<ValueControl> columnEditors = new ArrayList<>();
        private Map<String, Integer> columnIndex                     = new HashMap<>();
        private List<Integer>                    columnIndices        = new ArrayList<>();
        /**
         * One flag per point, 0 for input and anything else for output; its length sets how many
         * tags loadTags looks up.
         */
        private byte[] inputFlags;

        /**
         * The point column gets a MaxLengthTextField editor, and columnIndices starts with 1.
         */
        protected PointTable(final EditableTable table, final String pointColumn, final byte[] inputFlags) {
            this.table = table;
            this.columnNames.add(pointColumn);
            this.columnEditors.add(new ValueTextField(0));
            this.columnIndices.add(1);
            this.inputFlags = inputFlags;
        }

        /**
         * The first name heads the point column (default "Point") and the rest name tag columns
         * (default a single "User Tagname"). With the single name this panel passes, range(2, 1)
         * is empty and columnIndices stays [1].
         */
        protected PointTable(final Map<String, AdcTag> tagList, final EditableTable table, final byte[] inputFlags, final String rowPrefix, final String... columnNames) {
            this(table, (columnNames.length > 0) ? columnNames[0] : "Point", inputFlags);

            loadTags(tagList, rowPrefix, (columnNames.length > 1) ? Arrays.copyOfRange(columnNames, 1, columnNames.length) : new String[]{"User Tagname"});

            IntStream.range(2, columnNames.length).forEach(i -> UniversalIoPanel.PointTable.this.columnIndices.add(i));
        }

        private void refreshTable() {
            fillTable(this.table, this.columnNames, this.columnEditors, this.rowData, this.columnIndices);
        }


        /**
         * Column 0 is never editable, whatever the editors. Each row gets its 1-based number in
         * column 0 followed by columnNames.size() - 1 values from rowData, so every row list must
         * hold at least that many; with three names a row becomes number, tag name, type.
         */
        protected void fillTable(final EditableTable table, final Vector<String> columnNames, final List<ValueControl> columnEditors, final List<List<Object>> rowData, final List<Integer> columnIndices) {
            table.setEditPolicy(new EditableTable.EditPolicy() {
                @Override
                public boolean isCellEditable(final int rowIndex, final int columnIndex) {
                    return columnIndex != 0;
                }
            });

            final Vector<Vector<CellValue>> tableData = new Vector<>();

            for (int rowCount = rowData.size(), i = 0; i < rowCount; ++i) {
                final Vector<CellValue> rowVals = new Vector<>();
                tableData.add(rowVals);
                rowVals.add(new CellValue(i + 1));

                for (int columnCount = columnNames.size() - 1, j = 0; j < columnCount; ++j) {
                    rowVals.add(new CellValue(rowData.get(i).get(j)));
                }
            }

            ((DefaultTableModel) table.getModel()).setDataVector(tableData, columnNames);

            UniversalIoPanel.this.setColumnEditors(
                    table, columnEditors.toArray(new ValueControl[0]),
                    columnIndices
            );
        }

        /**
         * Grows rowData with empty lists until rowIndex exists, so columns can be appended row by
         * row: with two rows present, asking for row 4 adds three.
         */
        private List<Object> getRowValues(int rowIndex) {
            for (int i = rowData.size(); i <= rowIndex; ++i) {
                this.rowData.add(new ArrayList<>());
            }

            return this.rowData.get(rowIndex);
        }

        private void loadTags(Map<String, AdcTag> tags, String rowPrefix, String... columnNames) {
            // One DataOperandField instance edits every tag column.
            final TagSelectorPanel field = new TagSelectorPanel(ProjectManager.getTagDictionary(), new TagDataTypeMap(DataArrayKind.DISCRETE_IN, false), true);
            field.getInputField().setVisibleLength(8);

            for (final String name : columnNames) {
                this.columnNames.add(name);
                this.columnEditors.add(field);
            }

            final List<AdcTag> tagList = new ArrayList<>();

            for (int i = 0; i < this.inputFlags.length; ++i) {
                // Get the tag based on the input/output switch.
                final AdcTag tag = tags.get(
                        ((this.inputFlags[i] == 0) ? "DI-" : "DO-")
                                + rowPrefix
                                + (i + 1)
                );


                tagList.add(tag);
            }

            mapTagsToRows(tagList, columnNames.length);
        }

        /**
         * Distributes a series of tags over the given number of columns and adds their names to the row values.
         *
         * @param universalOutputTags tags in row order, one per column of each row
         */
        private void mapTagsToRows(final List<AdcTag> universalOutputTags, final int numColumns) {
            // The new columns are already in columnNames, so currentCol is the model index of the
            // first of them. numRows uses integer division, which drops tags past the last whole
            // row; with the point column and one tag column, currentCol is 1 and 8 tags give 8
            // rows.
            final int currentCol = this.columnNames.size() - numColumns;
            final int numRows = universalOutputTags.size() / numColumns;

            for (int colIndex = 0; colIndex < numColumns; ++colIndex) {
                final List<AdcTag> mappedTags = new ArrayList<>();

                // Tags are read row-major: with 2 columns, row 3 of column 1 takes index 7.
                for (int rowIndex = 0; rowIndex < numRows; ++rowIndex) {
                    // Get the tag and collect it for this column
                    final AdcTag tag = universalOutputTags.get(
                            rowIndex * numColumns + colIndex
                    );

                    mappedTags.add(tag);

                    // Put the tag name in the row values (empty for placeholders)
                    getRowValues(rowIndex).add(
                            (tag.isIOPlaceholder()) ? "" : tag.getTagName()
                    );
                }

                this.columnTags.put(currentCol + colIndex, mappedTags);
            }
        }

        /**
         * The combo editor and values are registered only for a non-empty column. Each value is
         * appended to its row's list, so earlier columns must already fill every row or values
         * land in the wrong column. The recorded index is columnNames.size() before the add, which
         * is the model column index.
         */
        private void addColumn(List<Integer> modelColumn, String columnName, List<String> displayedValues, List<Integer> actualValues) {
            ValueComboBox editor = new ValueComboBox(displayedValues, actualValues);
            if (modelColumn != null && !modelColumn.isEmpty()) {
                this.columnIndex.put(columnName, this.columnNames.size());
                this.columnNames.add(columnName);
                this.columnEditors.add(editor);

                for (int i = 0; i < modelColumn.size(); ++i) {
                    this.getRowValues(i).add(modelColumn.get(i));
                }
            }
        }

        private void replaceTag(AdcTag tag, String tagName, int row) {
            // The tag currently shown under that name loses its IO address before the new tag
            // takes the row. The new name goes into model column 1 and the tag list under key 1,
            // so the tag column must be column 1. The update event this fires is for column 1, so
            // it does not reach onTypeChanged.
            AdcTag oldTag = ProjectManager.getTagDictionary().findTag(tagName);
            if (oldTag != null) {
                oldTag.setIOAddress("");
            }

            this.table.setValueAt(tag.getName(), row, 1);
            this.columnTags.get(1).set(row, tag);
        }

        /**
         * Reads from the live table rather than rowData, so edits are included; gives one byte per
         * current row.
         */
        private byte[] encodeColumn(int columnIndex, ByteConverter converter) {
            byte[] column = new byte[this.table.getRowCount()];

            for (int row = 0; row < column.length; ++row) {
                column[row] = converter.toByte(this.table.getValueAt(row, columnIndex));
            }

            return column;
        }

        /**
         * Returns null for an unknown name. Each cell must hold an Integer, and only its low 8
         * bits are kept, so 300 becomes 44.
         */
        private byte[] getColumnBytes(String columnName) {
            if (this.columnIndex.containsKey(columnName)) {
                int columnIndex = this.columnIndex.get(columnName);
                return (columnIndex < 0)
                        ? null
                        : encodeColumn(columnIndex, new ByteConverter() {
                    @Override
                    public byte toByte(Object o) {
                        return ((Integer) o).byteValue();
                    }
                });
            } else {
                return null;
            }
        }

        /**
         * Builds three parallel lists with one entry per tag column, in ascending index order and
         * all naming this table, and passes them to applyTagMappings together.
         */
        private void applyToModule(TagNameUndoEdit cc) {
            List<EditableTable> configTables = new ArrayList<>();
            List<Integer> indexes = new ArrayList<>();
            List<List<AdcTag>> tagsList = new ArrayList<>();
            Iterator<Integer> keys = this.getColumnKeys().iterator();

            while (keys.hasNext()) {
                int columnIndex;
                columnIndex = (Integer) keys.next();
                configTables.add(this.table);
                indexes.add(columnIndex);
                tagsList.add(this.columnTags.get(columnIndex));
            }
            UniversalIoPanel.this.applyTagMappings(
                    cc, configTables, indexes, tagsList
            );
        }

        private Set<Integer> getColumnKeys() {
            return this.columnTags.keySet();
        }
    }
}
