/*
 * Supplies the network part of an EtherNet/IP client editor. The base panel asks for an IP field
 * and a TCP port field; this class builds them, fills them from the client, reports whether either
 * changed, and copies changed values into the map under "IpAddress" and "TcpPortNumber".
 * verifyNetworkFields checks constant entries. The IP must be a well-formed address outside
 * 127.x.x.x with a first octet from 1 to 223, and the port must lie in 1 to 65535. Entries bound
 * to named tags pass without these checks.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcEthernetIPClient;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.data.IpAddressUtils;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.IpAddressField;
import unnamed.Operand;
import unnamed.ResourceLoader;
import unnamed.TagDictionary;
import unnamed.TagOrConstPanel;
import unnamed.TagSelectorPanel;

/**
 * Panel for AdcEthernetIPClient configuration. Extends EthernetIPDevicePanel and
 * adds two fields:
 *   - IP Address
 *   - TCP Port Number
 */
public class EthernetIpPanel extends EthernetIPDevicePanel
{
    /**
     * Accepts either a tag or a typed IP constant; only in tag mode is it also reported as an
     * extra operand.
     */
    private TagOrConstPanel       <IpAddressField> ipField;
    /**
     * A tag selector limited by the NUMBER_IN data type map; it is always reported as an extra
     * operand.
     */
    private TagSelectorPanel ipPortField4;

    public EthernetIpPanel(Window w, AdcEthernetIPClient client)
    {
        super(w, client);
    }

    @Override
    protected Component createSlaveIpField()
    {
        ipField = new TagOrConstPanel<>(new IpAddressField(), "IP");

        ipField.setName("IP Address");
        return ipField;
    }

    @Override
    protected Component createTcpPortField()
    {

        // The port selector draws its choices from the current project's tag dictionary.
        TagDictionary tagDictionary = ProjectManager.getTagDictionary();
        ipPortField4 = new TagSelectorPanel();
        ipPortField4.setName("TCP Port Number");

        ipPortField4.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        return ipPortField4;
    }

    @Override
    protected void loadNetworkFields()
    {

        ipField.setValue2(client.getIpAddress());
        ipPortField4.setValue2(client.getTcpPortNumber());
    }

    @Override
    protected boolean hasNetworkChanges()
    {
        // True when either field differs from what loadNetworkFields put in it; the IP field is
        // asked through isModified, the port through isModified2.
        return ipField.isModified() || ipPortField4.isModified2();
    }

    @Override
    protected List<Operand> getExtraFields()
    {
        List<Operand> exFields = new ArrayList<>();
        // The IP field is listed only in tag mode, so a plain constant address is not treated as
        // an operand; the port selector is always listed.
        if (ipField.isTagMode())
            exFields.add(ipField);
        exFields.add(ipPortField4);
        return exFields;
    }

    @Override
    protected void collectNetworkValues(HashMap<String, Object> values)
    {
        // Only changed fields go into the map, so an unchanged field leaves its key absent rather
        // than writing the same value back.
        if (ipField.isModified())
            values.put("IpAddress", ipField.getValue());
        if (ipPortField4.isModified2())
            values.put("TcpPortNumber", ipPortField4.getValue());
    }

    @Override
    protected boolean verifyNetworkFields()
    {
        boolean isValid = true;
        // Parent window for the error dialogs; each failed check shows one dialog and clears
        // isValid.
        Window wAnc = SwingUtilities.getWindowAncestor(this);
        AdcDataOperand fieldValue = (AdcDataOperand) ipField.getValue();
        // A null operand, or one without a tag, skips the check; a tag with a name is a reference
        // rather than a literal, so only unnamed AdcConstTag values are parsed.
        if (fieldValue != null && fieldValue.containsTag()) {
            AdcAbstractTag tag = fieldValue.getTag();
            if (tag.getTagName() == null) {//if a simple constant check for valid ip format
                if (tag instanceof AdcConstTag) {
                    String ipStr = IpAddressUtils.checkIpAddress(((AdcConstTag)tag).getConstValue().toString());
                    // checkIpAddress gives null when the text is not an address, which leads to
                    // the INVALID_IPADDR_FORMAT dialog below.
                    if (ipStr != null) {
                        long nIp = IpAddressUtils.ipToLong(ipStr);
                        if ((nIp & 255 * 0x1000000L) == 127 * 0x1000000L) {
                            MessageDialogs.showError(wAnc,
                                    ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig","INVALID_IPADDR_VALUE_1"),
                                    ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","ERROR"));
                            isValid = false;
                        } else if (nIp < 1 * 0x1000000L || nIp > 224 * 0x1000000L - 1) {
                            MessageDialogs.showError(wAnc,
                                    ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig","INVALID_IPADDR_VALUE_2"),
                                    ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","ERROR"));
                            isValid = false;
                        }
                    } else {
                        MessageDialogs.showError(wAnc,
                                ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig","INVALID_IPADDR_FORMAT"),
                                ResourceLoader.getBundleString("apps/uilabels/AdcModuleView","ERROR"));
                        isValid = false;
                    }
                }
            }
        }

        // The port is checked only when the IP passed, so at most one error dialog appears per
        // call.
        if (isValid) {
            // Same rule as for the IP: only an unnamed constant tag is parsed, and tag references
            // are not range-checked.
            fieldValue = (AdcDataOperand) ipPortField4.getValue();
            if (fieldValue != null && fieldValue.containsTag()) {
                AdcAbstractTag tag = fieldValue.getTag();
                if (tag.getTagName() == null) {//if a simple constant check for valid port format
                    if (tag instanceof AdcConstTag) {
                        // -1 marks text that did not parse, so a literal -1 is also rejected; any
                        // other integer outside 1 to 65535 is rejected as well.
                        int port = IpAddressUtils.parseIntOrDefault(((AdcConstTag) tag).getConstValue().toString(), Integer.valueOf(-1));
                        if (port < 1 || port > 65535) {
                            MessageDialogs.showError(wAnc,
                                    ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", "INVALID_TCPPORT_FORMAT"),
                                    ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                            isValid = false;
                        }
                    }
                }
            }
        }
        return isValid;
    }

    @Override
    public List<Operand> getExtraOperands() {
        // Returns the same list as getExtraFields, built fresh on each call.
        return getExtraFields();
    }

}
