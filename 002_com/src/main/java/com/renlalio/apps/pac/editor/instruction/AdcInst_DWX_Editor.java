package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.instruction.AdcDWXConfiguration;
import com.renlalio.common.model.instruction.AdcDWXMapping;
import com.renlalio.common.model.instruction.AdcDWXProcedure;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.bizwaredirect.DataWorxConfiguration;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import unnamed.AppLogger;
import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.EditableTable;
import unnamed.InstructionEditorPanel;
import unnamed.IpAddressField;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.ResourceLoader;
import unnamed.TagDataTypeMap;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueControl;
import unnamed.ValueHolder;
import unnamed.ValueTextField;

/**
 * Editor dialog for a DWX (DataWorx Request) instruction: the Ethernet port, the DataWorx
 * configuration imported from its export file (server, address and procedures), the procedure to
 * run with the tags its fields map to, the polling settings and the status tags.
 */
public class AdcInst_DWX_Editor extends AbstractNetworkPollEditor {
    private InstructionEditorPanel commentField;
    private ValueComboBox ethernetPortCombo;
    private ValueTextField configPathField;
    private JButton browseButton;
    /** Holds the imported configuration; it has no control of its own. */
    private ValueHolder configuration = new ValueHolder();
    private JLabel serverNameLabel;
    private IpAddressField ipAddressField;
    private JLabel tcpPortLabel;
    private ValueComboBox procedureCombo;
    private EditableTable mappingTable;
    private EditableTable whereTable;
    private CheckBoxEditor autoPollingBox;
    private NumericField pollingRateField;
    private NumericField pollingOffsetField;
    private TagSelectorPanel inProgressField;
    private TagSelectorPanel completeField;
    private TagSelectorPanel successField;
    private TagSelectorPanel errorField;
    private TagSelectorPanel timeoutField;
    private TagSelectorPanel errorStringField;

    public AdcInst_DWX_Editor(Frame owner, AdcInstruction instruction) {
        super(owner, instruction);
        initComponents();
        commentField.bindInstruction(this);

        List<String> ports = ProjectManager.getRungHelper().getEthernetPortNames();
        ethernetPortCombo.setLabels(ports.isEmpty() ? Arrays.asList("No Ethernet Port Configured") : ports);

        TagDataTypeMap booleanOutMap = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false);
        TagSelectorPanel[] bits = {inProgressField, completeField, successField, errorField, timeoutField};
        String[] names = {"In Progress", "Complete", "Success", "Error", "Timeout"};
        String[] labels = {"InProgress", "Complete", "Success", "Error", "Timeout"};
        for (int i = 0; i < bits.length; i++) {
            bits[i].configure(tagContext, booleanOutMap);
            bits[i].setName(names[i]);
            bits[i].setLabel(labels[i]);
        }
        errorStringField.configure(tagContext, new TagDataTypeMap(DataArrayKind.STRING_OUT, false, false));
        errorStringField.setName("Exception Response String");
        errorStringField.setLabel("ExcResponse");

        applyEntries(Arrays.asList("Comment", "EthernetPortName", "ServerConfigPath", "AdcDWXConfiguration",
                "SlaveIpAddress", "ProcedureID", "MappingTable", "WhereTable", "AutoPolling", "PollingRate",
                "PollingOffset", "BusyBit", "CompleteBit", "SuccessBit", "ErrorBit", "TimeoutBit", "ErrorString"),
                Arrays.<ValueControl>asList(commentField, ethernetPortCombo, configPathField, configuration,
                        ipAddressField, procedureCombo, mappingTable, whereTable, autoPollingBox, pollingRateField,
                        pollingOffsetField, inProgressField, completeField, successField, errorField, timeoutField,
                        errorStringField));
        // The procedure list comes from the saved configuration; the controls are loaded again so
        // the combo shows the saved procedure once it holds the list.
        showConfiguration();
        refreshControls();

        browseButton.addActionListener(e -> importConfiguration());
        procedureCombo.addActionListener(e -> showMappings());
        autoPollingBox.addActionListener(e -> updatePollingEnabled());
        updatePollingEnabled();
        pack();
    }

    /**
     * Reads the configuration DataWorx exports, a serialized DataWorxConfiguration, from a file the
     * user picks in the DataWorx import folder.
     */
    private void importConfiguration() {
        DriveChooser chooser = new DriveChooser(AppSettings.getDwxImportDir(),
                ResourceLoader.loadImageResource("apps/images/open.png"));
        chooser.setDialogType(DriveChooser.OPEN_DIALOG);
        chooser.setDialogTitle("Select DataWorx Project");
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            try (FileInputStream fileIn = new FileInputStream(file);
                    ObjectInputStream in = new ObjectInputStream(fileIn)) {
                AdcDWXConfiguration config = new AdcDWXConfiguration((DataWorxConfiguration) in.readObject());
                AppSettings.setDwxImportDir(file.getParent());
                configPathField.setDisplayValue(file.getPath());
                configuration.setDisplayValue(config);
                ipAddressField.setDisplayValue(config.getIPAddress());
                showConfiguration();
                procedureCombo.setDisplayValue(-1);
                showMappings();
            } catch (Exception ex) {
                AppLogger.logError(ex);
                MessageDialogs.showError(this, "Cannot read the DataWorx project " + file.getPath(), "Error");
            }
        }
    }

    /**
     * Shows the server of the configuration held and lists its procedures after "Undefined
     * Procedure" (id -1).
     */
    private void showConfiguration() {
        AdcDWXConfiguration config = (AdcDWXConfiguration) configuration.getValue();
        List<String> names = new ArrayList<>(Arrays.asList("Undefined Procedure"));
        List<Integer> ids = new ArrayList<>(Arrays.asList(-1));
        if (config != null && config.getAdcProcedures() != null) {
            for (AdcDWXProcedure p : config.getAdcProcedures()) {
                names.add(p.getProcedureComboName());
                ids.add(p.getProcedureID());
            }
        }
        serverNameLabel.setText(config != null ? config.getServerName() : "");
        tcpPortLabel.setText(config != null ? Integer.toString(config.getPort()) : "");
        procedureCombo.onValuesChanged(names, ids);
    }

    /**
     * Fills the two tables with the fields of the chosen procedure and the tags they map to.
     */
    private void showMappings() {
        AdcDWXConfiguration config = (AdcDWXConfiguration) configuration.getValue();
        Object id = procedureCombo.getValue();
        AdcDWXProcedure procedure = config != null && id instanceof Integer ? config.getProcedure((Integer) id) : null;
        mappingTable.setDisplayValue(rows(procedure != null ? procedure.getAdcMappings() : null));
        whereTable.setDisplayValue(rows(procedure != null ? procedure.getAdcWhereMappings() : null));
    }

    private static Vector<Vector<Object>> rows(List<AdcDWXMapping> mappings) {
        Vector<Vector<Object>> rows = new Vector<>();
        if (mappings != null) {
            for (AdcDWXMapping m : mappings) {
                rows.add(new Vector<Object>(Arrays.asList(m.getFieldAlias(), m.getDataOperand())));
            }
        }
        return rows;
    }

    private void updatePollingEnabled() {
        pollingRateField.setEnabled(autoPollingBox.isSelected());
        pollingOffsetField.setEnabled(autoPollingBox.isSelected());
    }

    @Override
    protected boolean verify() {
        Object id = procedureCombo.getValue();
        if (!(id instanceof Integer) || (Integer) id == -1) {
            MessageDialogs.showError(this, "A DataWorx procedure must be selected.", "Error");
            return false;
        }
        return !autoPollingBox.isSelected()
                || validateAutoPollRateThird(getAutoPollRate()) && validateAutoPollOffset(getAutoPollOffset());
    }

    /**
     * None of the status tags is required; the procedure is checked by verify.
     */
    @Override
    protected Collection<Operand> getOperandsForValidation() {
        return new ArrayList<Operand>();
    }

    @Override
    public Collection<Operand> getOperands() {
        return Arrays.<Operand>asList(inProgressField, completeField, successField, errorField, timeoutField,
                errorStringField);
    }

    @Override
    protected Integer getTcpPort() {
        AdcDWXConfiguration config = (AdcDWXConfiguration) configuration.getValue();
        return config != null ? config.getPort() : null;
    }

    @Override
    protected Integer getSlaveNode() {
        return null;
    }

    @Override
    protected Integer getAutoPollRate() {
        return (Integer) pollingRateField.getValue();
    }

    @Override
    protected Integer getAutoPollOffset() {
        return (Integer) pollingOffsetField.getValue();
    }

    @Override
    protected Integer getSkipPercentage() {
        return null;
    }

    private static JPanel row(JComponent... components) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        for (int i = 0; i < components.length; i++) {
            if (i > 0) {
                panel.add(Box.createHorizontalStrut(5));
            }
            panel.add(components[i]);
        }
        return panel;
    }

    private static EditableTable mappingTable(String fieldTitle) {
        EditableTable table = new EditableTable();
        table.setModel(new DefaultTableModel(new Object[0][2], new String[] {fieldTitle, "Tag"}));
        // The fields and their tags come from the DataWorx configuration, so they are shown only.
        table.setCellEditableChecker((row, column) -> false);
        table.setEditorsAndRenderers(new TableCellEditor[2],
                new TableCellRenderer[] {null, new EditableTable.TagRenderer()});
        return table;
    }

    private static GridBagConstraints at(int x, int y, int width) {
        return new GridBagConstraints(x, y, width, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0);
    }

    private void initComponents() {
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(createHeaderPanel(), new GridBagConstraints(0, 0, 2, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));

        JPanel left = new JPanel(new GridBagLayout());
        ethernetPortCombo = new ValueComboBox();
        left.add(row(new JLabel("Ethernet Port"), ethernetPortCombo), at(0, 0, 2));
        configPathField = new ValueTextField(30, true);
        configPathField.setEditable(false);
        browseButton = new JButton("Browse...");
        left.add(row(new JLabel("DataWorx Project"), configPathField, browseButton), at(0, 1, 2));
        serverNameLabel = new JLabel();
        left.add(row(new JLabel("Server Name"), serverNameLabel), at(0, 2, 2));
        ipAddressField = new IpAddressField();
        tcpPortLabel = new JLabel();
        left.add(row(new JLabel("IP Address"), ipAddressField, new JLabel("TCP Port"), tcpPortLabel), at(0, 3, 2));
        procedureCombo = new ValueComboBox();
        left.add(row(new JLabel("Procedure"), procedureCombo), at(0, 4, 2));
        mappingTable = mappingTable("Field");
        JScrollPane mappingPane = new JScrollPane(mappingTable);
        mappingPane.setPreferredSize(new Dimension(400, 100));
        left.add(mappingPane, at(0, 5, 2));
        whereTable = mappingTable("Where Field");
        JScrollPane wherePane = new JScrollPane(whereTable);
        wherePane.setPreferredSize(new Dimension(400, 80));
        left.add(wherePane, at(0, 6, 2));
        autoPollingBox = new CheckBoxEditor("Automatic Polling");
        pollingRateField = new NumericField();
        pollingRateField.setColumns(5);
        pollingOffsetField = new NumericField();
        pollingOffsetField.setColumns(5);
        left.add(row(autoPollingBox, new JLabel("every"), pollingRateField, new JLabel("msec"),
                new JLabel("poll offset"), pollingOffsetField, new JLabel("msec")), at(0, 7, 2));
        getContentPane().add(left, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        JPanel status = new JPanel(new GridBagLayout());
        String[] titles = {"In Progress", "Complete", "Success", "Error", "Timeout",
                "<html><p align=\"right\">Exception<br>Response String</p></html>"};
        TagSelectorPanel[] fields = new TagSelectorPanel[titles.length];
        for (int i = 0; i < titles.length; i++) {
            fields[i] = new TagSelectorPanel();
            status.add(new JLabel(titles[i]), new GridBagConstraints(0, i, 1, 1, 0, 0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            status.add(fields[i], new GridBagConstraints(1, i, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        }
        inProgressField = fields[0];
        completeField = fields[1];
        successField = fields[2];
        errorField = fields[3];
        timeoutField = fields[4];
        errorStringField = fields[5];
        getContentPane().add(status, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));

        commentField = new InstructionEditorPanel();
        getContentPane().add(commentField, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
    }
}
