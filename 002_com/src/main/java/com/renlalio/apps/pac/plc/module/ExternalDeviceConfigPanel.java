/*
 * Builds and validates a Swing form that edits one external device. The form holds the device
 * name, a transport mode picked from three radio buttons (TCP with the CPU as master, TCP with the
 * CPU as slave, or UDP), the matching address and port fields, and tag selectors for status and
 * enable bits. The constructor lays out the controls, and setupListeners must then be called to
 * bind the radio buttons to mode values and keep field enabling in step with the selection.
 * getConfigEntries pairs each control with a configuration key, and isVerifiable checks the name,
 * address and ports against other devices on the current PLC. isComplete turns the changed values
 * into one grouped undoable edit, and protected create, get and validate hooks let subclasses
 * replace the port and address controls.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.undoedits.CustomProtocolModuleEditUndoEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.AsyncUndoableEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.InstructionModel;
import com.renlalio.common.model.ModbusDeviceObject;
import com.renlalio.common.model.ModelConfigEditor;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.TagDataTypeMap;
import unnamed.BooleanCheckBox;
import unnamed.Response;
import unnamed.DataArrayKind;
import unnamed.FeatureMatrix;
import unnamed.ResourceLoader;
import unnamed.IpAddressField;
import unnamed.ValueControl;
import unnamed.ValueTextField;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.ReplyListener;
import unnamed.StructureChooser;
import unnamed.TagDictionary;
import unnamed.TagSelectorPanel;
import unnamed.ValueButtonGroup;

public class ExternalDeviceConfigPanel extends JPanel implements OperandsVerifiable<ModbusDeviceObject>, ModelConfigEditor, ChangeListener, ReplyListener {
    
    /**
     * The device being edited. Its id number is how validation leaves it out of name and port
     * clashes with the PLC's other devices, and it is the key under which collectEdits stores
     * changes.
     */
    private AdcCustomProtocolClient protocolClient = null;
    /**
     * Tag dictionary fetched once from the project at construction and handed out through
     * getTagSource.
     */
    protected TagDictionary settings = null;

    /**
     * Set to true when TCP slave mode is selected or when UDP takes its connection
     * setup from the last received packet; cleared for TCP master and for UDP with
     * a fixed address.
     */
    private boolean pendingReset = false;
    
    /**
     * Chooser placed at the top right of the form; it is built with this panel as its argument and
     * returned by getStructure.
     */
    private StructureChooser statusWidget;
    /**
     * Holds the transport mode once setupListeners binds the radio buttons: 0 for TCP master, 1
     * for TCP slave, 2 for UDP. findConflictingDevice reads other devices' transport types with
     * this numbering.
     */
    private ValueButtonGroup modeSelector;
    /**
     * Local CPU port for UDP; it stays enabled whenever UDP is chosen, even when the remote
     * address comes from received packets.
     */
    private NumericField udpCpuPortField;
    private ValueTextField deviceNameField;
    private IpAddressField ipAddressField;
    private JRadioButton tcpMasterRadio;
    private JRadioButton udpRadio;
    private TagSelectorPanel tcpConnectedIndicator;
    private TagSelectorPanel tcpErrorIndicator;
    private NumericField tcpPortField;
    private JLabel udpCpuPortLabel;
    private JLabel tcpPortLabel;
    private JLabel udpPortLabel;
    private JLabel vci1EnableLabel;
    private JLabel targetIpLabel;
    /**
     * Remote UDP port; it is editable only when UDP is chosen without taking the address from
     * received packets.
     */
    private NumericField udpPortField;
    private JRadioButton tcpSlaveRadio;
    private JLabel cpuPortLabel;
    private NumericField cpuPortField;
    private JLabel tcpEnableLabel;
    private TagSelectorPanel tcpEnableCheck;
    private JLabel udpEnableLabel;
    private TagSelectorPanel udpEnableCheck;
    private BooleanCheckBox useReceivedUdpCheck;
    private TagSelectorPanel messagesSentIndicator;
    private TagSelectorPanel messagesReceivedIndicator;
    private TagSelectorPanel pendingInputIndicator;
    private TagSelectorPanel queueOverflowIndicator;

    /**
     * Builds every control at once, but leaves the radio buttons unbound and the listeners
     * unattached until setupListeners is called.
     */
    public ExternalDeviceConfigPanel(AdcCustomProtocolClient protocol) {
        this.protocolClient = protocol;
        settings = ProjectManager.getTagDictionary();
        buildLayout();
    }

    /**
     * Eight labels, matching in count the eight maps from getSignalDefinitions; this text is
     * separate from the on-screen labels built in buildLayout.
     */
    public List<String> getStatusLabels() {
        return Arrays.asList(new String[]{"TCP Connnected"
            , "TCP/IP Error", "Messages Sent", "Messages Received", "Pending Input Messages", "Input Queue Overflow"
            , "Master Enable", "Slave Enable"});
    }
    
    /**
     * The same TagDataTypeMap instances are reused at several positions: labels fills slots 2, 3
     * and 4, statusWidgets slots 0 and 5, and portStatuses the last two, so those slots share one
     * object.
     */
    public List<TagDataTypeMap> getSignalDefinitions() {
        TagDataTypeMap portStatuses = new TagDataTypeMap(DataArrayKind.BOOLEAN_IN, false, false);
        TagDataTypeMap statusWidgets = new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false);
        TagDataTypeMap labels = new TagDataTypeMap(DataArrayKind.NUMBER_OUT, false, false);
        TagDataTypeMap ipAddressData = new TagDataTypeMap(DataArrayKind.STRING_OUT, false, false);
        
        return Arrays.asList(new TagDataTypeMap[]{statusWidgets, ipAddressData, labels, labels, labels, statusWidgets, portStatuses, portStatuses});
    }

    /**
     * Returns two index-aligned lists in which key i names the setting held by control i; for
     * example, "TransportType" at index 1 pairs with modeSelector. The five slave field entries
     * are appended after the eleven fixed ones, so any edit to either array must keep both the
     * same length and order.
     */
    @Override
    public Map.Entry<List<String>, List<ValueControl>> getConfigEntries() {
        Stream<String> keys = Stream.of(new String[] {"DeviceName", "TransportType", "EnableBitMaster", "EnableBitSlave", "UseValues", "TCPConnectedBit",
                                                    "TcpIpError", "MessageSent", "MessageReceived", "MessageQueue", "QueueOverflow"});
        Stream<ValueControl> values = Stream.of(new ValueControl[] {deviceNameField, modeSelector, tcpEnableCheck, udpEnableCheck, useReceivedUdpCheck, tcpConnectedIndicator,
                                                    tcpErrorIndicator, messagesSentIndicator, messagesReceivedIndicator, pendingInputIndicator, queueOverflowIndicator});
        
        Map.Entry<List<String>, List<ValueControl>> portData = getSlaveFieldEntries();
        
        keys = Stream.concat(keys, portData.getKey().stream());
        values = Stream.concat(values, portData.getValue().stream());
        
        return Map.entry(keys.collect(Collectors.toList()), values.collect(Collectors.toList()));
    }

    /**
     * The six status tag selectors, without the two enable selectors; getAllComponents builds on
     * this list.
     */
    public List<Operand> getStatusIndicators() {
        return Arrays.asList(new Operand[] {tcpConnectedIndicator, tcpErrorIndicator, messagesSentIndicator, messagesReceivedIndicator, pendingInputIndicator, queueOverflowIndicator});
    }

    public void setupListeners() {
        JRadioButton[] radioButtons = new JRadioButton[] {tcpMasterRadio, tcpSlaveRadio, udpRadio};
        Integer[] modes = new Integer[] {0, 1, 2};
        
        // Radio button i maps to mode value i, so the selector's value is 0, 1 or 2 according to
        // the chosen button.
        modeSelector.onValuesChanged(Arrays.asList(radioButtons), Arrays.asList(modes));
        
        // Runs the interface's default refreshControls only after the buttons are bound, so the
        // mode control is connected when controls are refreshed.
        ModelConfigEditor.super.refreshControls();
        
        // One shared listener for the three radios and the checkbox; any change of selection among
        // them recomputes which fields are enabled.
        ActionListener l = (ActionEvent ae) -> {
            updateEnabledStates();
        };
        
        tcpMasterRadio.addActionListener(l);
        tcpSlaveRadio.addActionListener(l);
        udpRadio.addActionListener(l);
        useReceivedUdpCheck.addActionListener(l);

        // Device names are capped at 16 characters at entry; isVerifiable separately rejects empty
        // and duplicate names.
        deviceNameField.setMaxLength(16);

        // Called once directly so the enabled states match the initial selection without waiting
        // for a user action.
        updateEnabledStates();
    }
    
    /**
     * Enables only the controls of the chosen mode and sets pendingReset. For example, UDP with
     * the received-packet box checked leaves the UDP port field and its label disabled, keeps the
     * UDP CPU port enabled, disables the target IP and sets pendingReset true. Unchecking the box
     * clears pendingReset at the top and re-enables the UDP port and the IP.
     */
    private void updateEnabledStates() {
        boolean masterSelected = tcpMasterRadio.isSelected();
        boolean slaveSelected = tcpSlaveRadio.isSelected();
        boolean udpSelected = udpRadio.isSelected();

        // Cleared first for the two modes that use a fixed target address; the branches below only
        // ever set it, so the two steps together decide its final value.
        if(masterSelected || (udpSelected && !useReceivedUdpCheck.isSelected())) {
            pendingReset = false;
        }
        
        tcpPortLabel.setEnabled(masterSelected);
        setTcpPortEnabled(masterSelected);
        tcpEnableLabel.setEnabled(masterSelected);
        tcpEnableCheck.setEnabled(masterSelected);
        cpuPortLabel.setEnabled(slaveSelected);
        setCpuPortEnabled(slaveSelected);
        udpEnableLabel.setEnabled(slaveSelected);
        udpEnableCheck.setEnabled(slaveSelected);

        useReceivedUdpCheck.setEnabled(udpSelected);
        setUdpEnabled(udpSelected, useReceivedUdpCheck.isSelected());
        udpPortLabel.setEnabled(udpSelected && !useReceivedUdpCheck.isSelected());
        udpCpuPortLabel.setEnabled(udpSelected);
        // The VCI1 label exists only when the feature was on during buildLayout, so it is touched
        // only under the same check.
        if(FeatureMatrix.Feature.VCI1.isEnabled()) {
            vci1EnableLabel.setEnabled(udpSelected);
        }

        if(udpSelected) {
            boolean autoDiscovery = useReceivedUdpCheck.isSelected();
            setIpAddressEnabled(!autoDiscovery);
            targetIpLabel.setEnabled(!autoDiscovery);

            if(autoDiscovery) {
                pendingReset = true;
            }

        } else if(tcpMasterRadio.isSelected()) {
            setIpAddressEnabled(true);
            targetIpLabel.setEnabled(true);
        } else {
            pendingReset = true;
            setIpAddressEnabled(false);
            targetIpLabel.setEnabled(false);
        }

    }
    
    /**
     * Looks for another device on the current PLC whose CPU port equals port: for transport type 1
     * it compares the device's slave CPU port, for type 2 its UDP CPU port, and type 0 devices are
     * never compared. On the first match it appends that device's name to conflictName and returns
     * true; a null port returns false without reading the device list.
     */
    private boolean findConflictingDevice(Integer port, StringBuffer conflictName) {
        if(port != null) {
            Collection<AdcCustomProtocolClient> clients = PlcSessionManager.getCurrentPlc().getCpeDevices();

            for(AdcCustomProtocolClient device : clients) {
                // Skips the device being edited, by id, so its own saved port never counts as a
                // clash.
                if(device.getIdNumber() == protocolClient.getIdNumber()) {
                    continue;
                }

                if(device.getTransportType() == 1) {
                    if(device.getCpuPortSlave() == port.intValue()) {
                        // Appends rather than replaces, so callers must pass an empty buffer to
                        // get just the one name.
                        conflictName.append(device.getDeviceName());
                        return true;
                    }
                } else if(device.getTransportType() == 2) {
                    if(device.getCpuPort() == port.intValue()) {
                        conflictName.append(device.getDeviceName());
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Shows the out-of-range message, which names the 1 to 65535 range.
     */
    private boolean reportInvalidPort(String fieldName) {
        return reportPortError(fieldName, null, null);
    }
    
    /**
     * Shows the reserved-port message; a non-null port with no device name selects that branch in
     * reportPortError.
     */
    private boolean reportPortConflict(String fieldName, Integer port) {
        return reportPortError(fieldName, port, null);
    }
    
    /**
     * Picks the message from which arguments are null: port alone gives the reserved-port text,
     * port plus device name gives the clash-with-device text, and a null port gives the
     * invalid-number text. It always returns false so callers can assign the result straight to
     * their validity flag.
     */
    private boolean reportPortError(String fieldName, Integer port, String deviceName) {
    if(port != null && deviceName == null) {
            MessageDialogs.showError(SwingUtilities.getWindowAncestor(this),
                ResourceLoader.getBundleString("apps/uilabels/AdcExternalDeviceConfig", "RESERVED_PORT_CONFLICT", port, fieldName), 
                ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
        } else if(port != null && deviceName != null) {
            MessageDialogs.showError(SwingUtilities.getWindowAncestor(this),
                ResourceLoader.getBundleString("apps/uilabels/AdcExternalDeviceConfig", "EXISTING_DEVICE_PORT_CONFLICT", port, fieldName, deviceName), 
                ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
        } else {
            MessageDialogs.showError(SwingUtilities.getWindowAncestor(this),
                ResourceLoader.getBundleString("apps/uilabels/AdcExternalDeviceConfig", "INVALID_PORT_NUMBER", fieldName, 1, 65535), 
                ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
        }
        
        return false;
    }

    /**
     * Returns true for a port within 1 to 65535; otherwise it shows the error and returns false.
     * For example, null or 0 fails and 502 passes.
     */
    protected boolean validatePort(Integer port, String fieldName) {
        boolean retValue = true;
        if(!isValidPort(port)) {
            retValue = reportInvalidPort(fieldName);
        }

        return retValue;
    }
    
    /**
     * Checks the name first, then the target address, then the ports. Port checks run only if the
     * name and address passed, and within a mode each port check runs only if the previous one
     * passed, so this method shows at most one port dialog.
     */
    @Override
    public boolean isVerifiable() {
        boolean retValue = true;
        // The name is trimmed and lower-cased, so " Pump1" clashes with another device named
        // "pump1"; the edited device is left out by id.
        String name = deviceNameField.getText().trim().toLowerCase();
        
        if(name.isEmpty() || PlcSessionManager.getCurrentPlc().getCpeDevices().stream()
                .anyMatch(d -> d.getIdNumber() != protocolClient.getIdNumber() && d.getDeviceName().toLowerCase().equals(name))) {
            MessageDialogs.showError(SwingUtilities.getWindowAncestor(this),
                ResourceLoader.getBundleString("apps/uilabels/AdcExternalDeviceConfig", "DEVICE_NAME_REQUIRED"), 
                ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
            retValue = false;
        }
        
        // TCP slave mode and UDP taking its address from received packets need no target IP; every
        // other case fails when hasIpAddress is false, and this method itself shows no message for
        // that.
        if(tcpSlaveRadio.isSelected() || (udpRadio.isSelected() && useReceivedUdpCheck.isSelected())) {
            // Don't need IP address in these cases.
        } else if(hasIpAddress()) {
            if(!(tcpMasterRadio.isSelected() || (udpRadio.isSelected() && !useReceivedUdpCheck.isSelected()))) {
                retValue = false;
            }
        } else {
            retValue = false;
        }
        
        // One buffer shared by both conflict lookups; only one of them runs per call, so it
        // collects at most one name.
        StringBuffer conflictName = new StringBuffer();
        
        if(retValue) {
            if(tcpMasterRadio.isSelected()) {
                retValue = validateTcpPort();
            } else if(tcpSlaveRadio.isSelected()) {
                // Read before validation so the same value feeds the reserved-port and
                // device-clash checks, which are skipped when validation fails.
                Integer port = getCpuPortValue();

                retValue = validateCpuPort();

                // Reserved ports are rejected before other devices are checked, so a port that is
                // both reserved and taken reports as reserved.
                if(retValue && AdcSystem.isReservedPort(port)) {
                    retValue = reportPortConflict(getCpuPortName(), port);
                }

                if(retValue && findConflictingDevice(port, conflictName)) {
                    retValue = reportPortError(getCpuPortName(), port, conflictName.toString());
                }
            } else if(udpRadio.isSelected()) {
                // With addresses taken from received packets the remote UDP port is not used, so
                // only the CPU port is checked.
                if(!useReceivedUdpCheck.isSelected()) {
                    retValue = validateUdpPort();
                }
                
                if(retValue) {
                    retValue = validateUdpCpuPort();
                }
                
                // Read even if validation failed; the following checks are gated on retValue, so
                // an invalid value is never looked up.
                Integer port = getUdpCpuPortValue();

                if(retValue && AdcSystem.isReservedPort(port)) {
                    retValue = reportPortConflict(getUdpCpuPortName(), port);
                }

                if(retValue && findConflictingDevice(port, conflictName)) {
                    retValue = reportPortError(getUdpCpuPortName(), port, conflictName.toString());
                }
            }
        }
        
        return retValue;
    }

    /**
     * Lists all six status selectors and both enable selectors regardless of mode, then appends
     * the subclass hooks. getExtraComponents receives the current mode value and
     * getTrailingComponents is added unconditionally; both return empty lists here.
     */
    @Override
    public List<Operand> getOperands() {
        ArrayList<Operand> list = new ArrayList<>();
        list.add(tcpConnectedIndicator);
        list.add(tcpErrorIndicator);
        list.add(tcpEnableCheck);
        list.add(udpEnableCheck);
        list.add(messagesSentIndicator);
        list.add(messagesReceivedIndicator);
        list.add(queueOverflowIndicator);
        list.add(pendingInputIndicator);
        list.addAll(getExtraComponents((Integer) modeSelector.getValue()));
        list.addAll(getTrailingComponents());
        return list;
    }

    @Override
    public StructureChooser getStructure() {
        return statusWidget;
    }

    /**
     * Returns the enable selector of the chosen TCP mode only. For UDP, or with no radio selected,
     * it returns the trailing components when the VCI1 feature is on and an empty list otherwise.
     */
    @Override
    public List<Operand> getExtraOperands() {
        ArrayList<Operand> list = new ArrayList<>();

        if(tcpMasterRadio.isSelected()) {
            list.add(tcpEnableCheck);
        } else if(tcpSlaveRadio.isSelected()) {
            list.add(udpEnableCheck);
        } else if(FeatureMatrix.Feature.VCI1.isEnabled()) {
            list.addAll(getTrailingComponents());
        }
        
        return list;
    }

    @Override
    public InstructionModel getInstructionModel() {
        return protocolClient;
    }

    @Override
    public AdcModule getModule() {
        return protocolClient;
    }
    
    @Override
    public String getDeviceName() {
        // Reads the control's value rather than its text, as isVerifiable does, and trims
        // surrounding spaces.
        return ((String) deviceNameField.getValue()).trim();
    }
    
    @Override
    public void handleReply(Object cookie, Response status) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public void stateChanged(ChangeEvent ce) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Collect edits to device configuration parameters.
     * 
     * @param editMap - HashMap containing module types and edit parameters
     * @return HashMap
     */
    public HashMap<ModbusDeviceObject, HashMap<String, Object>> collectEdits(HashMap<ModbusDeviceObject, HashMap<String, Object>> editMap) {
        // Stores the result of getChangedValues under the edited device, replacing any earlier
        // entry for it, and returns the same map it was given.
        editMap.put(protocolClient, getChangedValues());
        return editMap;
    }
    
    /**
     * Apply the settings in the edit panel.
     * 
     * @return boolean
     */
    @Override
    public boolean isComplete() {
        // Returns true whenever the map has any entry, even if a performEdit call fails, since a
        // failure only skips recording that edit.
        boolean retValue = false;
        
        HashMap<ModbusDeviceObject, HashMap<String, Object>> editMap = new HashMap<>();
        // With this class's collectEdits the map holds exactly one entry, for protocolClient, so
        // the group below always opens unless a subclass overrides collectEdits.
        editMap = collectEdits(editMap);
        
        if(editMap.size() > 0) {
            // Edits recorded between beginGroup and endGroup form one group; endGroup runs after
            // the loop whether or not each edit succeeded.
            EditManager.beginGroup();
            
            for(ModbusDeviceObject device : editMap.keySet()) {
                HashMap<String, Object> params = editMap.get(device);
                // The edit receives both protocolClient and the map key; with the default
                // collectEdits these are the same object.
                AsyncUndoableEdit edit = new CustomProtocolModuleEditUndoEdit(protocolClient, device, params);
                
                // Only edits whose performEdit returns true are recorded, so a failed edit leaves
                // no record in the group.
                if(edit.performEdit()) {
                    EditManager.recordEdit(edit);
                }
            }
            
            EditManager.endGroup();
            retValue = true;
        }
        
        return retValue;
    }
    
    public void setStatusText(String text) {
        // Writes the given text into the target IP field, replacing whatever address it held.
        ipAddressField.setText(text);
    }

    public boolean isPendingReset() {
        // updateEnabledStates keeps this in step with the mode, and a value from setPendingReset
        // lasts until the next selection change.
        return pendingReset;
    }

    public void setPendingReset(boolean pendingReset) {
        this.pendingReset = pendingReset;
    }

    @Override
    public void setUsingStructure(boolean changed) {
        
    }

    /**
     * Six status selectors, then the two enable selectors, then the trailing components.
     */
    public Collection<? extends Operand> getAllComponents() {
        List<Operand> list = new ArrayList<>(getStatusIndicators());
        list.addAll(Arrays.asList(tcpEnableCheck, udpEnableCheck));
        list.addAll(getTrailingComponents());
        return list;
    }

    @Override
    public TagDictionary getTagSource() {
        return settings;
    }
    
    /**
     * Creates each control and places it on a GridBagLayout, with labels in column 0, fields in
     * columns 1 to 2 and a separate status panel in column 3 spanning rows 1 to 6. Port and IP
     * fields come from the protected create methods, which also assign the fields the rest of the
     * class reads, so an override must still set them.
     */
    private void buildLayout() {
        this.setLayout(new GridBagLayout());
        this.setBorder(new EmptyBorder(5, 0, 15, 0));
        
        // Created empty; the radio buttons are attached to it only in setupListeners.
        modeSelector = new ValueButtonGroup();
        
        add(new JLabel("Device Name"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        deviceNameField = new ValueTextField();
        deviceNameField.setColumns(12);
        add(deviceNameField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        
        statusWidget = new StructureChooser(this);
        add(statusWidget, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        
        targetIpLabel = new JLabel("Target IP Address");
        add(targetIpLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        add(createIpAddressField(), new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        
        JPanel statusPanel = new JPanel();
        statusPanel.setLayout(new GridBagLayout());
        // Spans six grid rows so the six status selectors sit beside the address and TCP rows
        // without pushing them down.
        add(statusPanel, new GridBagConstraints(3, 1, 1, 6, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        
        statusPanel.add(new JLabel("TCP Connected"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        tcpConnectedIndicator = new TagSelectorPanel();
        statusPanel.add(tcpConnectedIndicator, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        
        statusPanel.add(new JLabel("TCP/IP Error"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        tcpErrorIndicator = new TagSelectorPanel();
        statusPanel.add(tcpErrorIndicator, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        
        statusPanel.add(new JLabel("Messages Sent"), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        messagesSentIndicator = new TagSelectorPanel();
        statusPanel.add(messagesSentIndicator, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        
        statusPanel.add(new JLabel("Messages Received"), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        messagesReceivedIndicator = new TagSelectorPanel();
        statusPanel.add(messagesReceivedIndicator, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        
        statusPanel.add(new JLabel("Pending Input Messages"), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        pendingInputIndicator = new TagSelectorPanel();
        statusPanel.add(pendingInputIndicator, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        
        statusPanel.add(new JLabel("Input Queue Overflow"), new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        queueOverflowIndicator = new TagSelectorPanel();
        statusPanel.add(queueOverflowIndicator, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        tcpMasterRadio = new JRadioButton("Use TCP - CPU as the Master");
        // Each radio spans three columns and gets a 10-pixel top inset to separate the mode
        // sections.
        add(tcpMasterRadio, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 5), 0, 0));
        tcpPortLabel = new JLabel("TCP Port Number");
        add(tcpPortLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        add(createTcpPortField(), new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        tcpEnableLabel = new JLabel("Enable");
        add(tcpEnableLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        tcpEnableCheck = new TagSelectorPanel();
        add(tcpEnableCheck, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        
        tcpSlaveRadio = new JRadioButton("Use TCP - CPU as a Slave");
        add(tcpSlaveRadio, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 5), 0, 0));        
        cpuPortLabel = new JLabel("CPU Port Number");
        add(cpuPortLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        add(createCpuPortField(), new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        udpEnableLabel = new JLabel("Enable");
        add(udpEnableLabel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
        udpEnableCheck = new TagSelectorPanel();
        add(udpEnableCheck, new GridBagConstraints(1, 7, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        
        udpRadio = new JRadioButton("Use UDP");
        add(udpRadio, new GridBagConstraints(0, 8, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 5, 5), 0, 0));
        udpPortLabel = new JLabel("UDP Port Number");
        add(udpPortLabel, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));   
        add(createUdpPortField(), new GridBagConstraints(1, 9, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));   
        udpCpuPortLabel = new JLabel("CPU Port Number");
        add(udpCpuPortLabel, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));   
        add(createUdpCpuPortField(), new GridBagConstraints(1, 10, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        
        // Next free row after the UDP fields; it advances only when the VCI1 row is added, so the
        // received-packet checkbox lands on row 11 or 12.
        int row = 11;
        
        if(FeatureMatrix.Feature.VCI1.isEnabled()) {
            vci1EnableLabel = new JLabel("Enable");
            add(vci1EnableLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
            // row++ is a post-increment, so the field shares row 11 with its label and row then
            // becomes 12.
            add(createVci1Field(), new GridBagConstraints(1, row++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        }
        
        useReceivedUdpCheck = new BooleanCheckBox("Use IP Address and UDP Port Number from received UDP packet");
        // Spans all four columns because the checkbox text is long.
        add(useReceivedUdpCheck, new GridBagConstraints(0, row, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
    }

    protected Component createIpAddressField() {
        ipAddressField = new IpAddressField();
        ipAddressField.setColumns(12);
        return ipAddressField;
    }

    protected Component createTcpPortField() {
        // The 1 to 65535 bounds match the range isValidPort checks, and setName supplies the field
        // name used in error dialogs; the other port fields follow the same pattern.
        tcpPortField = new NumericField(true, true, true, 1, 65535);
        tcpPortField.setColumns(6);
        tcpPortField.setName("TCP Port Number");
        return tcpPortField;
    }

    protected Component createCpuPortField() {
       cpuPortField = new NumericField(true, true, true, 1, 65535);
       cpuPortField.setName("(TCP) CPU Port Number");
       cpuPortField.setColumns(6);
       return cpuPortField;
    }

    protected Component createUdpPortField() {
       udpPortField = new NumericField(true, true, true, 1, 65535);
       udpPortField.setName("UDP Port Number");
       udpPortField.setColumns(6);
       return udpPortField;
    }

    protected Component createUdpCpuPortField() {
       udpCpuPortField = new NumericField(true, true, true, 1, 65535);
       udpCpuPortField.setName("(UDP) CPU Port Number");
       udpCpuPortField.setColumns(6);
       return udpCpuPortField;
    }

    protected Component createVci1Field() {
        return null;
    }

    /**
     * Keys and controls are index-aligned: "CpuPort" pairs with the UDP CPU port and
     * "CpuPortSlave" with the TCP slave CPU port, matching what findConflictingDevice compares for
     * transport types 2 and 1. An override must keep the pairs aligned.
     */
    protected Map.Entry<List<String>, List<ValueControl>> getSlaveFieldEntries() {
        Stream<String> keys = Stream.of(new String[] {"SlaveIpAddress", "CpuPortSlave", "UdpPort", "CpuPort", "TcpPort"});
        Stream<ValueControl> values = Stream.of(new ValueControl[] {ipAddressField, cpuPortField, udpPortField, udpCpuPortField, tcpPortField});

        return Map.entry(keys.collect(Collectors.toList()), values.collect(Collectors.toList()));
    }

    protected void setIpAddressEnabled(boolean enabled) {
        ipAddressField.setEnabled(enabled);
    }

    protected void setTcpPortEnabled(boolean enabled) {
        tcpPortField.setEnabled(enabled);
    }

    protected void setCpuPortEnabled(boolean enabled) {
        cpuPortField.setEnabled(enabled);
    }

    protected void setUdpEnabled(boolean enabled, boolean autoDiscovery) {
        // The remote UDP port is editable only when UDP is chosen and auto-discovery is off; the
        // UDP CPU port depends on the UDP choice alone.
        udpPortField.setEnabled(enabled && !autoDiscovery);
        udpCpuPortField.setEnabled(enabled);
    }

    protected boolean isValidPort(Integer port) {
        // Null, 0, negative values and anything above 65535 fail; 1 and 65535 both pass.
        return port != null && port >= 1 && port <= 65535;
    }

    protected boolean validateTcpPort() {
        return validatePort(getTcpPortValue(), tcpPortField.getName());
    }

    protected boolean validateCpuPort() {
        return validatePort(getCpuPortValue(), cpuPortField.getName());
    }

    protected boolean validateUdpPort() {
        return validatePort(getUdpPortValue(), udpPortField.getName());
    }

    protected boolean validateUdpCpuPort() {
        return validatePort(getUdpCpuPortValue(), udpCpuPortField.getName());
    }

    protected Integer getTcpPortValue() {
        // Casts the field value to Integer; validatePort treats a null result as invalid.
        return (Integer) tcpPortField.getValue();
    }

    protected Integer getCpuPortValue() {
        return (Integer) cpuPortField.getValue();
    }

    protected Integer getUdpPortValue() {
        return (Integer) udpPortField.getValue();
    }

    protected Integer getUdpCpuPortValue() {
        return (Integer) udpCpuPortField.getValue();
    }

    protected boolean hasIpAddress() {
        // True when the field's validateText result is non-null; the panel is passed as its
        // argument.
        return ipAddressField.validateText(this) != null;
    }

    protected List<Operand> getExtraComponents(Integer transportType) {
        // Hook receiving the current mode value; it returns an empty list here, so getOperands
        // adds nothing for it.
        return new ArrayList<>();
    }

    protected List<Operand> getTrailingComponents() {
        return new ArrayList<>();
    }

    protected String getCpuPortName() {
        // Field names set in the create methods, used as the field label in the reserved-port and
        // device-clash messages.
        return cpuPortField.getName();
    }

    protected String getUdpCpuPortName() {
        return udpCpuPortField.getName();
    }
}
