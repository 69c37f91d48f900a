package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.undoedits.ModbusDeviceEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.ProjectFileFilter;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.InstructionModel;
import com.renlalio.common.model.ModbusDeviceObject;
import com.renlalio.common.model.ModelConfigEditor;
import com.renlalio.common.model.plc.AdcModbusDevice;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.data.IpAddressUtils;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.ValueControl;
import unnamed.AppLogger;
import unnamed.ResourceLoader;
import unnamed.ValueComboBox;
import unnamed.IpAddressField;
import unnamed.ValueTextField;
import unnamed.Response;
import unnamed.ReplyListener;
import unnamed.TagDictionary;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.Operand;
import unnamed.StructureChooser;
import unnamed.ValueButtonGroup;
import unnamed.TagSelectorPanel;
import unnamed.TagOrConstPanel;

/**
 * The panel in the Modbus Device dialog allows the user to configure
 * a Modbus device (connected via serial or ethernet).
 */
public class ModbusModuleConfigPanel extends JPanel
        implements OperandsVerifiable<ModbusDeviceObject>, ModelConfigEditor, ChangeListener, ReplyListener {

    private AdcModbusDevice modbusDevice = null;
    protected TagDictionary tagDatabase = null;
    private boolean remoteMode;
    private boolean remoteLoaded = false;
    private String remoteProjectPath = null;
    private TagDictionary remoteTagDatabase = null;
    private StructureChooser structurePanel;
    private ValueButtonGroup portSelector;
    // Fields: General
    private ValueTextField deviceNameField;
    private ValueTextField remoteProjectField;
    private TagSelectorPanel tcpConnectedTag;
    private TagSelectorPanel tcpIpErrorTag;
    private TagSelectorPanel tcpPortTag;
    private TagSelectorPanel slaveEthernetNodeTag;
    private TagSelectorPanel tcpConnectEnableTag;
    private TagSelectorPanel slaveSerialNodeTag;
    // Fields: Port Selection
    private JRadioButton ethernetPortButton;
    private JRadioButton serialPortButton;
    private ValueComboBox ethernetPortCombo;
    private ValueComboBox serialPortCombo;
    private TagOrConstPanel<IpAddressField> ipAddressTag;
    private JButton readButton;
    private JButton refreshButton;
    private JLabel ipAddressLabel;
    private JLabel tcpPortLabel;
    private JLabel slaveNodeLabel;
    private JLabel enableTcpLabel;
    private JLabel serialSlaveNodeLabel;
    private JLabel remoteProjectLabel;


    /**
     * Creates the panel for an existing device and a single
     * flag which defines if this is a remote project.
     *
     * @param modbusDevice Device to populate module with.
     * @param remoteMode   If this module is being defined for a remote
     *                     project.
     */
    public ModbusModuleConfigPanel(AdcModbusDevice modbusDevice, boolean remoteMode) {
        super();

        this.modbusDevice = modbusDevice;
        this.remoteMode = remoteMode;
        this.tagDatabase = ProjectManager.getTagDictionary();
        this.initComponents();
    }

    public Collection<? extends Operand> getAllComponents() {
        // Returns a fresh list holding the same entries as getStatusIndicators().
        return new ArrayList<>(getStatusIndicators());
    }

    @Override
    public TagDictionary getTagSource() {
        return tagDatabase;
    }

    @Override
    public InstructionModel getInstructionModel() {
        return modbusDevice;
    }

    @Override
    public void setUsingStructure(boolean valid) {
        this.updateEnabledStates();
    }

    public List<String> getStatusLabels() {
        // This list is matched by index with getSignalDefinitions() and getStatusIndicators(), so
        // the order of all three must stay in step. The first "Slave Node" is the Ethernet node
        // and the second is the serial node.
        return Arrays.asList("IP Address", "TCP Port Number",
                "Slave Node", "Slave Node", "Enable TCP Connect",
                "TCP Connnected", "TCP/IP Error");
    }

    /**
     * Generates the data type definitions of the status signals,
     * in the same order as {@link #getStatusLabels()}.
     *
     * @return List of signal data type definitions.
     */
    public List<TagDataTypeMap> getSignalDefinitions() {
        // Build tag types
        final TagDataTypeMap bool = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false, false);
        final TagDataTypeMap boolOut = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false);
        final TagDataTypeMap num = new TagDataTypeMap(DataArrayKind.NUMBER_IN, false, false);
        final TagDataTypeMap strOut = new TagDataTypeMap(DataArrayKind.STRING_OUT, false, false);
        final TagDataTypeMap str = new TagDataTypeMap(DataArrayKind.STRING_IN, false, false);
        // Build and return signal list
        return Arrays.asList(str, num, num, num, bool, boolOut, strOut);

    }

    /**
     * Builds the configuration fields for the Modbus module.
     *
     * @return The configuration fields for this Modbus module. Note that this will
     * also include some configuration values when the module is defined for a remote project.
     */
    @Override
    public Map.Entry<List<String>, List<ValueControl>> getConfigEntries() {
        // Labels and controls are paired by position, so both streams must keep the same order and
        // length. Remote entries are appended after them, which leaves the base indices unchanged.
        Stream<String> SIG_LABELS = Stream.of("DeviceName", "PortSelection", "EthenetPortName",
                "IpAddressTag", "TcpPortTag", "SlaveEthernetNodeTag", "TcpConnectEnableTag", "SerialPortName",
                "SlaveSerialNodeTag", "TcpConnectedTag", "TcpIpErrorTag");
        Stream<ValueControl> SIG_CONFIGS = Stream.of(deviceNameField, portSelector,
                ethernetPortCombo, ipAddressTag,
                tcpPortTag, slaveEthernetNodeTag, tcpConnectEnableTag,
                serialPortCombo, slaveSerialNodeTag, tcpConnectedTag, tcpIpErrorTag);
        Map.Entry<List<String>, List<ValueControl>> customEntries;

        if (this.remoteMode) {
            customEntries = this.getRemoteProjectEntries();
            SIG_LABELS = Stream.concat(SIG_LABELS, customEntries.getKey().stream());
            SIG_CONFIGS = Stream.concat(SIG_CONFIGS, customEntries.getValue().stream());
        }

        return Map.entry(SIG_LABELS.collect(Collectors.toList()),
                SIG_CONFIGS.collect(Collectors.toList()));
    }

    public List<Operand> getStatusIndicators() {
        // The order must match getStatusLabels() and getSignalDefinitions(). Only the IP field
        // contributes its inner operand; the other entries are the selector panels themselves.
        return Arrays.asList(this.ipAddressTag.getTagPanel(), this.tcpPortTag,
                this.slaveEthernetNodeTag, this.slaveSerialNodeTag,
                this.tcpConnectEnableTag, this.tcpConnectedTag,
                this.tcpIpErrorTag);
    }

    /**
     * Builds the additional config entries when defining this module for
     * a remote project. Adds the config fields related to remote projects
     * to the same map initially built in {@link #getConfigEntries
     getConfigEntries}.
     *
     * @return The configuration fields for defining a remote project.
     */
    protected Map.Entry<List<String>, List<ValueControl>> getRemoteProjectEntries() {

        // Add in remote project config fields which
        // apply when a user is defining a remote project
        // to the Modbus device.
        final Stream<String> REMOTE_LABEL = Stream.of("RemoteProjectName");
        final Stream<ValueControl> REMOTE_CONFIG = Stream.of(this.remoteProjectField);

        return Map.entry(REMOTE_LABEL.collect(Collectors.toList()),
                REMOTE_CONFIG.collect(Collectors.toList()));
    }

    public void commitChanges() {
        // Connect radio buttons up
        final JRadioButton[] PORT_BTN = {ethernetPortButton, serialPortButton};
        // 0 stands for Ethernet and 1 for serial. These are the values the port selector stores
        // for the two radio buttons.
        final Integer[] VALUES = {0, 1};
        portSelector.onValuesChanged(Arrays.asList(PORT_BTN), Arrays.asList(VALUES));

        // Add ethernet and serial ports into comboboxes
        final List<String> AVAIL_ETH_PORTS = ProjectManager.getTagHelper().getPortNames();
        // A placeholder entry is shown when the project has no ports of that kind, so the combo
        // box is never left empty.
        ethernetPortCombo.setLabels(AVAIL_ETH_PORTS.isEmpty() ?
                Arrays.asList("No Ethernet Port Configured")
                : AVAIL_ETH_PORTS);
        final List<String> AVAIL_SER_PORTS = ProjectManager.getTagHelper().getPortNamesType1();
        serialPortCombo.setLabels(AVAIL_SER_PORTS.isEmpty() ?
                Arrays.asList("No Modbus Serial Port Configured")
                : AVAIL_SER_PORTS);

        // Fill in component data
        ModelConfigEditor.super.refreshControls();
        // Programmatic selection does not fire action events, so the enabled states must be synced
        // once by hand after loading.
        this.updateEnabledStates();

        final ActionListener portSwitched = (event) -> {
            this.updateEnabledStates();
        };
        ethernetPortButton.addActionListener(portSwitched);
        serialPortButton.addActionListener(portSwitched);

        // Limit character count
        deviceNameField.setMaxLength(16);

        // Set settings related to module type
        slaveNodeLabel.setVisible(!this.remoteMode);
        // In remote mode the Ethernet slave node row is hidden, and the remote project path with
        // its Read and Refresh buttons is shown instead.
        slaveEthernetNodeTag.setVisible(!this.remoteMode);
        remoteProjectLabel.setVisible(this.remoteMode);
        remoteProjectField.setVisible(this.remoteMode);
        readButton.setVisible(this.remoteMode);
        refreshButton.setVisible(this.remoteMode);

        // Set default to previous remote project
        if (this.remoteMode) {
            // This silently reloads the previously saved remote path, with no file dialog and no
            // error dialogs. A failure only leaves remoteLoaded false.
            this.loadRemoteProject(this.remoteProjectField, false, false);
        }
    }

    private void updateEnabledStates() {
        final boolean ETHERNET = ethernetPortButton.isSelected();

        // Enable Ethernet port controls
        ethernetPortCombo.setEnabled(ETHERNET);
        ipAddressLabel.setEnabled(ETHERNET);
        // Tag fields are also disabled while a structure is in use. Their labels follow the port
        // selection alone.
        ipAddressTag.setEnabled(ETHERNET && !structurePanel.isUsingStructure());
        tcpPortLabel.setEnabled(ETHERNET);
        tcpPortTag.setEnabled(ETHERNET && !structurePanel.isUsingStructure());
        slaveNodeLabel.setEnabled(ETHERNET);
        slaveEthernetNodeTag.setEnabled(ETHERNET && !structurePanel.isUsingStructure());
        enableTcpLabel.setEnabled(ETHERNET);
        tcpConnectEnableTag.setEnabled(ETHERNET && !structurePanel.isUsingStructure());

        // Enable serial port combo
        final boolean SERIAL = serialPortButton.isSelected();
        serialPortCombo.setEnabled(SERIAL);
        serialSlaveNodeLabel.setEnabled(SERIAL);
        slaveSerialNodeTag.setEnabled(SERIAL && !structurePanel.isUsingStructure());
    }

    /**
     * Returns whether or not the module's IP address
     * is a valid IP address.
     * @return True if IP address field value is valid, false otherwise
     */
    private boolean validateIpAddress() {
        boolean ok = true;

        // Get IP address operand
        final AdcDataOperand IP_ADDRESS = (AdcDataOperand) ipAddressTag.getValue();

        // Validate IP
        if (IP_ADDRESS != null && IP_ADDRESS.containsTag()) {
            final AdcAbstractTag TAG = IP_ADDRESS.getTag();

            // Ensure that the field containts a constant value (not a variable)
            if (TAG.getTagName() == null && TAG instanceof AdcConstTag) {
                String ipAddress = ((AdcConstTag) TAG).getConstValue().toString();
                ipAddress = IpAddressUtils.checkIpAddress(ipAddress);
                if (ipAddress != null) {
                    final long IP_BINARY = IpAddressUtils.ipToLong(ipAddress);
                    // Do not allow loopback addresses
                    if (((IP_BINARY >> 24) & 0xFF) == 127) {
                        MessageDialogs.showError(SwingUtilities.getWindowAncestor(this),
                                ResourceLoader.getBundleString("apps/uilabels/AdcExternalDeviceConfig", "INVALID_IPADDR_VALUE_1"),
                                ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                        ok = false;
                    } else if ((IP_BINARY < 0x01000000L) || (IP_BINARY > 0xDFFFFFFFL)) {
                        // Only allow addresses from 1.0.0.0 to 223.255.255.255
                        MessageDialogs.showError(SwingUtilities.getWindowAncestor(this),
                                ResourceLoader.getBundleString("apps/uilabels/AdcExternalDeviceConfig", "INVALID_IPADDR_VALUE_2"),
                                ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                        ok = false;
                    }
                } else {
                    // Invalid IP address format
                    MessageDialogs.showError(SwingUtilities.getWindowAncestor(this),
                            ResourceLoader.getBundleString("apps/uilabels/AdcExternalDeviceConfig", "INVALID_IPADDR_FORMAT"),
                            ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                    ok = false;
                }
            }
        } else {
            // Add an error about an empty IP address
            MessageDialogs.showError(SwingUtilities.getWindowAncestor(this),
                    ResourceLoader.getBundleString("apps/uilabels/AdcExternalDeviceConfig", "INVALID_IPADDR_EMPTY"),
                    ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
            ok = false;
        }

        return ok;
    }

    /**
     * Reads the integer tag/const value in
     * the given module panel and returns
     * the result.
     *
     * @param field The field to read the value of.
     * @return The integer value, -1 if the field holds a tag instead of
     * a constant, or null if the field holds nothing.
     */
    private Integer readIntegerTagValue(TagSelectorPanel field) {
        Integer value = null;
        final AdcDataOperand OPERAND = (AdcDataOperand) field.getValue();

        // Do not validate if no tag origin
        if (OPERAND != null && OPERAND.containsTag()) {
            // Get tag
            final AdcAbstractTag TAG = OPERAND.getTag();

            // Ensure that the field containts
            // a constant value (not a variable)
            if (TAG.getTagName() == null && TAG instanceof AdcConstTag) {
                // A constant whose text is not an integer makes Integer.valueOf throw
                // NumberFormatException, and this method does not catch it.
                value = Integer.valueOf(((AdcConstTag) TAG).getConstText());
            } else {
                // -1 marks a field that refers to a tag rather than a constant, so its value
                // cannot be range-checked here. The callers let -1 through.
                value = Integer.parseInt("-1");
            }
        }

        return value;
    }

    /**
     * Validates the given TCP Port number for correctness.
     *
     * @param tagField The tag field to validate.
     * @return True if correct, false if incorrect
     */
    private boolean validateTcpPort(TagSelectorPanel tagField) {
        boolean ok = true;

        Integer value = this.readIntegerTagValue(tagField);

        // Check if value is within valid range
        final int MIN_TCP_PORT = 1;
        final int MAX_TCP_PORT = 65535;

        // Taken together this fails when the value is null (empty field) or when it is not -1 and
        // lies outside 1..65535. The -1 sentinel for a tag reference always passes. For example, 0
        // or 70000 is rejected and 502 is accepted.
        if (((value == null) || ((value != null) && (value != -1)))
                && ((value == null) || ((value < MIN_TCP_PORT)
                || (value > MAX_TCP_PORT)))) {
            MessageDialogs.showError(SwingUtilities.getWindowAncestor(this),
                    ResourceLoader.getBundleString("apps/uilabels/AdcExternalDeviceConfig", "INVALID_PORT_NUMBER",
                            tagField.getName(), MIN_TCP_PORT, MAX_TCP_PORT),
                    ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
            ok = false;
        }

        return ok;
    }

    /**
     * Validates the given slave node number for correctness.
     *
     * @param tagField The tag field to validate.
     * @param nodeType 0 for an Ethernet node, otherwise a serial node.
     * @return True if correct, false if incorrect
     */
    private boolean validateNodeNumber(TagSelectorPanel tagField, int nodeType) {
        boolean ok = true;

        final int MIN_NODE_VALUE = 1;
        final int MAX_ETHERNET_NODE_VALUE = 255;
        final int MAX_SERIAL_NODE_VALUE = 247;

        final int NODE_MAX_VALUE = nodeType == 0 ? MAX_ETHERNET_NODE_VALUE : MAX_SERIAL_NODE_VALUE;

        Integer value = this.readIntegerTagValue(tagField);

        // Check if value includes valid range
        if (((value == null) || ((value != null) && (value != -1)))
                && ((value == null) || ((value < MIN_NODE_VALUE)
                || (value > NODE_MAX_VALUE)))) {
            MessageDialogs.showError(SwingUtilities.getWindowAncestor(this),
                    ResourceLoader.getBundleString("apps/uilabels/AdcExternalDeviceConfig", "INVALID_NODE_NUMBER",
                            tagField.getName(), MIN_NODE_VALUE, NODE_MAX_VALUE),
                    ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
            ok = false;
        }

        return ok;
    }

    private boolean validateTcpPortField() {
        return this.validateTcpPort(tcpPortTag);
    }

    private boolean validateEthernetNodeField() {
        return this.validateNodeNumber(slaveEthernetNodeTag, 0);
    }

    private boolean validateSerialNodeField() {
        return this.validateNodeNumber(slaveSerialNodeTag, 1);
    }

    private boolean validateRemoteProject() {
        boolean ok = true;

        // Give an error if the remote project has not been loaded
        if (this.remoteMode) {
            // This passes only when a project was loaded and the field still shows exactly the
            // path that was loaded. Editing the path text after a load requires Read or Refresh
            // again before the dialog will accept it.
            if (!this.remoteLoaded
                    || (this.remoteLoaded
                    && (!this.remoteProjectPath.equals(this.remoteProjectField.getValue().toString())
                    || (this.remoteProjectPath == null)))) {
                JOptionPane.showMessageDialog(this, "A remote project must be loaded.",
                        "Error", JOptionPane.ERROR_MESSAGE);
                ok = false;
            }
        }

        return ok;
    }

    /**
     * Validates the entire form is valid and all specified values
     * are correct. Performs the following configuration validation
     * steps:<br>
     * <ul>
     * <li>If ethernet is enabled:
     * <ol>
     * <li>Validate IP address port</li>
     * <li>Validate TCP port number</li>
     * <li>Validate slave node is a valid number and within range</li>
     * </ol>
     * </li>
     * <li>Otherwise, validate slave serial node field</li>
     * <li>If remote project: validate that one is selected and can be read</li>
     * </ul>
     *
     * @return True if configuration is complete and valid, false otherwise.
     */
    @Override
    public boolean isVerifiable() {
        boolean ok = true;

        // Get name
        String newName = deviceNameField.getText().trim().toLowerCase();
        // Validate name
        if (newName.isEmpty()
                || (PlcSessionManager.getCurrentPlc().getMBusDevices().stream()
                .anyMatch((device) -> (device.getIdNumber() != this.modbusDevice.getIdNumber()
                        && device.getDeviceName().toLowerCase().equals(newName))))) {
            MessageDialogs.showError(SwingUtilities.getWindowAncestor(this),
                    ResourceLoader.getBundleString("apps/uilabels/AdcExternalDeviceConfig", "DEVICE_NAME_REQUIRED"),
                    ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
            ok = false;
        }

        // Validate internal fields
        if (ok) {
            // Validate the selected port
            if (ethernetPortButton.isSelected()) {
                // The && short-circuits, so validation stops at the first failing field. Each
                // failing call shows its own error dialog, so the user sees at most one error per
                // attempt.
                ok = this.validateIpAddress() && this.validateTcpPortField();
                ok = ok && this.validateEthernetNodeField();
            } else {
                ok = this.validateSerialNodeField();
            }
        }

        // The remote project is checked only after everything else passed, for the same
        // one-dialog-at-a-time reason.
        return ok && this.validateRemoteProject();
    }

    /**
     * Collects all the module values from the editor and stores
     * them in the given map, keyed by the edited device.
     *
     * @param deviceValues Device values, should be empty or a single target.
     * @return Modified device value map.
     */
    public HashMap<ModbusDeviceObject, HashMap<String, Object>> collectDeviceValues(HashMap<ModbusDeviceObject, HashMap<String, Object>> deviceValues) {
        deviceValues.put(this.modbusDevice, this.getChangedValues());

        return deviceValues;
    }

    @Override
    public List<Operand> getOperands() {
        // The operand set depends on the selected port. Only the active port's fields are
        // included, along with the two communication status tags that are always present.
        ArrayList operandList = new ArrayList<>();
        operandList.add(this.tcpConnectedTag);
        operandList.add(this.tcpIpErrorTag);
        if (ethernetPortButton.isSelected()) {
            operandList.add(this.ipAddressTag);
            operandList.add(this.tcpPortTag);
            operandList.add(this.slaveEthernetNodeTag);
            operandList.add(this.tcpConnectEnableTag);
        } else {
            operandList.add(this.slaveSerialNodeTag);
        }

        return operandList;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void handleReply(Object source, Response reply) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * setPath true (the Read button) opens a file chooser first. False (the Refresh button)
     * reloads whatever path the field holds. Both report errors to the user.
     */
    void readRemoteProject(boolean setPath) {
        this.setRemoteProjectPath(this.remoteProjectField, setPath);
        // The tooltip shows the full path, which may be wider than the 30-column field.
        this.remoteProjectField.setToolTipText(this.remoteProjectField.getText());
    }

    void setRemoteProjectPath(ValueControl remoteProjectPath, boolean setPath) {
        this.loadRemoteProject(remoteProjectPath, setPath, true);
    }

    void loadRemoteProject(ValueControl remoteProjectField, boolean setProjectPath, boolean throwError) {
        // Set default options for chooser
        int result = JFileChooser.APPROVE_OPTION;
        File projectFile = new File((String) remoteProjectField.getValue());
        // Resource bundle for the messages
        final String BUNDLE_PATH = "apps/uilabels/AdcActionMessages";

        if (setProjectPath) {
            // Get base project directory.
            String baseProjectDir = AppSettings.getProjectDir();

            final DriveChooser PRJ_FILE_DIALOG = new DriveChooser(baseProjectDir,
                    ResourceLoader.loadImageResource("apps/images/open.png"));
            PRJ_FILE_DIALOG.setFileFilter(new ProjectFileFilter());
            PRJ_FILE_DIALOG.setDialogType(JFileChooser.OPEN_DIALOG);
            PRJ_FILE_DIALOG.setDialogTitle(ResourceLoader.getBundleString(BUNDLE_PATH, "SELECT_PROJ_DIR"));
            // Save result and project file
            result = PRJ_FILE_DIALOG.showOpenDialog(this);
            projectFile = PRJ_FILE_DIALOG.getSelectedFile();
        }

        // Only continue if OK was selected or dialog was not shown
        if (result == JFileChooser.APPROVE_OPTION) {
            // Store the remote project path
            this.remoteProjectPath = projectFile.getPath();
            // The loaded flag is cleared before each attempt, so a failed reload also invalidates
            // a previous successful one. remoteTagDatabase keeps its previous value.
            this.remoteLoaded = false;

            // An empty or blank path is reported as not specified. The file is never touched in
            // that case.
            if (!remoteProjectPath.trim().isEmpty()) {
                // Check if file can be read
                if (projectFile.isFile() && projectFile.canRead()) {
                    // Load remote project and capture tag database
                    try {
                        // The panel is disabled while the remote dictionary is built and
                        // re-enabled once newDictionary returns or throws.
                        this.setEnabled(false);
                        remoteProjectField.setDisplayValue(remoteProjectPath);
                        TagDictionary remoteTagDB = ProjectManager
                                .newDictionary(this.remoteProjectPath);
                        this.setEnabled(true);

                        // A null dictionary means the project could not be read. remoteLoaded
                        // stays false, so validateRemoteProject will reject the configuration.
                        if (remoteTagDB == null) {
                            // throwError is false only for the automatic load in commitChanges,
                            // which must not pop up dialogs while the panel opens.
                            if (throwError) {
                                MessageDialogs.showError(this,
                                        ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "REMOTE_TAGDB_NOT_READ"),
                                        ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                            }
                        } else {
                            this.remoteLoaded = true;
                            this.remoteTagDatabase = remoteTagDB;
                        }
                    } catch (Exception error) {
                        AppLogger.logError(error);
                        this.setEnabled(true);
                        if (throwError) {
                            MessageDialogs.showError(this,
                                    ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "REMOTE_TAGDB_NOT_READ"),
                                    ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                        }
                    }
                } else {
                    if (throwError) {
                        MessageDialogs.showWarning(this,
                                ResourceLoader.getBundleString(BUNDLE_PATH,
                                        "ERROR_READ_DIR", this.remoteProjectPath),
                                "Warning - " + ResourceLoader.getBundleString(BUNDLE_PATH,
                                        "CANNOT_READ"));
                    }
                }
            } else {
                if (throwError) {
                    MessageDialogs.showError(this,
                            ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "REMOTE_LOC_NOT_SPECIFIED"),
                            ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                }
            }

            if (this.remoteLoaded) {
            }
        }
    }

    private void initComponents() {

        this.setLayout(new GridBagLayout());
        this.setBorder(new EmptyBorder(5, 0, 15, 0));

        portSelector = new ValueButtonGroup();

        // Add module type selector
        structurePanel = new StructureChooser(this);
        add(structurePanel, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));

        // Generate shared device elements
        int rowCount = 1;
        add(new JLabel("Device Name"), new GridBagConstraints(0, rowCount, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));
        deviceNameField = new ValueTextField(20);
        add(deviceNameField, new GridBagConstraints(1, rowCount++, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));

        // Generate module communication check panel
        final JPanel COMM_STATUS_PANEL = new JPanel(new GridBagLayout());
        COMM_STATUS_PANEL.add(new JLabel("TCP Connected"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        tcpConnectedTag = new TagSelectorPanel();
        COMM_STATUS_PANEL.add(tcpConnectedTag, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        COMM_STATUS_PANEL.add(new JLabel("TCP/IP Error"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        tcpIpErrorTag = new TagSelectorPanel();
        COMM_STATUS_PANEL.add(tcpIpErrorTag, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Add panel to main panel
        add(COMM_STATUS_PANEL, new GridBagConstraints(2, rowCount, 2, 2, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        // Generate Ethernet port elements
        ethernetPortButton = new JRadioButton("Ethernet Port");
        // Ethernet is the default port until stored values are applied in commitChanges.
        ethernetPortButton.setSelected(true);
        add(ethernetPortButton, new GridBagConstraints(0, rowCount, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        ethernetPortCombo = new ValueComboBox();
        add(ethernetPortCombo, new GridBagConstraints(1, rowCount++, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // Generate ethernet specific fields
        final JPanel IP_ADDR_PANEL = new JPanel(new GridBagLayout());
        int linkPanelRowCount = 0;

        ipAddressLabel = new JLabel("IP Address");
        IP_ADDR_PANEL.add(this.ipAddressLabel, new GridBagConstraints(0, linkPanelRowCount, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        ipAddressTag = new TagOrConstPanel<>(new IpAddressField(), "IP", true);
        IP_ADDR_PANEL.add(ipAddressTag, new GridBagConstraints(1, linkPanelRowCount++, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        tcpPortLabel = new JLabel("TCP Port Number");
        IP_ADDR_PANEL.add(this.tcpPortLabel, new GridBagConstraints(0, linkPanelRowCount, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        tcpPortTag = new TagSelectorPanel();
        IP_ADDR_PANEL.add(tcpPortTag, new GridBagConstraints(1, linkPanelRowCount++, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        // Slave node label text, shared by the Ethernet and serial labels
        final String SLAVE_NODE_LABEL = "Slave Node";
        slaveNodeLabel = new JLabel(SLAVE_NODE_LABEL);
        IP_ADDR_PANEL.add(this.slaveNodeLabel, new GridBagConstraints(0, linkPanelRowCount, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        slaveEthernetNodeTag = new TagSelectorPanel();
        IP_ADDR_PANEL.add(slaveEthernetNodeTag, new GridBagConstraints(1, linkPanelRowCount++, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        enableTcpLabel = new JLabel("Enable TCP Connect");
        IP_ADDR_PANEL.add(this.enableTcpLabel, new GridBagConstraints(0, linkPanelRowCount, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        tcpConnectEnableTag = new TagSelectorPanel();
        IP_ADDR_PANEL.add(tcpConnectEnableTag, new GridBagConstraints(1, linkPanelRowCount++, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        // Add ethernet link panel to main panel
        add(IP_ADDR_PANEL, new GridBagConstraints(0, rowCount, 2, 4, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 5, 0), 0, 0));
        rowCount += 4;

        // Generate serial port elements
        serialPortButton = new JRadioButton("Serial Port");
        add(serialPortButton, new GridBagConstraints(0, rowCount, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        serialPortCombo = new ValueComboBox();
        add(serialPortCombo, new GridBagConstraints(1, rowCount++, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // Generate serial specific fields panel
        final JPanel SERIAL_PANEL = new JPanel(new GridBagLayout());
        serialSlaveNodeLabel = new JLabel(SLAVE_NODE_LABEL);
        serialSlaveNodeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        // Copies the width of the longest Ethernet label so the serial node field lines up with
        // the Ethernet fields above. enableTcpLabel must already exist at this point.
        serialSlaveNodeLabel.setPreferredSize(this.enableTcpLabel.getPreferredSize());
        SERIAL_PANEL.add(serialSlaveNodeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        slaveSerialNodeTag = new TagSelectorPanel();
        SERIAL_PANEL.add(slaveSerialNodeTag, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        // Add serial panel to main panel
        add(SERIAL_PANEL, new GridBagConstraints(0, rowCount++, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 5, 0), 0, 0));

        // Put remote project controls in panel
        remoteProjectLabel = new JLabel("Remote Project");
        add(this.remoteProjectLabel, new GridBagConstraints(0, rowCount, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        final JPanel REMOTE_PROJ_PANEL = new JPanel(new FlowLayout(FlowLayout.LEFT,
                10, 0));
        remoteProjectField = new ValueTextField(30);
        REMOTE_PROJ_PANEL.add(remoteProjectField);
        readButton = new JButton("Read");
        readButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                ModbusModuleConfigPanel.this.readRemoteProject(true);
            }
        });
        REMOTE_PROJ_PANEL.add(this.readButton);
        refreshButton = new JButton("Refresh");
        refreshButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                ModbusModuleConfigPanel.this.readRemoteProject(false);
            }
        });
        REMOTE_PROJ_PANEL.add(this.refreshButton);

        // Add panel to main dialog
        add(REMOTE_PROJ_PANEL, new GridBagConstraints(1, rowCount, 3, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    }

    /**
     * Commits all changes made in the editor to the existing
     * ModbusDeviceObject which was provided to the dialog.
     *
     * @return True if changes are comitted, false otherwise.
     */
    @Override
    public boolean isComplete() {
        boolean success = false;

        // Create undoable edit for building module
        final HashMap<ModbusDeviceObject, HashMap<String, Object>> MODULE_VALUES = this.collectDeviceValues(new HashMap<>());
        final int NUM_MODULES = MODULE_VALUES.size();

        if (NUM_MODULES > 0) {
            boolean performed = true;
            // Group the edits
            EditManager.beginGroup();
            for (final ModbusDeviceObject MODULE : MODULE_VALUES.keySet()) {
                // Get values for modbusDevice and generate edit
                final HashMap<String, Object> MODULE_DATA = MODULE_VALUES.get(MODULE);
                final AsyncUndoableEdit BUILD_MODULE_CMD = new ModbusDeviceEdit(this.modbusDevice,
                        MODULE, MODULE_DATA);

                // Perform edit and add to manager
                if (BUILD_MODULE_CMD.performEdit()) {
                    EditManager.recordEdit(BUILD_MODULE_CMD);
                } else {
                    performed = false;
                }
            }
            EditManager.endGroup();

            success = performed;
        }

        return success;
    }

    @Override
    public AdcModule getModule() {
        return this.modbusDevice;
    }

    @Override
    public String getDeviceName() {
        // Only trims the name. The uniqueness check in isConfigured also lowercases it.
        return ((String) deviceNameField.getValue()).trim();
    }

    @Override
    public StructureChooser getStructure() {
        return this.structurePanel;
    }
}
