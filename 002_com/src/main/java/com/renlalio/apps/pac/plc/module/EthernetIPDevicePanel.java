/*
 * Builds and runs a Swing editor for one EtherNet/IP client device. It holds the device name,
 * Ethernet port, target IP and TCP port, four status tags, the encapsulation timeout, byte swap,
 * and a tab strip with one panel per IO or explicit message. The constructor resets the shared
 * message-id pool and lays out the fields. `initialize()` then fills the port list, applies
 * defaults, loads the client's values and creates the message tabs. Adding or removing a tab
 * updates the per-type counters, the add-enabled flags (at most 8 per type and 8 in total) and the
 * `messagesByName` map. `isVerifiable()` checks the form, and `isComplete()` turns the changed
 * values into one undoable edit group.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.undoedits.EthernetIPDeviceEditUndoEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.Describable;
import com.renlalio.common.model.InstructionModel;
import com.renlalio.common.model.ModelConfigEditor;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.plc.AdcEthernetIPDevice;
import com.renlalio.common.model.plc.AdcEthernetIPExpMessage;
import com.renlalio.common.model.plc.AdcEthernetIPIOMessage;
import com.renlalio.common.model.plc.AdcEthernetIPMessage;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.EthernetIPDeviceTemplate;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import unnamed.CheckBoxEditor;
import unnamed.DataArrayKind;
import unnamed.IpAddressField;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.ResourceLoader;
import unnamed.StructureChooser;
import unnamed.TagDataTypeMap;
import unnamed.TagDictionary;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

/**
 * Subclasses can replace the network part of the form by overriding the protected create, load,
 * change, collect and verify methods together. They can add operands through `getExtraFields`.
 */
public class EthernetIPDevicePanel extends JPanel implements ModuleDefaults, ModelConfigEditor {

    /**
     * `buildLayout` reads the connection store from this client, so the constructor must assign it
     * before building the layout.
     */
    protected AdcEthernetIPClient client = null;
    /**
     * Holds the messages that currently have tabs, keyed by message name. Only `addMessageTab`
     * adds entries and only `removeMessageTab` drops them. `messagesChanged` compares this map
     * with the snapshot below.
     */
    private HashMap<String, AdcEthernetIPMessage> messagesByName = new HashMap<String, AdcEthernetIPMessage>();
    /**
     * Snapshot of the client's messages taken by `loadFromDevice`, keyed by name, used as the
     * baseline for detecting added or removed messages.
     */
    private HashMap<String, AdcEthernetIPMessage> initialMessagesByName = new HashMap<String, AdcEthernetIPMessage>();
    protected Window parentWindow;
    private JideTabbedPane messageTabs = new JideTabbedPane();
    /**
     * Placeholder shown as the only tab, not closable, while no message tabs exist.
     */
    private JPanel emptyTabPanel = new JPanel();
    /**
     * Number of IO and explicit message tabs. They are raised in `addMessageTab` and lowered in
     * `removeMessageTab`, with a limit of 8 per type and 8 combined.
     */
    private int ioMessageCount = 0, explicitMessageCount = 0;
    /**
     * Read live by `ViewAction.isEnabled`, so clearing this flag greys out every IO entry in the
     * add popup without touching the actions.
     */
    private boolean canAddIoMessage = false;
    private boolean canAddExplicitMessage = false;
    private TagSelectorPanel adapterNameField;
    private CheckBoxEditor byteSwapCheckBox;
    private CheckBoxEditor cipTimeoutCheckBox;
    private ValueTextField deviceNameField;
    private ValueComboBox ethernetPortCombo;
    private IpAddressField slaveIpField;
    private JPanel messageContainer;
    private NumericField cipTimeoutField;
    private StructureChooser structurePanel;
    private TagSelectorPanel tcpConnectedField;
    private TagSelectorPanel tcpIpErrorField;
    private NumericField tcpPortField;
    private TagSelectorPanel vendorIdField;

    /**
     * The message-id pool is reset before any tab is created. Loaded messages mark their ids in
     * use again during `initialize`, so ids freed by an earlier panel do not stay taken.
     */
    public EthernetIPDevicePanel(Window parentWindow, AdcEthernetIPClient client) {
        this.parentWindow = parentWindow;
        this.client = client;
        AdcEthernetIPDevice.EIPDeviceMessageId.resetAll();
        buildLayout();
    }

    /**
     * The order here matches `getSignalDefinitions` and the keys of `getOperandMap`: index 0 TCP
     * connected, 1 vendor ID, 2 adapter name, 3 TCP/IP error.
     */
    public List<String> getStatusLabels() {
        return Arrays.asList(
                "TCP Connnected",
                "Vendor ID",
                "Adapter Name",
                "TCP/IP Error");
    }

    /**
     * Boolean for the connected bit, integer for the vendor ID, and a string for both the adapter
     * name and the TCP/IP error. The last two entries share one map instance.
     */
    public List<TagDataTypeMap> getSignalDefinitions() {
        TagDataTypeMap typesStringType = new TagDataTypeMap(DataArrayKind.STRING_OUT, false, false);
        return Arrays.asList(
                new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT, false, false),
                new TagDataTypeMap(DataArrayKind.INTEGER_OUT, false, false),
                typesStringType,
                typesStringType);
    }

    /**
     * Keys are indexes into `getStatusLabels`. `Map.of` returns an immutable map, so callers
     * cannot add entries.
     */
    public Map<Integer, Operand> getOperandMap() {
        return Map.of(
                0, tcpConnectedField,
                1, vendorIdField,
                2, adapterNameField,
                3, tcpIpErrorField
        );
    }

    /**
     * Must run after construction, because every field it touches is created by `buildLayout`. The
     * order matters: `loadFromDevice` clears `messagesByName`, and `populateMessageTabs` refills
     * it through `addMessageTab`. Swapping the two would empty the map and make `messagesChanged`
     * report a change.
     */
    public void initialize() {
        List<String> portNames = ProjectManager.getRungHelper().getEthernetPortNames();
        // With no configured ports the combo gets a single explanatory label instead of an empty
        // list.
        if(!portNames.isEmpty()) ethernetPortCombo.setLabels(portNames );
        else {
            List<String> noPortLabels  = new ArrayList<String>();
            noPortLabels.add("No Ethernet Port Configured");
            ethernetPortCombo.setLabels(noPortLabels);
        }

        // The device name is limited to 16 characters. The timeout accepts at most two digits
        // within 5 to 60 seconds.
        deviceNameField.setMaxLength( 16 );
        cipTimeoutField.setMaxLength(2);
        cipTimeoutField.setMin(5);
        cipTimeoutField.setMax(60);

        // The listener keeps the timeout field enabled only while the checkbox is ticked. The next
        // line applies the same rule to the starting state.
        cipTimeoutCheckBox.addActionListener((e) ->
                cipTimeoutField.setEnabled(cipTimeoutCheckBox.isSelected() ));
        cipTimeoutField.setEnabled(cipTimeoutCheckBox.isSelected());

        // Defaults are applied first, so any field that `loadFromDevice` then sets ends up with
        // the client's value.
        applyDefaults();
        loadFromDevice();
        populateMessageTabs(client.getMessages());
    }

    /**
     * Produces the entries for the add button's popup. Each EDS connection in the client's store
     * gets its own entry, followed by a generic IO entry and an explicit entry. Each entry's
     * enabled state follows the `canAdd` flags at the moment it is checked.
     */
    private Vector<Action> buildAddActions(){

        // Returns the names of current tabs of one message type. The client uses this list to pick
        // a name that does not collide with existing ones.
        Function<AdcEthernetIPMessage.MessageType, List> namesByType
                = type -> messagesByName.entrySet().stream()
                .filter(x -> x.getValue().getMessageType() == type)
                .map(x -> x.getKey())
                .collect(Collectors.toList());

        // Takes the next free id from the shared pool. The message is created only when that id is
        // valid, so a full pool silently adds nothing. A null connection creates a plain IO
        // message. Once the tab is added, every tab's `onActivated` is called.
        Consumer<EthernetIPDeviceTemplate.Connection> addIoMessage = (connection) -> {
            int id = AdcEthernetIPDevice.EIPDeviceMessageId.getNextAvailableId();
            if(AdcEthernetIPDevice.EIPDeviceMessageId.getDeviceMessage(id).isValid()) {
                AdcEthernetIPIOMessage ioMessage = new AdcEthernetIPIOMessage(
                        client.getUniqueIOMessageName(namesByType.apply(AdcEthernetIPMessage.MessageType.IO_MSG), id, connection), id, connection);
                addMessageTab(new EthernetIPIOMessagePanel(ioMessage, this, true));
                getMessageTabs().forEach(x -> x.onActivated());
            }
        };

        Vector<Action> actions = new Vector<Action>();
        var connectionStore = client.getConnectionStore();
        // Local action type whose `isEnabled` reads the panel flags at call time instead of a
        // stored enabled state, so no `setEnabled` calls are needed when counts change.
        class ViewAction extends AbstractAction {

            ActionListener handler;
            boolean isIoMessage;

            ViewAction(String name, boolean isIoMessage, ActionListener handler){
                super(name);
                this.isIoMessage = isIoMessage;
                this.handler = handler;
                // The tooltip always states that the limit has been reached. It is what the user
                // reads next to a disabled entry.
                putValue(SHORT_DESCRIPTION, isIoMessage
                        ? "Maximum Allowable IO Messages Defined"
                        : "Maximum Allowable Explicit Messages Defined");
            }

            @Override
            public boolean isEnabled() {
                return isIoMessage ? canAddIoMessage : canAddExplicitMessage;
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                handler.actionPerformed(e);
            }

            /**
             * Returns the action name, so anything that renders the action as text shows its
             * label.
             */
            public String toString(){
                return (String)getValue(NAME);
            }
        }

        // Entries for EDS connections come first, in the order the store returns them. Each entry
        // passes its own connection to `addIoMessage`.
        if(connectionStore != null) {
            for(var connection:connectionStore.getConnections()) {
                actions.add(new ViewAction("Add '" + connection.getName() + "' Message", true, (e) -> {
                    addIoMessage.accept(connection);
                }));
            }
        }

        actions.add(new ViewAction("Add IO Message", true, (e) -> {
            addIoMessage.accept(null);
        }));

        // Uses the same id-pool rule as IO messages. Unlike the IO path, it does not call
        // `onActivated` on the tabs afterwards.
        actions.add(new ViewAction("Add Explicit Message", false, (e) -> {
            int id = AdcEthernetIPDevice.EIPDeviceMessageId.getNextAvailableId();
            if(AdcEthernetIPDevice.EIPDeviceMessageId.getDeviceMessage(id).isValid()) {
                AdcEthernetIPExpMessage expMessage = new AdcEthernetIPExpMessage(
                        client.getUniqueExpMessageName(namesByType.apply(AdcEthernetIPMessage.MessageType.EXP_MSG), id), id);
                addMessageTab(new EthernetIPExplicitMessagePanel(expMessage, this, true));
            }
        }));
        return actions;
    }

    /**
     * Called from `initialize`. It wires the tab close buttons to `removeMessageTab` and adds one
     * tab per loaded message within the limits. It also installs the placeholder when there are
     * none and attaches the add button.
     */
    private void populateMessageTabs(List<? extends AdcEthernetIPMessage> messages) {
        messageContainer.removeAll();

        messageTabs.setShowCloseButtonOnTab(true);
        messageTabs.setShowCloseButtonOnSelectedTab(true);
        // The close action casts the event source to a message panel, so only message panels
        // should have closable tabs. That is why the placeholder is made non-closable.
        messageTabs.setCloseAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                removeMessageTab((EthernetIpConfigPanel)e.getSource());
            }
        });

        // Both flags start enabled before loading and are recomputed after the loop from the
        // counts that `addMessageTab` produced.
        canAddIoMessage = true;
        canAddExplicitMessage = true;
        emptyTabPanel.add(new JLabel("<html><b>No messages have been defined " + "</b></html/>", JLabel.CENTER));
        messageContainer.add(messageTabs, BorderLayout.CENTER);
        if (messages != null && !messages.isEmpty()) {
            for (AdcEthernetIPMessage message : messages){
                // Once 8 tabs exist in total, the remaining stored messages get no tab. Messages
                // whose id is not valid in the pool are skipped as well.
                if((ioMessageCount + explicitMessageCount) < 8){
                    AdcEthernetIPDevice.EIPDeviceMessageId deviceMessage = AdcEthernetIPDevice.EIPDeviceMessageId.getDeviceMessage(message.getMessageId());
                    if(deviceMessage.isValid()){
                        // Claims the stored id so that later calls to `getNextAvailableId` cannot
                        // hand it to a new message.
                        deviceMessage.setInUse();

                        if (message.getMessageType() == AdcEthernetIPMessage.MessageType.IO_MSG) {
                            if(ioMessageCount < 8) {
                                addMessageTab(new EthernetIPIOMessagePanel((AdcEthernetIPIOMessage) message, this, false));
                            }
                        } else if (message.getMessageType() == AdcEthernetIPMessage.MessageType.EXP_MSG ) {
                            if(explicitMessageCount < 8) {
                                addMessageTab(new EthernetIPExplicitMessagePanel((AdcEthernetIPExpMessage) message, this, false));
                            }
                        }
                    }
                }
            }
            // Combined limit, for example: 5 IO plus 3 explicit makes 8, so both add flags end up
            // false even though neither type alone is at 8.
            if(ioMessageCount < 8){
                canAddIoMessage = true;
            }
            if(explicitMessageCount < 8){
                canAddExplicitMessage = true;
            }
            if(ioMessageCount + explicitMessageCount >= 8){
                canAddIoMessage = false;
                canAddExplicitMessage = false;
            }
            // Each `addMessageTab` call selects the tab it inserted, so after loading the
            // selection is moved back to the first tab.
            if(messageTabs.getTabCount() > 1)
                messageTabs.setSelectedIndex(0);
        } else {
            // The title is only non-breaking spaces, giving the placeholder tab a blank label.
            messageTabs.addTab("<html>&nbsp;&nbsp;&nbsp;</html/>", emptyTabPanel);
            messageTabs.setTabClosableAt(0, false);
        }
        // The add button sits in front of the tabs and opens the action popup. Because actions
        // read the flags live, building them once here is enough.
        JButton tempMe = new JButton(new ImageIcon(ResourceLoader.loadImageResource("apps/images/add2.png")));
        UiUtils.attachActionPopup(tempMe, buildAddActions(), 20, true );
        messageTabs.setTabLeadingComponent(tempMe);
    }

    /**
     * Accepts a tab only when both its type count and the combined count are below 8. The add
     * flags are re-evaluated even when the tab is refused. Example: with 6 IO and 2 explicit tabs,
     * adding an IO tab fails because 6 + 2 = 8, and both flags become false.
     */
    private void addMessageTab(EthernetIpConfigPanel tabPanel) {
        boolean added = false;
        AdcEthernetIPMessage message = tabPanel.getMessage();
        if (message.getMessageType() == AdcEthernetIPMessage.MessageType.IO_MSG) {
            if(ioMessageCount < 8 && (ioMessageCount + explicitMessageCount) < 8) {
                ioMessageCount++;
                added = true;
            }
            if(ioMessageCount == 8 || (ioMessageCount + explicitMessageCount) >= 8) {
                canAddIoMessage = false;
                canAddExplicitMessage = false;
            }
        } else if (message.getMessageType() == AdcEthernetIPMessage.MessageType.EXP_MSG ){
            if(explicitMessageCount < 8 && (ioMessageCount + explicitMessageCount) < 8) {
                explicitMessageCount++;
                added = true;
            }
            if(explicitMessageCount == 8 || (ioMessageCount + explicitMessageCount) >= 8) {
                canAddExplicitMessage = false;
                canAddIoMessage = false;
            }
        }
        if(added) {
            // Captured before insertion so the code can tell afterwards whether the only tab was
            // the placeholder.
            Component firstTab = messageTabs.getTabCount() > 0 ? messageTabs.getComponentAt(0) : null;
            AdcEthernetIPDevice.EIPDeviceMessageId.getDeviceMessage(message.getMessageId()).setInUse();
            messagesByName.put(message.getName(), message);
            // The position comes from the message id, clamped to the current count. For example,
            // id 1 goes to index 0, while id 3 with one existing tab gives min(2, 1) = 1 and is
            // appended. This keeps tabs roughly in id order.
            int indexToInsert = Math.min(message.getMessageId() - 1, messageTabs.getTabCount());
            messageTabs.insertTab(tabPanel.getMessageName(), null, tabPanel, null, indexToInsert);
            messageTabs.setSelectedIndex(indexToInsert);
            // Whether the new tab went in before or after the placeholder, removing the
            // placeholder leaves the new tab at index 0. That index therefore becomes closable.
            if (firstTab == emptyTabPanel) {
                messageTabs.remove(emptyTabPanel);
                messageTabs.setTabClosableAt(0, true);
            }
            // Resizes the window so it is at least large enough for the changed tab strip, then
            // packs it.
            parentWindow.setMinimumSize(parentWindow.getPreferredSize());
            parentWindow.pack();
        }
    }

    /**
     * Reverses `addMessageTab`. It lowers the type count, re-enables adding, returns the id to the
     * pool and drops the name from `messagesByName`. When the last tab is removed, the placeholder
     * is restored.
     */
    private void removeMessageTab(EthernetIpConfigPanel messageTab) {
        AdcEthernetIPMessage message = messageTab.getMessage();
        if (message.getMessageType() == AdcEthernetIPMessage.MessageType.IO_MSG) {
            // Example: with 5 IO and 3 explicit (full), closing an IO tab leaves 4 + 3 = 7, so
            // both flags become true again.
            ioMessageCount--;
            canAddIoMessage = true;
            if(explicitMessageCount < 8){
                canAddExplicitMessage = true;
            }
        } else if (message.getMessageType() == AdcEthernetIPMessage.MessageType.EXP_MSG ){
            explicitMessageCount--;
            canAddExplicitMessage = true;
            if(ioMessageCount < 8)
                canAddIoMessage = true;
        }
        AdcEthernetIPDevice.EIPDeviceMessageId.getDeviceMessage(message.getMessageId()).resetInUse();
        messagesByName.remove(messageTab.getMessageName());
        messageTabs.remove(messageTab);
        if (messageTabs.getTabCount() == 0) {
            messageTabs.addTab("<html>&nbsp;&nbsp;&nbsp;</html/>", emptyTabPanel);
            messageTabs.setTabClosableAt(0, false);
        }
        parentWindow.setMinimumSize(parentWindow.getPreferredSize());
        parentWindow.pack();
    }

    /**
     * Covers only the device-level fields and the network hook. Tag selectors use `isModified2`,
     * while other editors use `isModified`. Message changes are detected separately in
     * `collectValues`.
     */
    public boolean hasChanges() {
        return (tcpConnectedField.isModified2()
                || vendorIdField.isModified2()
                || adapterNameField.isModified2()
                || byteSwapCheckBox.isModified()
                || deviceNameField.isModified()
                || ethernetPortCombo.isModified()
                || cipTimeoutField.isModified()
                || cipTimeoutCheckBox.isModified()
                || tcpIpErrorField.isModified2()
                || structurePanel.isModified()
                || hasNetworkChanges());
    }

    /**
     * Before checking anything, hides every popup-type window open in the application. The device
     * name must be non-empty and unique, ignoring case, among the current PLC's other EIP devices;
     * this client is excluded by its id number. For example, "pump" clashes with another device
     * named "PUMP". Network fields are checked next, then each tab; `allMatch` stops at the first
     * tab that fails.
     */
    @Override
    public boolean isVerifiable() {
        Stream.of(Window.getWindows())
                .filter(x -> x.getType() == Window.Type.POPUP)
                .forEach(x -> {
                    x.setVisible(false);
                });
        String deviceName = deviceNameField.getText().trim().toLowerCase();
        if(deviceName.isEmpty() || PlcSessionManager.getCurrentPlc().getEipDevices().stream()
                .anyMatch(x -> x.getIdNumber() != client.getIdNumber()
                        && x.getDeviceName().toLowerCase().equals(deviceName))){
            MessageDialogs.showError(SwingUtilities.getWindowAncestor(this),
                    ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", "DEVICE_NAME_REQUIRED"),
                    ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
            return false;
        }
        if(!verifyNetworkFields())
            return false;
        return getMessageTabs().allMatch(x -> x.verify());
    }

    /**
     * Copies the client's settings into the fields, and the timeout field's enabled state follows
     * the loaded checkbox value. It also empties `messagesByName` and snapshots the stored
     * messages by name. Tabs are not built here.
     */
    private void loadFromDevice() {
        deviceNameField.setValue2(client.getDeviceName());
        tcpConnectedField.setValue2(client.getTCPConnectedBit());
        vendorIdField.setValue2(client.getVendorId());
        adapterNameField.setValue2(client.getAdapterName());
        tcpIpErrorField.setValue2(client.getTcpIpError());
        ethernetPortCombo.setValue2(client.getEthernetPortName());
        byteSwapCheckBox.setValue2(client.getByteSwap());
        cipTimeoutField.setValue2(client.getCIPSessionTimeout());
        cipTimeoutCheckBox.setValue2(client.getAllowCIPTimeout());
        cipTimeoutField.setEnabled((Boolean) cipTimeoutCheckBox.getValue());
        loadNetworkFields();

        var messages = client.getMessages();
        messagesByName.clear();
        initialMessagesByName.clear();
        if (messages != null) {
            messages.forEach(m -> initialMessagesByName.put(m.getName(), m));
        }
    }

    /**
     * Order: the four status tags, then any subclass extras, then each message tab's operands in
     * tab order.
     */
    @Override
    public List<Operand> getOperands() {
        List<Operand> operands = new ArrayList<Operand>();
        operands.add(tcpConnectedField);
        operands.add(vendorIdField);
        operands.add(adapterNameField);
        operands.add(tcpIpErrorField);
        operands.addAll(getExtraFields());

        this.getMessageTabs().forEach(x->operands.addAll(x.getOperands()));

        return operands;
    }

    @Override
    public StructureChooser getStructure() {
        return structurePanel;
    }

    @Override
    public AdcModule getModule() {
        return client;
    }

    /**
     * Trims the name, matching how `collectValues` stores the `DeviceName` change.
     */
    @Override
    public String getDeviceName() {
        return ((String) deviceNameField.getValue()).trim();
    }

    /**
     * Uses `HashMap` equality, meaning the same names mapped to equal messages. Adding a message
     * and then closing its tab therefore leaves the maps equal, and no `Messages` change is
     * recorded.
     */
    private boolean messagesChanged(){
        return messagesByName == initialMessagesByName || (messagesByName != null && !messagesByName.equals(initialMessagesByName));
    }

    /**
     * Client-level changes are keyed by property name and include only modified fields.
     * `UsingStructure` is added whenever the structure option is checked, as long as some basic
     * field changed. Each changed tab writes its own entries into `edits`. The client entry is
     * added only if basic fields or the message set changed, so a tab-only change yields edits
     * without a client entry.
     */
    public HashMap<Describable, HashMap<String, Object>> collectValues(HashMap<Describable, HashMap<String, Object>> edits) {
        HashMap<String, Object> clientChanges = new HashMap<String, Object>( );
        boolean basicModified = hasChanges();

        if (basicModified) {
            if (tcpConnectedField.isModified2())
                clientChanges.put("TCPConnectedBit", tcpConnectedField.getValue() );
            if (vendorIdField.isModified2())
                clientChanges.put("VendorId", vendorIdField.getValue() );
            if (adapterNameField.isModified2())
                clientChanges.put("AdapterName", adapterNameField.getValue() );
            if (tcpIpErrorField.isModified2())
                clientChanges.put("TcpIpError", tcpIpErrorField.getValue() );
            if (deviceNameField.isModified())
                clientChanges.put("DeviceName", ((String) deviceNameField.getValue()).trim() );
            if (ethernetPortCombo.isModified())
                clientChanges.put("EthernetPortName", ethernetPortCombo.getValue() );

            collectNetworkValues(clientChanges);

            if (byteSwapCheckBox.isModified())
                clientChanges.put("ByteSwap", byteSwapCheckBox.getValue() );
            if (cipTimeoutCheckBox.isModified())
                clientChanges.put("AllowCIPTimeout", cipTimeoutCheckBox.getValue() );
            if (cipTimeoutField.isModified())
                clientChanges.put("CIPSessionTimeout", cipTimeoutField.getValue() );
            if (structurePanel.isModified())
                clientChanges.put("StructureName", structurePanel.getValue() );
            if (structurePanel.isUseStructureChecked())
                clientChanges.put("UsingStructure", structurePanel.isUsingStructure() );
        }

        this.getMessageTabs()
                .filter(x -> x.hasChanges())
                .forEach(x -> x.collectChangedValues(edits));
        boolean  messagesModified = messagesChanged();
        if(messagesModified){
            // `sorted()` without a comparator uses the messages' natural ordering, so message
            // classes must be `Comparable` for this to work.
            clientChanges.put("Messages",
                    messagesByName.values().stream().sorted().collect(Collectors.toList()));
        }
        if(messagesModified || basicModified){
            edits.put(client, clientChanges);
        }

        return edits;
    }

    /**
     * Builds a fresh stream each call over the tab pane's components in tab order. It keeps only
     * message panels, which leaves out the placeholder.
     */
    private Stream<EthernetIpConfigPanel> getMessageTabs(){
        return  Stream.of(messageTabs.getComponents())
                .filter(x -> x instanceof EthernetIpConfigPanel )
                .map(x -> (EthernetIpConfigPanel) x);
    }

    /**
     * When any edits exist, each is performed and recorded as an `EthernetIPDeviceEditUndoEdit`
     * inside one group, so a single undo reverts them all. Returns true only if something was
     * applied.
     */
    @Override
    public boolean isComplete() {
        var edits = collectValues( new HashMap<Describable, HashMap<String, Object>>());
        if( edits.size() > 0 ) {
            EditManager.beginGroup();
            edits.forEach((x, y)->EditManager.performAndRecord(
                    new EthernetIPDeviceEditUndoEdit(client, x, y)));
            EditManager.endGroup();
            return true;
        } else
            return false;
    }

    @Override
    public InstructionModel getInstructionModel() {
        return client;
    }

    /**
     * Forwards the setting only to tab components that are `ModelConfigEditor`s. The panel's own
     * fields are unchanged.
     */
    @Override
    public void setUsingStructure(boolean enabled) {
        for(Component comp: messageTabs.getComponents()){
            if(comp instanceof ModelConfigEditor){
               ((ModelConfigEditor) comp).setUsingStructure(enabled);
            }
        }
    }

    /**
     * The editable set is exactly the operand list, including subclass extras and message tab
     * operands.
     */
    public Collection<? extends Operand> getEditableFields() {
        return getOperands();
    }

    @Override
    public TagDictionary getTagSource() {
        return ProjectManager.getTagDictionary();
    }

    //****************************************************************************************************************
    // Create components and their layout
    private void buildLayout( ) {
        // Grid rows: 0 is the structure chooser across both columns; 1 holds the common fields on
        // the left and the status tags on the right. Row 2 is the timeout, 3 is byte swap, 4 is
        // the optional EDS label, and 5 is the message area.
        setLayout(new GridBagLayout());

        // Structure chooser
        structurePanel = new StructureChooser( this );
        this.add( structurePanel,
                new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.EAST,
                        GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0) );

        JPanel commonPanel = new JPanel( new GridBagLayout());
        this.add( commonPanel,
                new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0) );

        JLabel label = new JLabel("Device Name");
        commonPanel.add( label, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        deviceNameField = new ValueTextField();
        deviceNameField.setColumns(12);
        commonPanel.add( deviceNameField,
                new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0) );

        label = new JLabel("Ethernet Port");
        commonPanel.add( label, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        ethernetPortCombo = new ValueComboBox();
        commonPanel.add( ethernetPortCombo,
                new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0) );

        label = new JLabel("Target IP Address");
        commonPanel.add( label,
                new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
                        GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0) );
        // Created through an overridable factory. The factory also assigns the field that the
        // network methods below read.
        Component comp = createSlaveIpField();
        commonPanel.add( comp,
                new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0) );

        label = new JLabel("TCP Port Number");
        commonPanel.add( label,
                new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST,
                        GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0) );
        comp = createTcpPortField();
        commonPanel.add( comp,
                new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0) );

        //  tagPanel
        JPanel tagPanel = new JPanel(new GridBagLayout());
        this.add( tagPanel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0) );

        // TCP Connected
        label = new JLabel("TCP Connected");
        tagPanel.add( label, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0 ) );
        label.setHorizontalAlignment( SwingConstants.RIGHT );
        tcpConnectedField = new TagSelectorPanel();
        tagPanel.add( tcpConnectedField, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0 ) );

        // Adapter Name
        label = new JLabel("Adapter Name" );
        tagPanel.add( label, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0) );
        label.setHorizontalAlignment( SwingConstants.RIGHT );
        adapterNameField = new TagSelectorPanel();
        tagPanel.add( adapterNameField, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0 ) );

        // Vendor ID
        label = new JLabel("Vendor ID" );
        tagPanel.add( label, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0) );
        label.setHorizontalAlignment( SwingConstants.RIGHT );
        vendorIdField = new TagSelectorPanel();
        tagPanel.add( vendorIdField, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0 ) );

        // TCP/IP Error
        label = new JLabel("TCP/IP Error" );
        tagPanel.add( label, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0) );
        label.setHorizontalAlignment( SwingConstants.RIGHT );
        label.setToolTipText("");
        tcpIpErrorField = new TagSelectorPanel();
        tagPanel.add( tcpIpErrorField, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0 ) );

        // Other config settings
        //   Encapsulation Inactivity Timeout
        JPanel otherConfigPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ));
        this.add( otherConfigPanel, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0 ));
        cipTimeoutCheckBox = new CheckBoxEditor("Encapsulation Inactivity Timeout");
        otherConfigPanel.add(cipTimeoutCheckBox);
        otherConfigPanel.add( Box.createHorizontalStrut(5) );
        cipTimeoutField = new NumericField( );
        cipTimeoutField.setColumns(4);
        otherConfigPanel.add( cipTimeoutField );
        otherConfigPanel.add(Box.createHorizontalStrut(5) );
        otherConfigPanel.add(new JLabel( "secs") );
        //   Byte Swap
        byteSwapCheckBox = new  CheckBoxEditor( "Swap Byte Order" );
        this.add( byteSwapCheckBox, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0 ));

        // Device Label for EDS
        EthernetIPDeviceTemplate.ConnectionStore connectionStore = client.getConnectionStore();
        if(connectionStore != null) {
            String revNumber = connectionStore.getRevisionNumber() != null
                    ? connectionStore.getRevisionNumber()
                    : "x.x";
            this.add(new JLabel("From EDS: " + connectionStore.getName() + " (Revision " + revNumber + ")" ),
                    new GridBagConstraints(0, 4, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0) );
        }

        // message tabs panel
        messageContainer = new JPanel(new BorderLayout() );
        // The only component with non-zero weights, so extra window space goes to the message
        // tabs.
        this.add( messageContainer,
                new GridBagConstraints(0, 5, 2, 1, 1, 1, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0) );

    }

    /**
     * An override that does not assign `slaveIpField` leaves it null for `loadNetworkFields`,
     * `hasNetworkChanges`, `collectNetworkValues` and `verifyNetworkFields`, unless those are
     * overridden too.
     */
    protected Component createSlaveIpField() {
        slaveIpField = new IpAddressField();
        return slaveIpField;
    }

    protected Component createTcpPortField() {
        // Port values are limited to 1 through 65535.
        tcpPortField = new NumericField(false, 1, 65535);
        tcpPortField.setColumns(6);
        return tcpPortField;
    }

    /**
     * Called from `loadFromDevice` after the common fields are loaded.
     */
    protected void loadNetworkFields() {
        slaveIpField.setValue2(client.getSlaveIpAddress());
        tcpPortField.setValue2(client.getTcpPort());
    }

    protected boolean hasNetworkChanges() {
        return slaveIpField.isModified() || tcpPortField.isModified();
    }

    /**
     * No extra operands by default. Subclasses return fields to insert after the four status tags
     * in `getOperands`.
     */
    protected List<Operand> getExtraFields() {
        return new ArrayList<>();
    }

    /**
     * Adds `SlaveIpAddress` and `TcpPort` to the client changes only when each field was modified.
     */
    protected void collectNetworkValues(HashMap<String, Object> values) {
        if (slaveIpField.isModified())
            values.put("SlaveIpAddress", slaveIpField.getValue());
        if (tcpPortField.isModified())
            values.put("TcpPort", tcpPortField.getValue());
    }

    /**
     * The IP is checked first, and a null from `validateText` counts as failure. An empty port
     * text is checked only when the IP passes, so at most one of the two is reported per call.
     */
    protected boolean verifyNetworkFields() {
        boolean verified = true;

        if (slaveIpField.validateText(this) == null) {
            verified = false;
        } else if (tcpPortField.getText().isEmpty()) {
            MessageDialogs.showError(SwingUtilities.getWindowAncestor(this),
                    ResourceLoader.getBundleString( "apps/uilabels/AdcEthernetIPConfig",
                            "INVALID_TCPPORT_FORMAT" ),
                    ResourceLoader.getBundleString( "apps/uilabels/AdcModuleView",
                            "ERROR" ) );
            verified = false;
        }
        return verified;
    }
}
