/*
 * Edits one high-speed I/O module. The screen holds a name field, an AutoVerifyPanel, a tabbed set
 * of two-column tables and two status-feedback tag selectors for the error code and the ready bit.
 * Each table row names an input point, output point or register and holds an optional status tag.
 * The constructor first reads the point counts and row names from the module, then builds the
 * controls sized to those counts. loadFrom fills the controls from the module's option. isDirty
 * and validateInput gate saving, and collectValues writes the name, verify-panel values and a
 * rebuilt module option into the caller's map. The output and register tables exist only when
 * their counts are above zero, so every later use checks them for null.
 */
package unnamed;

import com.renlalio.apps.formline.FormTextField;
import com.renlalio.apps.pac.plc.module.AutoVerifyPanel;
import com.renlalio.apps.pac.plc.module.HsModulePanel2;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.FormPanel;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.hsio.AdcHsFunctionDefine;
import com.renlalio.common.model.plc.hsio.AdcHsInputModule;
import com.renlalio.common.model.plc.hsio.AdcHsInputModuleOption;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.hsio.AdcHsModuleOption;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class HsModulePanel extends JPanel implements ModuleEditor {
    /**
     * The same row height and table width appear as literals inside buildLayout and createTable,
     * so changing these fields alone changes nothing on screen.
     */
    protected final int rowHeight = 20;
    protected final int tableWidth = 450;
    protected AdcHsModule module;
    protected FormTextField moduleNameField;
    protected AutoVerifyPanel modulePanel;
    protected EditableTable inputTable;
    protected EditableTable outputTable;
    protected EditableTable registerTable;
    protected Vector<String> inputNames;
    protected Vector<String> outputNames;
    protected Vector<String> registerNames;
    protected int inputCount;
    protected int outputCount;
    /**
     * Set by readCounts before buildLayout runs. The zero initialiser is therefore only the value
     * seen before construction finishes.
     */
    protected int registerCount = 0;
    protected TagSelectorPanel errorField;
    protected TagSelectorPanel readyField;
    protected HsModulePanel2 moduleWrapper = null;
    protected TagDictionary dataContext;

    public HsModulePanel(AdcHsModule module, int index) {
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.module = module;
        // The order matters: buildNames fills the counts and name vectors that buildLayout uses to
        // size and label the tables.
        this.dataContext = ProjectManager.getTagDictionary();
        this.buildNames();
        this.buildLayout();
    }

    public HsModulePanel(HsModulePanel2 moduleWrapper, AdcHsModule module, int index) {
        this(module, index);
        // The wrapper is stored only after the full layout is built by the other constructor, so
        // it is still null during buildLayout.
        this.moduleWrapper = moduleWrapper;
    }

    protected void buildLayout() {
        this.setLayout(new GridBagLayout());
        // This replaces the 10-pixel border set by the constructor just before, leaving 5 pixels
        // on every side.
        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets.top = 5;
        constraints.insets.bottom = 0;
        // This one constraints object is reused and changed for every later row.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.FIRST_LINE_START;
        constraints.weightx = 1.0D;
        this.moduleNameField = new FormTextField(16);
        this.moduleNameField.setLabel(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "MODULE_NAME"));
        this.moduleNameField.setMaxLength(16);
        FormPanel alignmentPanel = new FormPanel();
        alignmentPanel.setOpaque(false);
        alignmentPanel.addRow(this.moduleNameField.getLabelComponent(), this.moduleNameField.getPanel());
        this.add(alignmentPanel, constraints);
        // It spans two grid columns below the name row.
        this.modulePanel = new AutoVerifyPanel((AdcModule) this.module);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.gridx = 0;
        ++constraints.gridy;
        constraints.gridwidth = 2;
        this.add(this.modulePanel, constraints);
        ++constraints.gridy;
        constraints.insets.top = 10;
        constraints.insets.left = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.CENTER;
        JTabbedPane tabs = new JTabbedPane();
        JPanel inputPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 1));
        this.inputTable = this.createTable(this.inputCount, this.inputNames);
        inputPanel.add(new JScrollPane(this.inputTable));
        // The input row pitch is 22 pixels when there are no registers and 20 pixels otherwise.
        // With 8 inputs and no registers the table is 8 × 22 = 176 pixels tall.
        int inputRowHeight = this.registerCount > 0 ? 20 : 22;
        int tableHeight = this.inputTable.getRowCount() * inputRowHeight;
        Dimension inputSize = new Dimension(450, tableHeight);
        this.inputTable.setPreferredSize(inputSize);
        Border inputBorder = BorderFactory.createEtchedBorder();
        this.inputTable.setBorder(inputBorder);
        tabs.addTab(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HSX_INPUT_POINTS"), inputPanel);
        if (this.outputCount > 0) {
            JPanel outputPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 1));
            this.outputTable = this.createTable(this.outputCount, this.outputNames);
            outputPanel.add(new JScrollPane(this.outputTable));
            int outputHeight = this.outputTable.getRowCount() * 20;
            // tableHeight tracks the tallest table, so every tab is sized to fit the largest one.
            tableHeight = outputHeight > tableHeight ? outputHeight : tableHeight;
            Dimension outputSize = new Dimension(450, outputHeight);
            this.outputTable.setPreferredSize(outputSize);
            Border outputBorder = BorderFactory.createEtchedBorder();
            this.outputTable.setBorder(outputBorder);
            tabs.addTab(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HSX_OUTPUT_POINTS"), outputPanel);
        }

        if (this.registerCount > 0) {
            JPanel registerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 1));
            this.registerTable = this.createTable(this.registerCount, this.registerNames, true);
            registerPanel.add(new JScrollPane(this.registerTable));
            // The register table gets 16 extra pixels. With 3 registers that is 20 × 3 + 16 = 76.
            int registerHeight = 20 * this.registerTable.getRowCount() + 16;
            tableHeight = registerHeight > tableHeight ? registerHeight : tableHeight;
            Dimension registerSize = new Dimension(450, registerHeight);
            this.registerTable.setPreferredSize(registerSize);
            Border registerBorder = BorderFactory.createEtchedBorder();
            this.registerTable.setBorder(registerBorder);
            tabs.addTab(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HSX_REGISTERS"), registerPanel);
        }

        this.add(tabs, constraints);
        // The tab pane adds 40 pixels of room when registers exist and 44 when they do not.
        // Example: 4 inputs, 2 outputs and 3 registers give max(80, 40, 76) = 80, so the tab pane
        // is 120 pixels tall. With 8 inputs only, it is 176 + 44 = 220.
        int tabsHeight = this.registerCount > 0 ? tableHeight + 40 : tableHeight + 44;
        tabs.setPreferredSize(new Dimension(460, tabsHeight));
        ++constraints.gridy;
        constraints.insets.top = 5;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.LINE_START;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.LINE_START;
        ++constraints.gridy;
        constraints.insets.top = 15;
        // gridy was advanced twice above, so the Status Feedback heading sits one empty grid row
        // below the tabs.
        this.add(new JLabel("<html><u><font size=3>Status Feedback</font></u></html>"), constraints);
        constraints.insets.top = 3;
        ++constraints.gridy;
        constraints.gridx = 0;
        constraints.fill = GridBagConstraints.NONE;
        JPanel statusPanel = new JPanel();
        statusPanel.setLayout(new GridBagLayout());
        statusPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        GridBagConstraints statusConstraints = new GridBagConstraints();
        statusConstraints.gridx = 0;
        statusConstraints.gridy = 0;
        statusConstraints.insets.top = 5;
        statusConstraints.insets.bottom = 5;
        statusConstraints.insets.right = 10;
        statusConstraints.fill = GridBagConstraints.NONE;
        statusConstraints.anchor = GridBagConstraints.WEST;
        statusConstraints.weightx = 1.0D;
        this.errorField = new TagSelectorPanel();
        // The error-code selector takes NUMBER_OUT tags and the ready selector takes BOOLEAN_OUT
        // tags. Each label is read back from the selector after setName.
        this.errorField.configure(ProjectManager.getTagDictionary(), new TagDataTypeMap(DataArrayKind.NUMBER_OUT, false, false));
        this.errorField.setName(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "MODULE_ERROR_CODE"));
        statusPanel.add(new JLabel(this.errorField.getLabel()), statusConstraints);
        ++statusConstraints.gridx;
        statusPanel.add(this.errorField, statusConstraints);
        statusConstraints.gridx = 0;
        ++statusConstraints.gridy;
        this.readyField = new TagSelectorPanel();
        this.readyField.configure(com.renlalio.apps.pac.util.ProjectManager.getTagDictionary(), new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false));
        this.readyField.setName(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "MODULE_READY_BIT"));
        statusPanel.add(new JLabel(this.readyField.getLabel()), statusConstraints);
        ++statusConstraints.gridx;
        statusPanel.add(this.readyField, statusConstraints);
        this.add(statusPanel, constraints);
        ++constraints.gridy;
        constraints.gridx = 0;
        // This trailing glue takes all spare height, so the form stays at the top of the panel.
        constraints.weighty = 1.0D;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        this.add(Box.createGlue(), constraints);
    }

    /**
     * Must run before the name vectors and tables are built, because both loop over these counts.
     */
    protected void readCounts() {
        this.inputCount = this.module.getNumberInputPoints();
        this.outputCount = this.module.getNumberOutputPoints();
        this.registerCount = this.module.getNumberRegisters();
    }

    /**
     * Each row name comes from the module's function code for that slot. The slot kinds are 0 for
     * inputs, 1 for outputs and 3 for registers. A code of 0 falls back to a fixed base plus the
     * index, and the resulting function name is then looked up as a key in the UI resource bundle.
     */
    protected void buildNames() {
        this.readCounts();
        AdcHsModule hsModule = this.module;
        byte inputKind = 0;
        this.inputNames = new Vector();

        for (int index = 0; index < this.inputCount; ++index) {
            int inputFunction = hsModule.getModuleFunction(inputKind, index);
            // Example: input slot 2 with function code 0 uses code 1 + 2 = 3. A non-zero code is
            // used as is.
            String inputName = AdcHsFunctionDefine.GetFunctionName(inputFunction == 0 ? 1 + index : inputFunction);
            this.inputNames.add(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", inputName));
        }

        this.outputNames = new Vector();

        for (int index = 0; index < this.outputCount; ++index) {
            int outputFunction = hsModule.getModuleFunction(1, index);
            // Outputs fall back from base 13, so output slot 0 uses code 13.
            String outputName = AdcHsFunctionDefine.GetFunctionName(outputFunction == 0 ? 13 + index : outputFunction);
            this.outputNames.add(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", outputName));
        }

        this.registerNames = new Vector();

        for (int index = 0; index < this.registerCount; ++index) {
            int registerFunction = hsModule.getModuleFunction(3, index);
            // Registers fall back from base 121, so register slot 1 uses code 122.
            String registerName = AdcHsFunctionDefine.GetFunctionName(registerFunction == 0 ? 121 + index : registerFunction);
            this.registerNames.add(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", registerName));
        }

    }

    protected EditableTable createTable(int rowCount, Vector<String> names) {
        return this.createTable(rowCount, names, false);
    }

    /**
     * Builds a table with a fixed number of rows and two columns. Column 0 holds the point
     * description, and column 1 holds the status tag. The registers flag changes only which tag
     * type column 1 accepts.
     */
    protected EditableTable createTable(int rowCount, Vector<String> names, boolean registers) {
        EditableTable table = new EditableTable();
        DefaultTableModel model = new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Only the status-tag column is editable, so the point descriptions filled in from
                // the option stay read-only.
                return column > 0;
            }
        };
        Vector columnNames = new Vector();
        columnNames.add(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HSX_POINT_DESC"));
        columnNames.add(ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HSX_STATUS_TAG"));
        model.setColumnIdentifiers(columnNames);
        model.setRowCount(rowCount);
        table.setRowHeight(20);
        table.setModel(model);
        table.setIntercellSpacing(new Dimension(3, 0));
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
            }
        });
        ValueControl[] editors = new ValueControl[2];
        editors[0] = new ValueTextField();
        // Register rows take INTEGER_OUT tags, while input and output rows take BOOLEAN_OUT tags.
        editors[1] = new TagSelectorPanel(this.dataContext, registers ? new TagDataTypeMap(DataArrayKind.INTEGER_OUT, false, false) : new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false));
        table.setValueEditors(editors);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setPaintBackground(false);
        int totalWidth = 0;
        TableColumnModel columnModel = table.getColumnModel();
        Iterator columns = Collections.list(columnModel.getColumns()).iterator();

        while (columns.hasNext()) {
            TableColumn column = (TableColumn) columns.next();
            totalWidth += column.getPreferredWidth();
        }

        // The columns' summed preferred width is split evenly, so the two columns always start out
        // equal in width.
        columnModel.getColumn(0).setPreferredWidth(totalWidth / 2);
        columnModel.getColumn(1).setPreferredWidth(totalWidth / 2);
        return table;
    }

    @Override
    public List<? extends JTable> getTables() {
        // The list always has three entries in input, output, register order. The output and
        // register entries are null when the module has none of that kind.
        return Arrays.asList(this.inputTable, this.outputTable, this.registerTable);
    }

    // Maps each GS input to its function label, followed by the assigned status tag when there is one.
    public Map<Integer, String> getRegisterStatusMap() {
        // Each GS input vector holds the map key at position 0 and a function code at position 1.
        // The code is turned into a function name, and that name is turned into a point name and a
        // list-box name. Only the input table is searched for a row whose description equals the
        // point name.
        HashMap statusMap = new HashMap();

        try {
            ArrayList gsInputs = this.module.getGSInputs();
            DefaultTableModel model = (DefaultTableModel) this.inputTable.getModel();
            Vector rows = model.getDataVector();
            Iterator inputs = gsInputs.iterator();

            while (true) {
                while (inputs.hasNext()) {
                    Vector gsInput = (Vector) inputs.next();
                    String functionName = AdcHsFunctionDefine.GetFunctionName(((Integer) gsInput.get(1)).intValue());
                    String pointName = AdcHsFunctionDefine.GetFunctionName(functionName);
                    String listboxName = AdcHsFunctionDefine.GetFunctionNameListbox(functionName);
                    String label = "";

                    for (int row = 0; row < rows.size(); ++row) {
                        // The label is reset on every row, so a full scan with no match leaves the
                        // list-box name alone. When the input table has no rows, the label stays
                        // empty.
                        label = listboxName;
                        Vector rowData = (Vector) rows.elementAt(row);
                        ValueHolder cell = rowData.get(0) == null ? null : (ValueHolder) rowData.get(0);
                        String description = cell == null ? null : (String) cell.getValue();
                        if (description != null && description.equals(pointName)) {
                            cell = rowData.get(1) == null ? null : (ValueHolder) rowData.get(1);
                            AdcDataOperand tag = cell == null ? null : (AdcDataOperand) cell.getValue();
                            if (tag != null) {
                                label = label + ": " + tag.getTagName();
                            }
                            break;
                        }
                    }

                    statusMap.put((Integer) gsInput.get(0), label);
                }

                return statusMap;
            }
        } catch (Exception e) {
            return statusMap;
        }
    }

    @Override
    public List<Operand> getStatusFields() {
        ArrayList fields = new ArrayList();
        fields.addAll(this.inputTable.getColumnTags(1));
        if (this.outputTable != null) {
            fields.addAll(this.outputTable.getColumnTags(1));
        }

        if (this.registerTable != null) {
            fields.addAll(this.registerTable.getColumnTags(1));
        }

        fields.add(this.errorField);
        fields.add(this.readyField);
        return fields;
    }

    @Override
    public HashMap<String, Object> collectValues(HashMap<String, Object> values, int index) {
        HashMap result = values;
        if (this.isDirty()) {
            if (this.moduleNameField.isChanged()) {
                result.put("ModuleName", (String) this.moduleNameField.getValue());
            }

            HashMap moduleValues = new HashMap();
            // The caller's own map is placed under the module key, so applyValues writes the
            // verify-panel entries straight into it rather than into a copy.
            moduleValues.put(this.module, result);
            this.modulePanel.applyValues(null, moduleValues);
            values.put("ModOption", this.buildModuleOption());
        }

        return result;
    }

    protected AdcHsModuleOption buildModuleOption() {
        // The module must be an AdcHsInputModule for this cast to succeed. The copy keeps every
        // setting of the current option, and only the edited tables and fields are replaced.
        AdcHsInputModuleOption currentOption = ((AdcHsInputModule) this.module).getModOption();
        AdcHsInputModuleOption option = new AdcHsInputModuleOption(currentOption);
        if (this.inputTable.isModified()) {
            // Each table's row count, taken from the current option, is used as the initial
            // capacity of the tag vector.
            option.setInputStatusTags(this.collectStatusTags(this.inputTable, currentOption.getNumberOfInputPoints()));
        }

        if (this.outputTable != null && this.outputTable.isModified()) {
            option.setOutputStatusTags(this.collectStatusTags(this.outputTable, currentOption.getNumberOfOutputPoints()));
        }

        if (this.registerTable != null && this.registerTable.isModified()) {
            option.setRegisterStatusTags(this.collectStatusTags(this.registerTable, currentOption.getNumberOfRegisters()));
        }

        if (this.errorField.isModified2()) {
            option.setModuleError((AdcDataOperand) this.errorField.getValue());
        }

        if (this.readyField.isModified2()) {
            option.setModuleReady((AdcDataOperand) this.readyField.getValue());
        }

        return option;
    }

    /**
     * Returns one entry per table row, in row order. The entry is the operand in column 1, or null
     * when the row is absent, the cell is empty, or its tag is marked deleted. A null table value
     * gives an empty vector.
     */
    protected Vector<AdcDataOperand> collectStatusTags(EditableTable table, int capacity) {
        Vector tags = new Vector(capacity);
        Vector tableValue = (Vector) table.getValue();
        int position = 0;
        if (tableValue != null) {
            Object row = null;
            Iterator rows = tableValue.iterator();

            while (rows.hasNext()) {
                Object rowData = rows.next();
                AdcDataOperand operand;
                if (rowData != null) {
                    operand = (AdcDataOperand) ((Vector) rowData).get(1);
                    if (operand != null && operand.getTag().isDeleted()) {
                        operand = null;
                    }
                } else {
                    operand = null;
                }

                tags.add(position++, operand);
            }
        }

        return tags;
    }

    @Override
    public void loadFrom(int index) {
        // The index is not used. When the module has no option, the tables and status fields keep
        // whatever they held before.
        this.moduleNameField.setValue(this.module.getModuleName());
        AdcHsModuleOption option = this.module.getModOption();
        if (option != null) {
            this.applyOption(option);
        }

    }

    @Override
    public void unload(int index) {
    }

    protected void applyOption(AdcHsModuleOption option) {
        // setValue2 marks the loaded data as the baseline against which isModified is later
        // measured.
        this.inputTable.setValue2(option.getInputTableData());
        if (this.outputTable != null) {
            this.outputTable.setValue2(option.getOutputTableData());
        }

        if (this.registerTable != null) {
            this.registerTable.setValue2(option.getRegisterTableData());
        }

        this.errorField.setValue2(option.getModuleError());
        this.readyField.setValue2(option.getModuleReady());
    }

    @Override
    public boolean validateInput() {
        // Only a changed name is checked. It is rejected when it is null or blank after trimming,
        // or when the current PLC already has a high-speed module with that name. The untrimmed
        // text is what gets looked up.
        if (this.moduleNameField.isChanged()) {
            String name = (String) this.moduleNameField.getValue();
            if (name == null || name.toString().trim().length() == 0) {
                MessageDialogs.showError(this, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HSIO_MODULE_NAME_UNSET"), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                return false;
            }

            if (PlcSessionManager.getCurrentPlc().getHsModule(name) != null) {
                MessageDialogs.showError(this, ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "HSIO_MODULE_NAME_EXIST"), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                return false;
            }
        }

        return true;
    }

    public boolean isDirty() {
        // Verify-panel edits are found by letting applyValues fill a scratch map under the module
        // key. A non-empty map means that panel changed.
        HashMap values = new HashMap();
        HashMap moduleValues = new HashMap();
        values.put(this.module, moduleValues);
        this.modulePanel.applyValues(null, values);
        boolean changed = (this.moduleNameField.isChanged() || !moduleValues.isEmpty() || this.errorField.isModified2() || this.readyField.isModified2() || this.inputTable.isModified() || this.outputTable != null && this.outputTable.isModified() ? 1 : 0) != 0;
        // The output and register tables count only when they exist.
        return changed || this.registerTable != null && this.registerTable.isModified();
    }

    @Override
    public int getTabIndex() {
        // Always returns -1.
        return -1;
    }
}
