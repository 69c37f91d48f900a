/*
 * Reuses the SMTP form but binds the IP address, server name, port and credentials to tags instead
 * of literal values. It overrides each factory to build tag selector panels from the project's tag
 * dictionary, and overrides the load, enable, validation and change hooks to read and write the
 * model's tag properties. The factories run inside the superclass constructor, so the tag fields
 * are set before this constructor's body, and the superclass's own editors for these values stay
 * unset. getNameRules and getAddressRules report which tag operands the current mode uses.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.InternetServiceSMTP;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.data.IpAddressUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.ResourceLoader;
import unnamed.IpAddressField;
import unnamed.Operand;
import unnamed.PasswordFieldEditor;
import unnamed.TagDataTypeMap;
import unnamed.TagDictionary;
import unnamed.TagOrConstPanel;
import unnamed.TagSelectorPanel;
import unnamed.TagUtils;
import unnamed.DataArrayKind;

/**
 * Component for editing tag-based SMTP service
 */
public class TagSmtpServiceConfigPanel extends SmtpServiceConfigPanel {
    /**
     * Keys given to TagOrConstPanel for the IP and password editors.
     */
    private static String ipKey = "IP";
    private static String passwordKey = "PW";

    /**
     * These fields have no initializers because the factories assign them during the superclass
     * constructor, and an initializer would reset them afterwards.
     */
    private TagOrConstPanel<IpAddressField> ipAddressTagField;
    private TagOrConstPanel<PasswordFieldEditor> passwordTagField;
    private TagSelectorPanel serverNameTagField;
    private TagSelectorPanel portTagField;
    private TagSelectorPanel userNameTagField;

    /**
     * Constructor with tag-based SMTP service instance
     */
    public TagSmtpServiceConfigPanel(InternetServiceSMTP smtp) {
        super(smtp);
    }

    @Override
    protected Component createIpField(boolean visible) {
        // Wraps an IpAddressField so either a constant address or a tag can be given.
        ipAddressTagField = new TagOrConstPanel<>(new IpAddressField(), ipKey);
        ipAddressTagField.setName("IP Address");
        ipAddressTagField.setVisible(visible);
        return ipAddressTagField;
    }
    
    @Override
    protected Component createServerUriField() {
        TagDictionary tagDictionary = ProjectManager.getTagDictionary();
        
        serverNameTagField = new TagSelectorPanel();
        serverNameTagField.setName("URI Address");
        // Server name and user name accept string tags and the port accepts number tags, all
        // looked up in the dictionary current when the panel is built.
        serverNameTagField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.STRING_IN));
        return serverNameTagField;
    }
    
    @Override
    protected Component createPortField() {
        TagDictionary tagDictionary = ProjectManager.getTagDictionary();
        
        portTagField = new TagSelectorPanel();
        portTagField.setName("Port Number");
        portTagField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.NUMBER_IN));
        return portTagField;
    }
    
    @Override
    protected Component createUserNameField() {
        TagDictionary tagDictionary = ProjectManager.getTagDictionary();
        
        userNameTagField = new TagSelectorPanel();
        userNameTagField.setName("User Name");
        userNameTagField.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.STRING_IN));
        return userNameTagField;
    }
    
    @Override
    protected Component createPasswordField() {
        passwordTagField = new TagOrConstPanel<>(new PasswordFieldEditor(), passwordKey);
        passwordTagField.setName("User Password");
        return passwordTagField;
    }
    
    @Override
    protected void loadFieldValues() {
        // Reads the model's tag properties instead of the literal address, port and credential
        // values.
        ipAddressTagField.setValue2(smtpService.getIpAddressTag());
        serverNameTagField.setValue2(smtpService.getServerNameTag());
        portTagField.setValue2(smtpService.getTcpPortTag());
        userNameTagField.setValue2(smtpService.getUserNameTag());
        passwordTagField.setValue2(smtpService.getPasswordTag());
    }

    @Override
    protected void setAddressEnabled(boolean enabled) {
        ipAddressTagField.setEnabled(enabled);
        // Same rule as the base: the server name editor is enabled only outside IP mode, and only
        // when the IP panel is visible.
        serverNameTagField.setEnabled(ipAddressTagField.isVisible() && !enabled);
    }
    
    @Override
    protected void setPortEnabled(boolean enabled) {
        portTagField.setEnabled(enabled);
        serverNameTagField.setEnabled(enabled);
    }
    
    @Override
    protected void setPort(int port) {
        // Wraps the default port as an integer constant operand, for example 587 for STARTTLS.
        portTagField.setDisplayValue(TagUtils.parseOperand(String.valueOf(port), null, new TagDataTypeMap(DataArrayKind.INTEGER_IN), false));
    }
    
    @Override
    protected void setUserCredentialsEnabled(boolean enabled) {
        userNameTagField.setEnabled(enabled);
        passwordTagField.setEnabled(enabled);
    }
    
    @Override
    protected boolean hasPort() {
        // Any non-null operand counts, whether a tag or a constant.
        return portTagField.getValue() != null;
    }
    
    @Override
    protected boolean hasIpAddress() {
        // Only a constant typed into the panel, seen as a const tag with no tag name, is checked;
        // a named tag passes unchecked and an empty panel fails. Each failing case shows its own
        // error dialog, which isConfigured relies on, since it shows none for IP mode.
        boolean valid = true;
        AdcDataOperand value = (AdcDataOperand)ipAddressTagField.getValue();

        if (value != null && value.containsTag()) {
            AdcAbstractTag tag = value.getTag();

            if (tag.getTagName() == null && tag instanceof AdcConstTag) {
                String address = IpAddressUtils.checkIpAddress(((AdcConstTag)tag).getConstValue().toString());

                if (address != null) {
                    long ipValue = IpAddressUtils.ipToLong(address);
                    // 127.x.x.x
                    boolean isLoopback = (ipValue & 0xff000000L) == 2130706432L;

                    if (isLoopback) {
                        MessageDialogs.showError(SwingUtilities.getWindowAncestor(this),
                                               ResourceLoader.getBundleString("apps/uilabels/AdcInternetServicesConfig", "INVALID_IPADDR_VALUE_1"),
                                               ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                        valid = false;
                    }
                    // Outside 1.0.0.0 - 223.255.255.255
                    else if (ipValue < 16777216L || ipValue > 3758096383L) {
                        MessageDialogs.showError(SwingUtilities.getWindowAncestor(this),
                                               ResourceLoader.getBundleString("apps/uilabels/AdcInternetServicesConfig", "INVALID_IPADDR_VALUE_2"),
                                               ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                        valid = false;
                    }
                }
                else {
                    MessageDialogs.showError(SwingUtilities.getWindowAncestor(this),
                                           ResourceLoader.getBundleString("apps/uilabels/AdcInternetServicesConfig", "INVALID_IPADDR_FORMAT"),
                                           ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                    valid = false;
                }   
            }
        }
        else {
            MessageDialogs.showError(SwingUtilities.getWindowAncestor(this),
                                   ResourceLoader.getBundleString("apps/uilabels/AdcInternetServicesConfig", "SERVICE_ADDR_REQUIRED"),
                                   ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
            valid = false;
        }
        return valid;
    }
    
    @Override
    protected boolean hasServerUri() {
        return serverNameTagField.getValue() != null;
    }
    
    @Override
    protected boolean hasCredentials() {
        return userNameTagField.getValue() != null
               && passwordTagField.getValue() != null;
    }
    
    @Override
    protected boolean hasChanges() {
        // Every tag editor, the password included, has its own modified flag, so no text
        // comparison is needed.
        return ipAddressTagField.isModified()
               || serverNameTagField.isModified()
               || portTagField.isModified()
               || userNameTagField.isModified()
               || passwordTagField.isModified();
    }
    
    @Override
    protected void addChangedFields(HashMap<String, Object> fieldValues) {
        // Keys are the model's tag property names, not the literal ones the base writes.
        if (ipAddressTagField.isModified()) {
            fieldValues.put("IpAddressTag", ipAddressTagField.getValue());
        }
        if (serverNameTagField.isModified()) {
            fieldValues.put("ServerNameTag", serverNameTagField.getValue());
        }
        if (portTagField.isModified()) {
            fieldValues.put("TcpPortTag", portTagField.getValue());
        }
        if (userNameTagField.isModified()) {
            fieldValues.put("UserNameTag", userNameTagField.getValue());
        }
        if (passwordTagField.isModified()) {
            fieldValues.put("PasswordTag", passwordTagField.getValue());
        }
    }
    
    @Override
    public List<Operand> getNameRules() {
        // Lists the tag operands the current mode uses: the IP panel only when it holds a tag
        // rather than a constant, otherwise the server name selector, then always the port, plus
        // the user name when authentication is on. A new list is built on every call.
        List<Operand> fields = new ArrayList<>();

        if (isIpAddressMode()) {
            if (ipAddressTagField.isTagMode()) {
                fields.add(ipAddressTagField);
            }
        }
        else {
            fields.add(serverNameTagField);
        }
        fields.add(portTagField);
        
        if (isAuthEnabled()) {
            fields.add(userNameTagField);
        }
        return fields;
    }

    @Override
    public List<Operand> getAddressRules() {
        // Builds on the fresh list from getNameRules, so adding the password changes no list held
        // by another caller.
        List<Operand> fields = getNameRules();

        if (isAuthEnabled()) {
            fields.add(passwordTagField);
        }
        return fields;
    }
}
