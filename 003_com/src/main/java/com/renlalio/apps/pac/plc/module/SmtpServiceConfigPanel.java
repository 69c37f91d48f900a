/*
 * Supplies the editor widgets and data hooks for an SMTP service settings panel whose shared
 * layout and flow come from LegacySmtpSettingsPanel. The create* overrides build the IP address,
 * server name, port, user name and password fields, and applyConfigValues loads the current tags
 * of smtpService into them. The enable and value hooks toggle fields, validateIpAddress checks a
 * constant IP address, and collectChangedValues reports only edited fields. Every field stays null
 * until its create* method has run, so all other hooks depend on those factories being called
 * first.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.AppContext;
import com.renlalio.apps.ui.DialogHelper;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.InternetServiceSMTP;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.data.NetCodec;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.ConstTagPanel;
import unnamed.DataOperandField;
import unnamed.DataOperandKind;
import unnamed.DataOperandType;
import unnamed.DataOperandWidget;
import unnamed.DataTypeFactory;
import unnamed.IpAddressEditor;
import unnamed.PasswordEditor;
import unnamed.ReferenceTable;
import unnamed.ResourceLoader;

public class SmtpServiceConfigPanel extends LegacySmtpSettingsPanel {
    private static String IP_KEY = "IP";
    private static String PASSWORD_KEY = "PW";
    private ConstTagPanel<IpAddressEditor> ipAddressField;
    private ConstTagPanel<PasswordEditor> passwordField;
    private DataOperandField serverNameField;
    private DataOperandField portField;
    private DataOperandField userNameField;

    public SmtpServiceConfigPanel(InternetServiceSMTP theSmtpService) {
        super(theSmtpService);
    }

    @Override
    protected Component createIpAddressComponent(boolean visible) {
        // Visibility is fixed here by the caller, and setAddressEnabled later reads it back
        // through isVisible to decide whether the server name may be edited.
        ipAddressField = new ConstTagPanel<IpAddressEditor>(new IpAddressEditor(), IP_KEY);
        ipAddressField.setName("IP Address");
        ipAddressField.setVisible(visible);
        return ipAddressField;
    }

    @Override
    protected Component createServerNameComponent() {
        final ReferenceTable referenceTable = AppContext.getReferenceTable();
        serverNameField = new DataOperandField();
        serverNameField.setName("URI Address");
        // Each DataOperandField is configured against the shared reference table with the operand
        // kind it accepts: the server and user names take STRING_IN and the port takes NUMBER_IN.
        serverNameField.configure(referenceTable, new DataOperandType(DataOperandKind.STRING_IN));
        return serverNameField;
    }

    @Override
    protected Component createPortComponent() {
        final ReferenceTable referenceTable = AppContext.getReferenceTable();
        portField = new DataOperandField();
        portField.setName("Port Number");
        portField.configure(referenceTable, new DataOperandType(DataOperandKind.NUMBER_IN));
        return portField;
    }

    @Override
    protected Component createUserNameComponent() {
        final ReferenceTable referenceTable = AppContext.getReferenceTable();
        userNameField = new DataOperandField();
        userNameField.setName("User Name");
        userNameField.configure(referenceTable, new DataOperandType(DataOperandKind.STRING_IN));
        return userNameField;
    }

    @Override
    protected Component createPasswordComponent() {
        passwordField = new ConstTagPanel<PasswordEditor>(new PasswordEditor(), PASSWORD_KEY);
        passwordField.setName("User Password");
        return passwordField;
    }

    @Override
    protected void applyConfigValues() {
        ipAddressField.setNewValue(smtpService.getIpAddressTag());
        serverNameField.setNewValue(smtpService.getServerNameTag());
        portField.setNewValue(smtpService.getTcpPortTag());
        userNameField.setNewValue(smtpService.getUserNameTag());
        passwordField.setNewValue(smtpService.getPasswordTag());
    }

    @Override
    protected void setAddressEnabled(boolean enabled) {
        ipAddressField.setEnabled(enabled);
        // The server name is editable only when the IP field is shown and the address is disabled,
        // so the two inputs exclude each other. For example, visible with enabled false enables
        // the server name, while a hidden IP field always disables it here.
        serverNameField.setEnabled(ipAddressField.isVisible() && !enabled);
    }

    @Override
    protected void setPortEnabled(boolean enabled) {
        portField.setEnabled(enabled);
        // This also sets the server name's state, so whichever of setAddressEnabled and
        // setPortEnabled runs last decides it.
        serverNameField.setEnabled(enabled);
    }

    @Override
    protected void setPortValue(int port) {
        // The port is written as an INTEGER_IN constant built from its decimal text, so 25 becomes
        // the constant "25".
        portField.updateValue(DataTypeFactory.create(String.valueOf(port), null,
                new DataOperandType(DataOperandKind.INTEGER_IN), false));
    }

    @Override
    protected void setUserEnabled(boolean enabled) {
        userNameField.setEnabled(enabled);
        passwordField.setEnabled(enabled);
    }

    @Override
    protected boolean hasPortValue() {
        return portField.getValue() != null;
    }

    @Override
    protected boolean validateIpAddress() {
        boolean valid = true;
        AdcDataOperand ipAddrOp = (AdcDataOperand) ipAddressField.getValue();
        // A missing operand, or one without a tag, means the address is required but absent.
        if (ipAddrOp == null
                || !ipAddrOp.containsTag()) {
            // Error:  Required component
            DialogHelper.showMessage(SwingUtilities.getWindowAncestor(this),
                    ResourceLoader.getText("apps/uilabels/AdcInternetServicesConfig", "SERVICE_ADDR_REQUIRED"),
                    ResourceLoader.getText("apps/uilabels/AdcModuleView", "ERROR"));
            valid = false;
        } else {
            AdcAbstractTag ipAddrTag = ipAddrOp.getTag();
            // Only unnamed constant tags get the format and range checks; a named tag passes
            // without them.
            if ((ipAddrTag.getTagName() == null) && (ipAddrTag instanceof AdcConstTag)) {
                // normalizeAddress returning null marks text that cannot be read as an address,
                // which leads to the format error below.
                String ipAddress = NetCodec.normalizeAddress(((AdcConstTag) ipAddrTag).getConstValue().toString());

                if (ipAddress != null) {
                    long ipAddressLong = NetCodec.addressToLong(ipAddress);
                    // Loopback range 127.x.x.x is not allowed
                    if ((ipAddressLong & 0xff000000L) == 0x7f000000L) {
                        // Error:  Invalid address for Module
                        DialogHelper.showMessage(SwingUtilities.getWindowAncestor(this),
                                ResourceLoader.getText("apps/uilabels/AdcInternetServicesConfig", "INVALID_IPADDR_VALUE_1"),
                                ResourceLoader.getText("apps/uilabels/AdcModuleView", "ERROR"));
                        valid = false;
                    } else if ((ipAddressLong < 0x01000000L) || (ipAddressLong > 0xdfffffffL)) {
                        // Error:  Invalid address for Module
                        DialogHelper.showMessage(SwingUtilities.getWindowAncestor(this),
                                ResourceLoader.getText("apps/uilabels/AdcInternetServicesConfig", "INVALID_IPADDR_VALUE_2"),
                                ResourceLoader.getText("apps/uilabels/AdcModuleView", "ERROR"));
                        valid = false;
                    }
                } else {
                    // Error:  Invalid address format
                    DialogHelper.showMessage(SwingUtilities.getWindowAncestor(this),
                            ResourceLoader.getText("apps/uilabels/AdcInternetServicesConfig", "INVALID_IPADDR_FORMAT"),
                            ResourceLoader.getText("apps/uilabels/AdcModuleView", "ERROR"));
                    valid = false;
                }
            }
        }
        // Each branch shows exactly one dialog, so a failed call produces a single message.
        return valid;
    }

    @Override
    protected boolean hasServerName() {
        return (serverNameField.getValue() != null);
    }

    @Override
    protected boolean hasCredentials() {
        return (userNameField.getValue() != null) && (passwordField.getValue() != null);
    }

    @Override
    protected boolean isModified() {
        // Any one edited field marks the whole panel as modified.
        return ipAddressField.isValueChanged() || serverNameField.isValueChanged() || portField.isValueChanged()
                || userNameField.isValueChanged() || passwordField.isValueChanged();
    }

    @Override
    protected void collectChangedValues(HashMap<String, Object> xTagChanges) {
        if (ipAddressField.isValueChanged()) {
            // Keys are the service's tag property names. A value may be null when the user cleared
            // the field.
            xTagChanges.put("IpAddressTag", ipAddressField.getValue());
        }

        if (serverNameField.isValueChanged()) {
            xTagChanges.put("ServerNameTag", serverNameField.getValue());
        }

        if (portField.isValueChanged()) {
            xTagChanges.put("TcpPortTag", portField.getValue());
        }

        if (userNameField.isValueChanged()) {
            xTagChanges.put("UserNameTag", userNameField.getValue());
        }

        if (passwordField.isValueChanged()) {
            xTagChanges.put("PasswordTag", passwordField.getValue());
        }
    }

    @Override
    public List<DataOperandWidget> getVisibleComponents() {
        ArrayList<DataOperandWidget> xList = new ArrayList<DataOperandWidget>();
        // In IP mode the IP field is listed only when a tag is selected; otherwise the server name
        // is listed instead. The port is always included, and the user name only when
        // authentication is on.
        if (usesIpAddress()) {
            if (ipAddressField.isTagSelected()) {
                xList.add(ipAddressField);
            }
        } else {
            xList.add(serverNameField);
        }

        xList.add(portField);
        if (isAuthEnabled()) {
            xList.add(userNameField);
        }
        return xList;
    }

    @Override
    public List<DataOperandWidget> getAllComponents() {
        // The cast works because getVisibleComponents always builds an ArrayList. With
        // authentication on, the password is appended last, after the user name.
        ArrayList<DataOperandWidget> xList = (ArrayList<DataOperandWidget>) getVisibleComponents();
        if (isAuthEnabled()) {
            xList.add(passwordField);
        }
        return xList;
    }
}
