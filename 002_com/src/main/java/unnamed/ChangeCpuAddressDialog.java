/*
 * Lets the user change the network settings of one or two Ethernet ports and the device name of a
 * CPU, in a modal dialog. The constructor builds one PortSettingsPanel card per port and registers
 * for ConnectionState events. An Online=false event clears currentCpu, so later changes are no
 * longer treated as changes to the connected CPU. Pressing OK runs applyChanges on a worker
 * thread. It validates the visible card, checks the CPU, probes the new IP, sets the name and then
 * calls applyIpChange, either directly or after a queued DISCONNECT that also leads to a
 * reconnect. Callers learn through isApplied whether a device-side step was attempted.
 */
package unnamed;

import com.renlalio.comm.data.AdcProjectLink2;
import com.renlalio.data.IpAddressUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.InetAddress;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class ChangeCpuAddressDialog extends BusyDialog implements ActionListener, PropertyChangeListener {
    private JButton cancelButton;
    private JButton okButton;
    private JTextField cpuNameField;
    /**
     * The CPU being edited: it supplies the port settings shown in the cards and the name compared
     * against the name field.
     */
    private AdcProjectLink2 cpu;
    /**
     * Set true once applyChanges has sent a name change, reached applyIpChange or reported the CPU
     * as unavailable; it stays true even when the later device call fails.
     */
    private boolean applied;
    /**
     * The currently connected CPU, or null once propertyChange sees Online go false; applyChanges
     * treats cpu as the same device only when the MAC addresses of the two match.
     */
    private AdcProjectLink2 currentCpu;
    private JComboBox<String> portSelector;
    private JPanel portCards;
    /**
     * Used only after a successful IP change that needs a reconnect; when null, the dialog just
     * closes instead of reconnecting.
     */
    private PlcConnectionHandler listener;

    public ChangeCpuAddressDialog(AdcProjectLink2 cpu, AdcProjectLink2 currentCpu, PlcConnectionHandler listener) {
        super(Stream.of(Window.getWindows()).filter(window -> window.isActive()).findFirst().orElse(null),
                "Change IP Address / CPU Name", DEFAULT_MODALITY_TYPE);
        setResizable(false);
        this.currentCpu = currentCpu;
        this.cpu = cpu;
        this.listener = listener;
        buildContent();
        // dispose removes this listener again. The disconnect path also removes it before queuing
        // the DISCONNECT, which keeps an Online=false event from that disconnect from clearing
        // currentCpu before applyIpChange writes the new addresses into it.
        ConnectionState.AddPropertyChangeListener(this);
        pack();
        setLocationRelativeTo(getParent());
    }

    public boolean isApplied() {
        return applied;
    }

    protected JPanel createButtonPanel() {
        JPanel panel;
        panel = new JPanel(new GridLayout(1, 0));

        okButton = new JButton("OK");
        okButton.addActionListener(this);
        panel.add(okButton);

        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        panel.add(cancelButton);
        bindDialogButtons(okButton, cancelButton);
        return panel;
    }

    private void buildContent() {
        JComponent contentPane = (JComponent) getContentPane();
        contentPane.setBorder(new EmptyBorder(12, 12, 11, 11));

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
        contentPane.add(panel, BorderLayout.SOUTH);
        panel.add(createButtonPanel());

        Box box = Box.createVerticalBox();
        contentPane.add(box, BorderLayout.CENTER);

        Box box1 = Box.createVerticalBox();
        box1.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
                "Assign the following IP to CPU", TitledBorder.CENTER, TitledBorder.TOP));

        // These two strings are both the selector items and the CardLayout card names, so
        // actionPerformed can pass the selected item straight to CardLayout.show.
        String[] ss = new String[]{"Ethernet Port", "Remote Port"};
        portSelector = new JComboBox<>(ss);
        portSelector.addActionListener(this);

        // The map is keyed by port number. Port 1 always gets the first card. For example, with
        // ports {1, 2} the cards are "Ethernet Port" for 1 and "Remote Port" for 2. With only {1}
        // the selector is never added, and the single card is the one applyChanges finds showing.
        Map<Integer, AdcProjectLink2.EthernetPort> openEnetPortSettings = cpu.getOpenEnetPortSettings();
        portCards = new JPanel(new CardLayout());
        portCards.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5, 5, 5, 5),
                BorderFactory.createEtchedBorder()));
        portCards.add(new PortSettingsPanel(1, openEnetPortSettings.get(1)), ss[0]);
        if (openEnetPortSettings.size() > 1) {
            JPanel p1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
            p1.add(portSelector);
            box1.add(p1);
            // With more than two entries, only the first key other than 1 in the map's iteration
            // order gets a card.
            Map.Entry<Integer, AdcProjectLink2.EthernetPort> entry = openEnetPortSettings.entrySet().stream()
                    .filter(e -> e.getKey() != 1).findFirst().orElse(null);
            portCards.add(new PortSettingsPanel(entry.getKey(), entry.getValue()), ss[1]);
        }
        box1.add(portCards);
        box.add(box1);

        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        box.add(panel2);
        panel2.add(new JLabel("CPU Name"));
        cpuNameField = new JTextField(15);
        // Caps the name at 16 characters by rejecting any insert that would exceed the cap as a
        // whole; for example, pasting 5 characters into a 14-character name inserts nothing.
        // setText below also goes through this check, so a stored name longer than 16 leaves the
        // field empty.
        cpuNameField.setDocument(new PlainDocument() {
            @Override
            public void insertString(int i, String s, AttributeSet set) throws BadLocationException {
                if (getLength() + s.length() <= 16) {
                    super.insertString(i, s, set);
                }
            }
        });
        cpuNameField.setText(cpu.getPlcName());
        panel2.add(cpuNameField);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        // Switches the visible card; applyChanges later uses whichever card is showing.
        if (source == portSelector) {
            ((CardLayout) portCards.getLayout()).show(portCards, (String) portSelector.getSelectedItem());
        } else if (source == cancelButton) {
            dispose();
        } else if (source == okButton) {
            // The worker thread keeps the reachability probe (up to 5 s), the name change and the
            // port configuration off the event thread, and setBusy marks the dialog while they
            // run.
            new Thread(() -> applyChanges()).start();
        }
    }

    @Override
    public void dispose() {
        // Unregistering stops a closed dialog from receiving more events, and setBusy(false)
        // clears any busy state left by an apply that ended early or finished.
        ConnectionState.RemovePropertyChangeListener(this);
        setBusy(false);
        super.dispose();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Only a change to offline matters. After it, sameCpu in applyChanges is false, so the
        // CPU's own status must be 0 for a port change to go on.
        if (event.getPropertyName().equals("Online") && event.getNewValue().equals(false)) {
            currentCpu = null;
        }
    }

    /**
     * Decides what changed and returns early on any validation, availability, confirmation or
     * probe failure. If only the name changed, it closes after setting the name. Otherwise it
     * calls applyIpChange with the cloned CPU holding the new port entry.
     */
    private void applyChanges() {
        AdcProjectLink2 newCpu = null;
        int portNumber = 0;
        boolean needsDisconnect = false;

        // The showing card is the one the selector points at, or the single card when only port 1
        // exists.
        PortSettingsPanel settingsPanel = Stream.of(portCards.getComponents()).filter(p -> p.isShowing())
                .map(p -> (PortSettingsPanel) p).findFirst().orElse(null);
        // When the port fields are unchanged, newCpu stays null and only a name change can
        // proceed.
        if (settingsPanel.hasChanges()) {
            if (!settingsPanel.verify()) {
                return;
            }
            // The edited CPU counts as the connected one only if currentCpu is still set and the
            // MAC addresses match. Otherwise the CPU must report status 0, or the user gets an
            // error and the dialog stays open.
            boolean sameCpu = currentCpu != null && cpu.getMacAddress().equals(currentCpu.getMacAddress());
            if (!sameCpu && cpu.getStatus() != 0) {
                JOptionPane.showMessageDialog(this, "The CPU is not available.", "Error", JOptionPane.ERROR_MESSAGE);
                applied = true;
                return;
            }
            Map.Entry<Integer, AdcProjectLink2.EthernetPort> entry = settingsPanel.buildSettingsEntry();
            portNumber = entry.getKey();
            // The new port entry is put into a clone of the CPU, replacing the one stored under
            // that port number, so the objects held elsewhere are not touched until applyIpChange
            // copies the values back.
            newCpu = sameCpu ? currentCpu.clone() : cpu.clone();
            newCpu.getExtendedEthernetPorts().put(portNumber, entry.getValue());

            // A disconnect is needed only when editing the connected CPU, its physical port type
            // is non-zero and the port being changed is the originator. For example, if the
            // originator is port 2, editing port 2 disconnects first, while editing port 1 does
            // not.
            needsDisconnect = sameCpu && currentCpu.getPhysicalPortType() != 0
                    && currentCpu.getOriginator() == portNumber;
        }

        final AdcProjectLink2 target = newCpu;

        String text = cpuNameField.getText();
        // The name counts as changed only when the field text differs from the name stored on cpu.
        boolean nameChanged = !cpuNameField.getText().equals(cpu.getPlcName()) && text != null;
        // Closes at once when neither the name nor any port setting changed.
        if (!nameChanged && target == null) {
            dispose();
            return;
        }
        // Choosing Cancel leaves the dialog open with nothing sent to the device.
        if (needsDisconnect && JOptionPane.showConfirmDialog(this,
                "The CPU will be disconnected. Do you want to continue?", "Warning", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }

        setBusy(true);

        // The result is non-null only for a static address that differs from the stored one, so
        // DHCP mode or an unchanged IP skips the probe.
        String changedIpAddress = settingsPanel.getChangedIpAddress();
        if (changedIpAddress != null) {
            try {
                // Converts the dotted text to bytes and waits up to 5000 ms for an answer. An
                // answer means another host already holds the address, so the change stops. Any
                // exception from the conversion or the probe is logged and also stops the change.
                InetAddress inetAddress = InetAddress.getByAddress(IpAddressUtils.splitIpBytes(changedIpAddress));
                if (inetAddress.isReachable(5000)) {
                    setBusy(false);
                    JOptionPane.showMessageDialog(this,
                            String.format("The IP address '%s' is already on the network.\nPlease use a different address.", changedIpAddress),
                            "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            } catch (Exception e) {
                AppLogger.logError(e);
                setBusy(false);
                JOptionPane.showMessageDialog(this, "Failed to determine if the IP address is in use", "Error",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // The name is set before the IP change, so a rejected name stops before any port is
        // configured. Result 8 is reported as a network problem, and any other non-zero result as
        // a CPU error.
        if (nameChanged) {
            applied = true;
            int result = PlcFinder.getInstance().setDeviceName(cpu, text);
            if (result != 0) {
                setBusy(false);
                JOptionPane.showMessageDialog(this, "Cannot change CPU name due to " + (result == 8 ?
                                "network problem" : "CPU error"), "Error",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        final int port = portNumber;
        // A null target means only the name changed, and that step has already succeeded here.
        if (target == null) {
            dispose();
        } else if (needsDisconnect) {
            ConnectionState.RemovePropertyChangeListener(this);
            // The DISCONNECT goes through the operation queue with its default timeout. Its
            // callback calls applyIpChange and asks for a reconnect only when the new settings
            // report getDhcpMode() as false.
            OperationQueue.getInstance().submitWithDefaultTimeout(new Operation(cpu,
                    PlcCommands.Command.DISCONNECT, null, (first, second) -> applyIpChange(target, port, !target.getDhcpMode())));
        } else {
            // Without a disconnect the port is configured directly and no reconnect follows.
            applyIpChange(target, port, false);
        }
    }

    /**
     * Sends the new port settings through PlcFinder.configureExtendedPort and, on success, closes
     * the dialog, reconnecting first when asked. When reconnecting, the old session is closed
     * before the configure call. A non-zero result clears the busy state and shows an error chosen
     * by the result code.
     */
    private void applyIpChange(AdcProjectLink2 newCpu, int port, boolean reconnect) {
        applied = true;
        if (reconnect) {
            RequestSender.closeSession(cpu);
        }
        int result = PlcFinder.getInstance().configureExtendedPort(newCpu, cpu, port, 0);
        if (result == 0) {
            try {
                // Waits 2 s after a successful configure before reconnecting or closing; an
                // interrupt only ends the wait early.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                // ignore
            }
            if (reconnect) {
                setBusy(true);
                // The new addressing is copied into the connected CPU object so that
                // listener.connect uses the new address.
                currentCpu.setAccessIpAddress(newCpu.getAccessIpAddress());
                currentCpu.setMessageFormat(newCpu.getMessageFormat());
                currentCpu.setLocalIpAddress(newCpu.getLocalIpAddress());
                currentCpu.setNumberUserEthernetIfc(newCpu.getNumberUserEthernetIfc());
                currentCpu.setExtendedEthernetPorts(newCpu.getExtendedEthernetPorts());
                if (listener != null) {
                    // Connecting runs on yet another thread, and the dialog is disposed only after
                    // connect returns.
                    new Thread(() -> {
                        listener.connect(currentCpu, true);
                        dispose();
                    }).start();
                } else {
                    dispose();
                }
            } else {
                dispose();
            }
        } else {
            setBusy(false);
            // Result 8 means a network problem, and -1 to -5 map to the specific messages below.
            // Any other non-zero value is shown as a CPU error.
            if (result == 8) {
                JOptionPane.showMessageDialog(this, "Cannot change IP configuration due to network problem.",
                        "Error", JOptionPane.ERROR_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(this, "Cannot change IP configuration " + (result == -1 ?
                                "due to MAC Id mismatch error." :
                                (result == -2 ? "due to invalid port error." :
                                        (result == -3 ? "because DHCP is not supported." :
                                                (result == -4 ? "because user-defined mode is not supported." :
                                                        (result == -5 ? "due to an IP address conflict." :
                                                                "due to CPU error."))))),
                        "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * One card of the dialog: a form for one port's address settings, filled from its
     * EthernetPort. hasChanges, verify and buildSettingsEntry read the form back for applyChanges.
     */
    private class PortSettingsPanel extends JPanel implements ActionListener {
        private int portNumber;
        private AdcProjectLink2.EthernetPort settings;
        private IpAddressField2 ipAddressField = new IpAddressField2();
        private IpAddressField2 subnetMaskField = new IpAddressField2();
        private IpAddressField2 gatewayField = new IpAddressField2();
        private IpAddressField2 preferredDnsField = new IpAddressField2();
        private IpAddressField2 alternateDnsField = new IpAddressField2();
        private JCheckBox dhcpCheckBox = new JCheckBox("Obtain Address From DHCP");
        private JCheckBox dnsDhcpCheckBox = new JCheckBox("Obtain DNS from DHCP");
        private JLabel gatewayLabel = new JLabel("Default Gateway");
        private JLabel preferredDnsLabel = new JLabel("Preferred DNS address");
        private JLabel alternateDnsLabel = new JLabel("Alternate DNS address");

        private PortSettingsPanel(int portNumber, AdcProjectLink2.EthernetPort settings) {
            this.portNumber = portNumber;
            this.settings = settings;
            setLayout(new GridBagLayout());

            dhcpCheckBox.addActionListener(this);
            add(dhcpCheckBox, new GridBagConstraints(0, 1, 2, 1, 0, 0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
            add(new JLabel("IP Address"), new GridBagConstraints(0, 2, 1, 1, 0, 0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
            add(ipAddressField, new GridBagConstraints(1, 2, 1, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
            add(new JLabel("Subnet Mask"), new GridBagConstraints(0, 3, 1, 1, 0, 0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
            add(subnetMaskField, new GridBagConstraints(1, 3, 1, 1, 1, 0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
            // Only port 1 gets the gateway and DNS controls. For other ports those controls are
            // never added, so isShowing is false and hasChanges, verify and buildSettingsEntry
            // fall back to the stored values.
            if (this.portNumber == 1) {
                add(gatewayLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0,
                        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 5, 5), 0, 0));
                add(gatewayField, new GridBagConstraints(1, 4, 1, 1, 1, 0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));

                JPanel p = new JPanel(new GridBagLayout());
                add(p, new GridBagConstraints(0, 5, 2, 1, 1, 0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
                p.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
                        BorderFactory.createEtchedBorder()));
                dnsDhcpCheckBox.addActionListener(this);
                p.add(dnsDhcpCheckBox, new GridBagConstraints(0, 1, 2, 1, 1, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                p.add(preferredDnsLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));
                p.add(preferredDnsField, new GridBagConstraints(1, 3, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
                p.add(alternateDnsLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));
                p.add(alternateDnsField, new GridBagConstraints(1, 4, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

                // The alternate DNS row is shown only for CPU models that ModuleCodes accepts.
                // updateDnsFieldsEnabled leaves it alone while it is hidden.
                boolean showAlternateDns = cpu != null && ModuleCodes.isValidCpuCode(cpu.getCpuModel());
                alternateDnsLabel.setVisible(showAlternateDns);
                alternateDnsField.setVisible(showAlternateDns);
            }

            add(Box.createVerticalGlue(), new GridBagConstraints(0, 6, 2, 1, 0, 1,
                    GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
            // Values are loaded for every field, including ones never added for ports other than
            // 1; those values are simply not read back.
            dhcpCheckBox.setSelected(settings.getDhcpMode2());
            ipAddressField.setText(settings.getIpAddress());
            subnetMaskField.setText(settings.getSubnetMask());
            gatewayField.setText(settings.getDefaultGateway());
            dnsDhcpCheckBox.setSelected(settings.getDnsDhcpMode());
            preferredDnsField.setText(settings.getPrefDnsAddress2());
            alternateDnsField.setText(settings.getAltDnsAddress2());
            // Brings the enabled states in line with the DHCP flags just loaded.
            updateIpFieldsEnabled();
        }

        /**
         * Returns the typed IP only for a static address that does not match the stored one, and
         * null otherwise.
         */
        private String getChangedIpAddress() {
            String ipAddress = settings.getIpAddress();
            return !dhcpCheckBox.isSelected() && !ipAddressField.matches(ipAddress) ? ipAddressField.getText() : null;
        }

        /**
         * Returns true in three cases: the address-DHCP flag was toggled; the port is static and
         * the IP, the mask or a visible gateway differs; or the DNS group is visible and either
         * its DHCP flag was toggled or manual DNS entries differ. For example, with DHCP stored
         * and still checked and DNS untouched, this returns false whatever the disabled IP field
         * holds.
         */
        private boolean hasChanges() {
            boolean selected;
            return (selected = dhcpCheckBox.isSelected()) != settings.getDhcpMode2() || !selected &&
                    (!ipAddressField.matches(settings.getIpAddress())
                            || !subnetMaskField.matches(settings.getSubnetMask())
                            || gatewayField.isShowing() && !gatewayField.matches(settings.getDefaultGateway())) ||
                    dnsDhcpCheckBox.isShowing() && ((selected = dnsDhcpCheckBox.isSelected()) != settings.getDnsDhcpMode() ||
                            !selected && (!preferredDnsField.matches(settings.getPrefDnsAddress2())
                                    || !alternateDnsField.matches(settings.getAltDnsAddress2())));
        }

        private boolean verify() {
            // True when portCards holds a single card; it is passed through to the IpAddressUtils
            // validators.
            boolean onlyPanel = getParent().getComponents().length == 1;
            String text = ipAddressField.getText();
            // The IP and mask are checked only while they are editable, that is, for a static
            // address. Each failing check returns false at once, so later checks are skipped.
            if (ipAddressField.isEnabled() && !IpAddressUtils.validateIpAndMask(this, text,
                    subnetMaskField.getText(), onlyPanel)) {
                return false;
            }
            String gateway;
            if (gatewayField.isShowing()) {
                gateway = gatewayField.getText();
                // An unset gateway is accepted; any other value must pass validateGateway.
                if (gatewayField.isEnabled() && !IpAddressUtils.isUnsetIp(gateway) && !IpAddressUtils.validateGateway(this, gateway)) {
                    return false;
                }
            }
            // DNS entries are checked only when the DNS group is visible and manual DNS is chosen;
            // unset entries are allowed.
            if (dnsDhcpCheckBox.isShowing() && !dnsDhcpCheckBox.isSelected()) {
                String preferredDns = preferredDnsField.getText();
                if (!IpAddressUtils.isUnsetIp(preferredDns) && !IpAddressUtils.validateDnsAddress(this, preferredDns,
                        onlyPanel)) {
                    return false;
                }
                String alternateDns = alternateDnsField.getText();
                if (!IpAddressUtils.isUnsetIp(alternateDns) &&
                        !IpAddressUtils.validateDnsAddress(this, alternateDns, onlyPanel)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * With DHCP selected, the IP, mask and gateway become empty strings. Controls that are not
         * showing take the stored values instead. For example, a port-2 card with DHCP off sends
         * its typed IP and mask but keeps the stored gateway, DNS addresses and DNS-DHCP flag.
         */
        private Map.Entry<Integer, AdcProjectLink2.EthernetPort> buildSettingsEntry() {
            boolean selected = dhcpCheckBox.isSelected();
            String ipAddress = selected ? "" : ipAddressField.getText();
            String subnetMask = selected ? "" : subnetMaskField.getText();
            String gateway = gatewayField.isShowing() ? (selected ? "" : gatewayField.getText()) : settings.getDefaultGateway();
            boolean dnsSelected = dnsDhcpCheckBox.isShowing() ? dnsDhcpCheckBox.isSelected() : settings.getDnsDhcpMode();
            return Map.entry(portNumber, new AdcProjectLink2.EthernetPort(settings,
                    ipAddress, subnetMask, gateway,
                    preferredDnsField.isShowing() ? (dnsSelected ? "" : preferredDnsField.getText()) : settings.getPrefDnsAddress2(),
                    alternateDnsField.isShowing() ? (dnsSelected ? "" : alternateDnsField.getText()) : settings.getAltDnsAddress2(),
                    selected,
                    dnsSelected));
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();
            if (source == dhcpCheckBox) {
                onDhcpToggled();
            } else if (source == dnsDhcpCheckBox) {
                updateDnsFieldsEnabled();
            }
        }

        /**
         * The DNS-from-DHCP box follows the address DHCP box in both its enabled and checked
         * states, so turning DHCP off always leaves DNS to be entered by hand.
         */
        private void onDhcpToggled() {
            boolean selected = dhcpCheckBox.isSelected();
            dnsDhcpCheckBox.setEnabled(selected);
            dnsDhcpCheckBox.setSelected(selected);
            updateIpFieldsEnabled();
        }

        private void updateIpFieldsEnabled() {
            boolean ipFieldsEnabled = !dhcpCheckBox.isSelected();
            ipAddressField.setEnabled(ipFieldsEnabled);
            subnetMaskField.setEnabled(ipFieldsEnabled);
            gatewayField.setEnabled(ipFieldsEnabled);
            updateDnsFieldsEnabled();
        }

        /**
         * The DNS fields are editable unless both the address DHCP and DNS-from-DHCP boxes are
         * checked. The hidden alternate row keeps whatever state it had.
         */
        private void updateDnsFieldsEnabled() {
            boolean enabled = !dhcpCheckBox.isSelected() || !dnsDhcpCheckBox.isSelected();
            preferredDnsLabel.setEnabled(enabled);
            preferredDnsField.setEnabled(enabled);
            if (alternateDnsField.isVisible()) {
                alternateDnsLabel.setEnabled(enabled);
                alternateDnsField.setEnabled(enabled);
            }
        }
    }
}
