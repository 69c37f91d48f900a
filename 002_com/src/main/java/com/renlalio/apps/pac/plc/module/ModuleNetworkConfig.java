/*
 * Builds and checks the network settings of an external device for the given client instruction,
 * as a Swing panel whose layout comes from its superclass. Each create method builds one input
 * control and stores it in a field. That control is either an IP entry that can hold a constant or
 * a tag, or a tag selector for a numeric port or a boolean enable. The other overrides read,
 * enable, validate and list those same controls, so they depend on the matching create method
 * having run first. Constant ports are checked against 1..65535, while tag-based ports pass
 * through unchecked.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcCustomProtocolClient;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.data.IpAddressUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import unnamed.DataArrayKind;
import unnamed.IpAddressField;
import unnamed.Operand;
import unnamed.ResourceLoader;
import unnamed.TagDataTypeMap;
import unnamed.TagOrConstPanel;
import unnamed.TagSelectorPanel;
import unnamed.ValueControl;

public class ModuleNetworkConfig extends ExternalDeviceConfigPanel {
    /**
     * Holds either a constant IP address or a tag; it is assigned only in createIpAddressField and
     * read as an operand in hasIpAddress and getExtraComponents.
     */
    private TagOrConstPanel ipField;
    private TagSelectorPanel tcpPortField;
    private TagSelectorPanel tcpCpuField;
    private TagSelectorPanel udpPortField;
    private TagSelectorPanel udpCpuPortField;
    /**
     * A boolean-typed selector, unlike the four numeric port selectors above; it is built by
     * createVci1Field.
     */
    private TagSelectorPanel udpEnableField;

    public ModuleNetworkConfig(AdcCustomProtocolClient instruction) {
        super(instruction);
    }

    @Override
    public Map.Entry<List<String>, List<ValueControl>> getConfigEntries() {
        return super.getConfigEntries();
    }

    @Override
    public void setStatusText(String text) {
        // Only an empty text has an effect, clearing the IP field's display; any other text is
        // ignored, and a null text throws NullPointerException from isEmpty.
        if (text.isEmpty()) {
            ipField.setDisplayValue((Object) null);
        }
    }

    @Override
    protected Component createIpAddressField() {
        this.ipField = new TagOrConstPanel(new IpAddressField(), "IP");
        this.ipField.setName("IP Address");
        return this.ipField;
    }

    @Override
    protected Component createTcpPortField() {
        this.tcpPortField = new TagSelectorPanel();
        // The name set here is also the label that isPortFieldValid passes to validatePort; the
        // other port selectors follow the same pattern.
        this.tcpPortField.setName("TCP Port Number");
        this.tcpPortField.configure(this.settings, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        return this.tcpPortField;
    }

    @Override
    protected Component createCpuPortField() {
        this.tcpCpuField = new TagSelectorPanel();
        this.tcpCpuField.setName("(TCP) CPU Port Number");
        this.tcpCpuField.configure(this.settings, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        return this.tcpCpuField;
    }

    @Override
    protected Component createUdpPortField() {
        this.udpPortField = new TagSelectorPanel();
        this.udpPortField.setName("UDP Port Number");
        this.udpPortField.configure(this.settings, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        return this.udpPortField;
    }

    @Override
    protected Component createUdpCpuPortField() {
        this.udpCpuPortField = new TagSelectorPanel();
        this.udpCpuPortField.setName("(UDP) CPU Port Number");
        this.udpCpuPortField.configure(this.settings, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        return this.udpCpuPortField;
    }

    @Override
    protected Component createVci1Field() {
        this.udpEnableField = new TagSelectorPanel();
        this.udpEnableField.setName("UDP Enable");
        // Restricted to boolean tags, so this field is a flag rather than a port number.
        this.udpEnableField.configure(this.settings, new TagDataTypeMap(DataArrayKind.BOOLEAN_IN));
        return this.udpEnableField;
    }

    @Override
    protected Map.Entry<List<String>, List<ValueControl>> getSlaveFieldEntries() {
        // Keys and controls are paired by position, so the two arrays must keep the same order and
        // length.
        Stream<String> keys = Stream.of(new String[]{"IpAddressTag", "TcpPortMasterTag", "CpuPortSlaveTag", "UdpPortTag", "UdpCpuPortTag", "EnableBitUdp"});
        Stream<ValueControl> values = Stream.of(new ValueControl[]{this.ipField, this.tcpPortField, this.tcpCpuField, this.udpPortField, this.udpCpuPortField, this.udpEnableField});
        // The raw List casts let the collected lists fit the entry's generic types.
        return Map.entry((List)keys.collect(Collectors.toList()), (List)values.collect(Collectors.toList()));
    }

    @Override
    protected void setIpAddressEnabled(boolean val) {
        this.ipField.setEnabled(val);
    }

    @Override
    protected void setTcpPortEnabled(boolean val) {
        this.tcpPortField.setEnabled(val);
    }

    @Override
    protected void setCpuPortEnabled(boolean val) {
        this.tcpCpuField.setEnabled(val);
    }

    @Override
    protected void setUdpEnabled(boolean vci1, boolean oahsConnectionMode) {
        // The UDP port stays disabled whenever oahsConnectionMode is true, even with vci1 set; the
        // UDP CPU port and enable fields follow vci1 alone.
        this.udpPortField.setEnabled(vci1 && !oahsConnectionMode);
        this.udpCpuPortField.setEnabled(vci1);
        this.udpEnableField.setEnabled(vci1);
    }

    @Override
    protected boolean isValidPort(Integer val) {
        boolean result;
        // A null value means nothing was entered and fails. The -1 marker that parsePortValue uses
        // for a tag always passes. Any other value must lie in 1..65535, so 0 and 65536 fail while
        // 502 passes.
        if (val != null) {
            if (val != -1) {
                result = (val >= 1 && val <= 65535);
            } else {
                result = true;
            }
        } else {
            result = false;
        }
        return result;
    }

    // Returns the constant port, -1 when the port comes from a tag, or null when nothing is set.
    private Integer parsePortValue(TagSelectorPanel panel) {
        Integer result = null;
        AdcDataOperand dataOp = (AdcDataOperand)panel.getValue();
        // An empty selector, or an operand without a tag, leaves the result null.
        if (dataOp != null && dataOp.containsTag()) {
            AdcAbstractTag dataTag = dataOp.getTag();
            // Only an unnamed constant tag yields a number, e.g. constant text "502" gives 502,
            // and non-numeric text makes Integer.valueOf throw NumberFormatException; any named
            // tag yields -1.
            if (dataTag.getTagName() == null && dataTag instanceof AdcConstTag) {
                AdcConstTag constTag = (AdcConstTag)dataTag;
                result = Integer.valueOf(constTag.getConstText());
            } else {
                result = Integer.parseInt("-1");
            }
        }

        return result;
    }

    protected boolean isPortFieldValid(TagSelectorPanel field) {
        boolean result = true;
        Integer value = this.parsePortValue(field);
        // Validation is skipped only for -1, the tag case; a constant value and a null value both
        // go to validatePort, with the field's name as its label.
        if (value != null && (value == null || value == -1)) {
        } else {
            result = this.validatePort(value, field.getName());
        }

        return result;
    }

    @Override
    protected boolean validateTcpPort() {
        return this.isPortFieldValid(this.tcpPortField);
    }

    @Override
    protected boolean validateCpuPort() {
        return this.isPortFieldValid(this.tcpCpuField);
    }

    @Override
    protected boolean validateUdpPort() {
        return this.isPortFieldValid(this.udpPortField);
    }

    @Override
    protected boolean validateUdpCpuPort() {
        return this.isPortFieldValid(this.udpCpuPortField);
    }

    @Override
    protected Integer getTcpPortValue() {
        // Only a constant port is returned; a tag (-1) and an empty field both become null, so
        // callers cannot tell them apart. The three getters below follow the same rule.
        Integer result = this.parsePortValue(this.tcpPortField);
        if (result != null && result != -1) {
        } else {
            result = null;
        }

        return result;
    }

    @Override
    protected Integer getCpuPortValue() {
        Integer result = this.parsePortValue(this.tcpCpuField);
        if (result != null && result != -1) {
        } else {
            result = null;
        }

        return result;
    }

    @Override
    protected Integer getUdpPortValue() {
        Integer result = this.parsePortValue(this.udpPortField);
        if (result != null && result != -1) {
        } else {
            result = null;
        }

        return result;
    }

    @Override
    protected Integer getUdpCpuPortValue() {
        Integer result = this.parsePortValue(this.udpCpuPortField);
        if (result != null && result != -1) {
        } else {
            result = null;
        }

        return result;
    }

    @Override
    protected boolean hasIpAddress() {
        boolean result = true;
        AdcDataOperand dataOp = (AdcDataOperand)this.ipField.getValue();
        // A missing operand, or one without a tag, counts as empty and fails with its own warning.
        if (dataOp != null && dataOp.containsTag()) {
            AdcAbstractTag dataTag = dataOp.getTag();
            // A named tag skips every address check and leaves the result true; only a constant
            // address is checked.
            if (dataTag.getTagName() == null && dataTag instanceof AdcConstTag) {
                AdcConstTag constTag = (AdcConstTag)dataTag;
                // A null return from checkIpAddress is treated as a format error.
                String ipString = IpAddressUtils.checkIpAddress(constTag.getConstValue().toString());
                if (ipString != null) {
                    long ipValue = IpAddressUtils.ipToLong(ipString);
                    // Reject loopback (127.x.x.x) and anything outside 1.0.0.0 - 223.255.255.255
                    if ((ipValue & 4278190080L) == 2130706432L) {
                        // Each failure path shows a warning dialog owned by the panel's window
                        // ancestor and sets the result to false, so the user sees the message
                        // during the check itself.
                        MessageDialogs.showWarning(SwingUtilities.getWindowAncestor(this), ResourceLoader.getBundleString("apps/uilabels/AdcExternalDeviceConfig", "INVALID_IPADDR_VALUE_1"), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                        result = false;
                    } else if (ipValue >= 16777216L && ipValue <= 3758096383L) {
                    } else {
                        MessageDialogs.showWarning(SwingUtilities.getWindowAncestor(this), ResourceLoader.getBundleString("apps/uilabels/AdcExternalDeviceConfig", "INVALID_IPADDR_VALUE_2"), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                        result = false;
                    }
                } else {
                    MessageDialogs.showWarning(SwingUtilities.getWindowAncestor(this), ResourceLoader.getBundleString("apps/uilabels/AdcExternalDeviceConfig", "INVALID_IPADDR_FORMAT"), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                    result = false;
                }
            }
        } else {
            MessageDialogs.showWarning(SwingUtilities.getWindowAncestor(this), ResourceLoader.getBundleString("apps/uilabels/AdcExternalDeviceConfig", "INVALID_IPADDR_EMPTY"), ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
            result = false;
        }

        return result;
    }

    @Override
    protected List<Operand> getExtraComponents(Integer index) {
        ArrayList<Operand> result = new ArrayList();
        // Index 0 picks the TCP port, 1 picks the TCP CPU port and 2 picks both UDP ports. Any
        // other value adds no port field, and a null index throws NullPointerException when the
        // switch unboxes it.
        switch (index) {
            case 0:
                result.add(this.tcpPortField);
                break;
            case 1:
                result.add(this.tcpCpuField);
                break;
            case 2:
                result.add(this.udpPortField);
                result.add(this.udpCpuPortField);
        }

        // The IP field is appended last and only when it holds a tag, so a constant address never
        // appears in this list.
        if (this.ipField.isTagMode()) {
            result.add(this.ipField);
        }

        return result;
    }

    @Override
    protected List<Operand> getTrailingComponents() {
        // Arrays.asList gives a fixed-size list, so callers cannot add to it or remove from it.
        return Arrays.asList(new Operand[]{this.udpEnableField});
    }

    @Override
    protected String getCpuPortName() {
        // Returns the display name set in createCpuPortField, so this getter and getUdpCpuPortName
        // change whenever those setName labels change.
        return this.tcpCpuField.getName();
    }

    @Override
    protected String getUdpCpuPortName() {
        return this.udpCpuPortField.getName();
    }
}
