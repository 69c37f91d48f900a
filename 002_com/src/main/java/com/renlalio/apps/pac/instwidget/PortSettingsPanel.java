/*
 * Shows how a module is reached. A selector title reads Ethernet Port or Serial Port, with the
 * module name beside it, followed by non-editable fields for the IP address, TCP port and slave
 * node. setValues picks the title from the TCP/IP flag and blanks the fields that do not apply to
 * that port type.
 */
package com.renlalio.apps.pac.instwidget;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class PortSettingsPanel extends TransparentPanel {
    private IndexedValuePanel portSelector;
    private LabeledTextField2 ipAddressField;
    private LabeledTextField2 tcpPortField;
    private LabeledTextField2 slaveNodeField;
    /**
     * Starts true; when false the slave node field is hidden, and setValues also blanks it for
     * TCP/IP ports.
     */
    private boolean slaveNodeEnabled = true;

    // Constructor

    public PortSettingsPanel() {
        setLayout(new GridBagLayout());

        portSelector = new IndexedValuePanel();
        portSelector.setLabels(new String[] { "Ethernet Port", "Serial Port" });
        // One value label per option, so either title is followed by the module name.
        portSelector.setCounts(new int[] { 1, 1 });
        add(portSelector,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        ipAddressField = new LabeledTextField2();
        ipAddressField.setEditable(false);
        ipAddressField.setLabel("IP Address");
        add(ipAddressField,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        tcpPortField = new LabeledTextField2();
        tcpPortField.setEditable(false);
        tcpPortField.setLabel("TCP Port Number");
        add(tcpPortField,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        slaveNodeField = new LabeledTextField2();
        slaveNodeField.setEditable(false);
        slaveNodeField.setLabel("Slave Node Number");
        add(slaveNodeField,
                new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    }

    // Property accessors

    public void setSlaveNodeEnabled(boolean slaveNodeEnabled) {
        this.slaveNodeEnabled = slaveNodeEnabled;
        slaveNodeField.setVisible(slaveNodeEnabled);
    }

    // Methods

    public void setValues(boolean isTcpip, String moduleName, String ipAddress, int tcpPort, int slaveNumber) {
        // true selects "Ethernet Port" (index 0) and false selects "Serial Port" (index 1).
        portSelector.setSelectionByFlag(isTcpip, moduleName);
        ipAddressField.setText(isTcpip ? ipAddress : null);
        // tcpPort is autoboxed when isTcpip is true; otherwise null blanks the field.
        tcpPortField.setValue(isTcpip ? tcpPort : null);
        // The slave number is always shown for serial ports, and for TCP/IP only while the slave
        // node field is enabled; e.g. isTcpip true with slaveNodeEnabled false gives null.
        slaveNodeField.setValue((isTcpip && !slaveNodeEnabled) ? null : slaveNumber);
    }
}
