/*
 * Builds one tab of I/O point settings for a CPU module as a table, laid out and filled according
 * to the point kind: analog (AIO), digital input (DI) or digital output (DO). The constructor
 * stores the kind and optional per-row editor bindings, builds the layout, adds columns from the
 * module's option arrays and commits them. For analog pages it then relabels the channels and
 * binds placeholder tags. Callers bind or clear tags in rows and listen to model or cell changes
 * through the public methods. When the dialog saves, collectChanges ends any edit in progress and
 * writes whole columns back to the module under property names that depend on the kind.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagNameUndoEdit;
import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.ModuleDialogListener;
import com.renlalio.apps.pac.plc.module.ModulePanel.Spacer;
import com.renlalio.apps.pac.plc.module.ModuleViewTypes.ColumnBinding;
import com.renlalio.apps.pac.plc.module.ModuleViewTypes.IoKind;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.plc.AdcIoModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.FunctionalModule;
import com.renlalio.common.model.plc.p1.BrickAnalogCpuModule;
import com.renlalio.common.model.plc.p1.BrickCpuModule;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import unnamed.CellWidget;
import unnamed.EditableTable;
import unnamed.EditableTable.CellChangeListener;
import unnamed.TagListBuilder;
import unnamed.ValueControl;

public class CpuIoPointsPanel extends AbstractIoModulePage {

    private EditableTable pointTable;
    private IoKind pointType;
    /**
     * Icon for this page, chosen in the constructor by point kind and returned by getIcon.
     */
    private ImageIcon statusIcon;

    /**
     * Optional per-row editor and renderer overrides. When both are set, the table checks them for
     * matching rows and model columns before falling back to its defaults.
     */
    private ColumnBinding primaryEditor;
    private ColumnBinding secondaryEditor;

    private BrickCpuModule cpuModule;

    public CpuIoPointsPanel() {
        buildLayout();
    }

    public CpuIoPointsPanel(AdcPlc plc, AdcModule module, ModuleDialogListener mcl, IoKind type, boolean canWrite) {
        // Delegates with no editor bindings, so a plain ConfigTable is created.
        this(plc, module, mcl, type, canWrite, null, null);
    }

    public CpuIoPointsPanel(AdcPlc plc, AdcModule module, ModuleDialogListener mcl, IoKind type, boolean canWrite,
                            ColumnBinding primary, ColumnBinding secondary) {
        super(canWrite);
        cpuModule = (BrickCpuModule) module;

        // The kind and the bindings must be stored before buildLayout, which reads them to choose
        // the table class and the layout.
        pointType = type;
        primaryEditor = primary;
        secondaryEditor = secondary;

        buildLayout();

        if (type.equals(IoKind.AIO)) {
            // Analog pages get their channel rows and columns only when the module supports analog
            // I/O; the icon below is set either way.
            if (cpuModule.supportsAnalogIO()) {
                addSingleColumnTable(pointTable, "Channel");

                // Creates four rows, one per analog channel. The analog relabelling and tag
                // binding later in the constructor assume exactly these rows.
                addAnalogChannels(pointTable, "User Tags", 4);

                // Type
                addByteListColumn(pointTable,
                                cpuModule.getTypeColName(),
                                cpuModule.getChannelOption(),
                                cpuModule.getATypeLabels(),
                                cpuModule.getATypeValues());

                addIntColumnGroup(pointTable,
                                cpuModule.getStopModeValue(),
                                cpuModule.getStopValueColNames());

                addStatusColumn(pointTable,
                                cpuModule.getChannelUnderRangeStatus(),
                                "<html>Under Range<br>Error");

                addStatusColumn(pointTable,
                                cpuModule.getChannelOverRangeStatus(),
                                "<html>Over Range<br>Error");
            }
            statusIcon = new ImageIcon(EthernetPortPanel.class.getResource("/apps/images/cyan_square.png"));
        } else {
            // The tab index and table title depend only on the kind. Any kind other than DI or DO
            // gets 0 and an empty title.
            int tabIndex;
            switch (type) {
                case DI:
                    tabIndex = 11;
                    break;
                case DO:
                    tabIndex = 12;
                    break;
                default:
                    tabIndex = 0;
                    break;
            }

            String tableName;
            switch (type) {
                case DI:
                    tableName = "Input Point";
                    break;
                case DO:
                    tableName = "Output Point";
                    break;
                default:
                    tableName = "";
            }

            // Digital pages start from the tag list built for the module's dio function, which is
            // passed to the table builder together with the tab index.
            List<AdcTag> tags = TagListBuilder.createTagList(ProjectManager.getTagDictionary(), cpuModule,
                            FunctionalModule.ModuleFunction.dio);
            addTableWithTags(pointTable, tabIndex, tags, tableName);
            if (type.equals(IoKind.DI)) {
                addByteListColumn(pointTable,
                                cpuModule.getTypeColName(),
                                cpuModule.getInputTypeOption(),
                                cpuModule.getDITypeLabels(),
                                cpuModule.getDITypeValues());

                // Element 0 is taken as the integer choices and element 1 as their display strings
                // for the input-filter columns.
                List<?> freqLists = BrickCpuModule.DICutoffFreqStatus.GetComboLists();
                addIntColumns(pointTable,
                                cpuModule.getInputFilterValue(),
                                cpuModule.getInputFilterColNames(),
                                (List<Integer>) freqLists.get(0),
                                (List<String>) freqLists.get(1));
                addIntColumnGroup(pointTable,
                                cpuModule.getInputCutoffFreqValue(),
                                cpuModule.getInputCutoffFreqColNames());

                statusIcon = new ImageIcon(EthernetPortPanel.class.getResource("/apps/images/yellow_square.png"));
            } else if (type.equals(IoKind.DO)) {
                addByteListColumn(pointTable,
                                cpuModule.getTypeColName(),
                                cpuModule.getOutputTypeOption(),
                                cpuModule.getDOTypeLabels(),
                                cpuModule.getDOTypeValues());

                statusIcon = new ImageIcon(EthernetPortPanel.class.getResource("/apps/images/blue_square.png"));
            }
        }

        // Called once all columns exist, before the analog rows are relabelled and bound.
        commitAll();

        // Uses the same condition as the column building above, so these steps only touch rows
        // that were created.
        if (cpuModule.supportsAnalogIO() && type.equals(IoKind.AIO)) {
            updateAioLabels(pointTable);
            bindAnalogTags(pointTable);
        }
    }

    public void addTableListener(TableModelListener listener) {
        ((DefaultTableModel) pointTable.getModel()).addTableModelListener(listener);
    }

    public DefaultTableModel getTableModel() {
        return (DefaultTableModel) pointTable.getModel();
    }

    public void bindTag(AdcTag tag, int row) {
        // A null tag is ignored here and in the two bind methods below, leaving the row unchanged.
        if (tag != null)
            setTagInRow(tag, row, pointTable);
    }

    public void bindPlaceholderTag(AdcTag tag, String type, int row) {
        if (tag != null)
            setPlaceholderTag(tag, type, row, pointTable);
    }

    public void bindTagRange(AdcTag tag, int row, int endRow) {
        if (tag != null)
            setTagInCell(tag, row, endRow, pointTable);
    }

    public void clearRow(int row) {
        clearTableRow(row, pointTable);
    }

    public void clearRowRange(int startRow, int endRow) {
        clearCell(startRow, endRow, pointTable);
    }

    public void addCellListener(CellChangeListener listener) {
        pointTable.addCellListener(listener);
    }

    private void buildLayout() {

        setBorder(new LineBorder(Color.WHITE));

        setLayout(new GridBagLayout());

        int rowIndex = 0;

        // for non-AIO pages
        if (!IoKind.AIO.equals(pointType)) {

            // Spacing
            Spacer strut = new Spacer();
            add(strut, new GridBagConstraints(0, rowIndex++,
                            2, 1,
                            0.0, 0.0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE,
                            new Insets(15, 5, 15, 5), 0, 0));
        }

        // The table is subclassed only when both bindings are given.
        if (primaryEditor != null && secondaryEditor != null) {
            pointTable = new EditableTable("Table1") {
                @Override
                public TableCellEditor getCellEditor(int row, int column) {
                    // Bindings name model columns, so the view column is converted before
                    // comparing. A cell matching both bindings gets the primary editor.
                    int modelColumn = convertColumnIndexToModel(column);
                    if (primaryEditor != null &&
                                    primaryEditor.containsValue(row) &&
                                    primaryEditor.getColumn() == modelColumn) {
                        return primaryEditor.getEditor();
                    } else if (secondaryEditor != null &&
                                    secondaryEditor.containsValue(row) &&
                                    secondaryEditor.getColumn() == modelColumn) {
                        return secondaryEditor.getEditor();
                    }
                    return super.getCellEditor(row, column);
                }

                @Override
                public TableCellRenderer getCellRenderer(int row, int column) {
                    // The renderer lookup mirrors the editor lookup, so a bound cell is drawn by
                    // the same binding that edits it.
                    int modelColumn = convertColumnIndexToModel(column);
                    if (primaryEditor != null &&
                                    primaryEditor.containsValue(row) &&
                                    primaryEditor.getColumn() == modelColumn) {
                        return primaryEditor.getRenderer();
                    } else if (secondaryEditor != null &&
                                    secondaryEditor.containsValue(row) &&
                                    secondaryEditor.getColumn() == modelColumn) {
                        return secondaryEditor.getRenderer();
                    }
                    return super.getCellRenderer(row, column);
                }
            };
        } else {
            pointTable = new EditableTable("Table1");
        }
        // The model starts with two unnamed columns and no rows; the column-adding helpers called
        // from the constructor fill it.
        pointTable.setModel(new DefaultTableModel(new Object[][]{},
                        new String[]{"", ""}));
        // Reordering and resizing are disabled, so the columns stay in the order and width they
        // were added with.
        pointTable.getTableHeader().setReorderingAllowed(false);
        pointTable.getTableHeader().setResizingAllowed(false);

        JScrollPane scrollPane = new JScrollPane(pointTable);
        scrollPane.setName("Points");

        // Table for AIO pages
        if (IoKind.AIO.equals(pointType)) {

            // The analog layout is a strut, then the table stretched only horizontally, then a
            // bottom strut with weighty 1.0 that takes all spare height. This keeps the table at
            // its natural height at the top.
            add(Box.createVerticalStrut(40),
                            new GridBagConstraints(0, rowIndex++,
                                            1, 1,
                                            0.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(15, 5, 15, 5), 0, 0));

            add(scrollPane,
                            new GridBagConstraints(0, rowIndex++,
                                            1, 1,
                                            1.0, 0.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(0, 5, 5, 5), 0, 0));

            add(Box.createVerticalStrut(10),
                            new GridBagConstraints(0, rowIndex,
                                            1, 1,
                                            0.0, 1.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.VERTICAL,
                                            new Insets(0, 5, 5, 5), 0, 0));
        }
        // else Table for DI and DO pages
        else {
            // Digital pages let the scroll pane fill both directions and take all spare space.
            add(scrollPane,
                            new GridBagConstraints(0, rowIndex,
                                            1, 1,
                                            1.0, 1.0,
                                            GridBagConstraints.WEST,
                                            GridBagConstraints.BOTH,
                                            new Insets(0, 5, 5, 5), 0, 0));
        }
    }

    public ImageIcon getIcon() {
        return statusIcon;
    }

    private void bindAnalogTags(EditableTable table) {
        // Row ii holds channel ii+1, so the 1-based channel number selects the placeholder tag
        // names, and the first name is looked up in the reference table. For example, options {1,
        // 3, 0, 4} bind an output tag to row 0 and input tags to rows 1 and 3, and leave row 2
        // alone. A name not found gives null, which bindTag ignores.
        byte[] channelTypes = cpuModule.getChannelOption();

        for (int ii = 0; ii < channelTypes.length; ii++) {
            // channel options 1 and 2 are outputs, 3 and 4 are inputs
            if (channelTypes[ii] == 1
                            || channelTypes[ii] == 2) {
                List<String> names = BrickAnalogCpuModule.SelectiveIOPlaceholderTags.getOutputTagnameList(ii + 1);
                AdcTag tag = ProjectManager.getTagDictionary().findTag(names.get(0));
                bindTag(tag, ii);
            } else if (channelTypes[ii] == 3
                            || channelTypes[ii] == 4) {
                List<String> names = BrickAnalogCpuModule.SelectiveIOPlaceholderTags.getInputTagnameList(ii + 1);
                AdcTag tag = ProjectManager.getTagDictionary().findTag(names.get(0));
                bindTag(tag, ii);
            }
        }
    }

    private void updateAioLabels(EditableTable table) {
        // Replaces the channel widget in column 0 of the first four rows with a text label built
        // from its integer value. Values 1 to 3 give AIO1 to AIO3, and any other value gives AIO4.
        // At least four rows must exist, as the AIO constructor branch provides.
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        for (int ii = 0; ii < 4; ii++) {
            CellWidget fixedCell = (CellWidget) model.getValueAt(ii, 0);
            Integer channel = (Integer) fixedCell.getValue();
            model.setValueAt(channel == 1 ? "AIO1" :
                            channel == 2 ? "AIO2" :
                                            channel == 3 ? "AIO3" : "AIO4", ii, 0);
        }
    }

    @Override
    public List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> getTagEntries() {

        List<AbstractMap.SimpleEntry<AdcAbstractTag, ValueControl>> entries = new ArrayList<>();

        // On AIO pages, each row's column-1 widget is paired with the tag the table holds for that
        // row in column 1, and rows lacking either are skipped. colTags is indexed by row, so it
        // needs an entry for every model row. Other kinds defer to collectEntries.
        if (pointType.equals(IoKind.AIO)) {
            DefaultTableModel model = getTableModel();
            Vector<Vector> data = model.getDataVector();

            List<AdcTag> colTags = getColumnTags(1, pointTable);

            int nRows = data.size();
            for (int ii = 0; ii < nRows; ii++) {
                ValueControl widget = (ValueControl) data.get(ii).get(1);
                AdcTag tag = colTags.get(ii);
                if (widget != null && tag != null) {
                    entries.add(new AbstractMap.SimpleEntry<>(tag, widget));
                }
            }
        } else {
            collectEntries(entries);
        }

        return entries;
    }

    @Override
    public void stopEditing() {
        // Commits a cell edit in progress so the model holds the typed value before it is read.
        if (pointTable.isEditing())
            pointTable.getCellEditor().stopCellEditing();
    }

    @Override
    public void collectChanges(TagNameUndoEdit configContext,
                               HashMap<Object, HashMap<String, Object>> changes) {

        // Editing is stopped and the tables are applied before any column is read, so the last
        // edited cell is included.
        stopEditing();
        applyToTables(configContext);

        // Each kind writes whole columns under its own property names. DI writes the type, filter
        // and cutoff columns, DO writes only the type, and AIO writes the channel option and
        // stop-mode columns. Where a column group has several names, only the first name is read.
        if (pointType.equals(IoKind.DI)) {
            putColumnChange(changes, cpuModule, "InputTypeOption", getByteColumn(pointTable, cpuModule.getTypeColName()));
            putColumnChange(changes, cpuModule, "InputFilterValue", getIntColumn(pointTable, cpuModule.getInputFilterColNames()[0]));
            putColumnChange(changes, cpuModule, "InputCutoffFreqValue", getStringColumn(pointTable, cpuModule.getInputCutoffFreqColNames()[0]));
        } else if (pointType.equals(IoKind.DO)) {
            putColumnChange(changes, cpuModule, "OutputTypeOption", getByteColumn(pointTable, cpuModule.getTypeColName()));
        } else {
            putColumnChange(changes, cpuModule, "ChannelOption", getByteColumn(pointTable, cpuModule.getTypeColName()));
            putColumnChange(changes, cpuModule, "StopModeValue", getIntColumn(pointTable, cpuModule.getStopValueColNames()[0]));
        }
    }

    @Override
    protected AdcIoModule getModule() {
        return cpuModule;
    }
}
