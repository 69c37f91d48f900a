/*
 * Builds the MQTT client settings form, in which each broker, login and last-will value is either
 * a tag picked from the project dictionary or, for the IP address and password, a tag-or-constant
 * editor. The create methods build the eight fields and keep them in the fields below;
 * loadBrokerSettings, putFieldValues, the validators and the enable helpers all dereference those
 * fields, so they must run after the create methods. Values flow from the client into the fields
 * on load, and back out as a map holding only the fields the user changed. Validation checks only
 * constant values, stops at the first failure and shows one warning.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcMQTTClient;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.data.IpAddressUtils;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.DataArrayKind;
import unnamed.IpAddressField;
import unnamed.ResourceLoader;
import unnamed.TagDataTypeMap;
import unnamed.TagOrConstPanel;
import unnamed.TagSelectorPanel;
import unnamed.TagUtils;
import unnamed.Operand;
import unnamed.PasswordFieldEditor;

public class MqttSettingsPanel extends BaseConfigPanel {

    /**
     * The two fields that accept either a tag or a typed constant; they report changes through
     * isModified, not isModified2.
     */
    private TagOrConstPanel<IpAddressField> ipAddressField;
    private TagOrConstPanel<PasswordFieldEditor> passwordField2;

    /**
     * Tag selectors restricted by a TagDataTypeMap to string or number inputs, as set in each
     * create method.
     */
    private TagSelectorPanel serverNameField;
    private TagSelectorPanel tcpPortField2;
    private TagSelectorPanel keepAliveField2;
    private TagSelectorPanel userNameField;
    private TagSelectorPanel topicField2;
    private TagSelectorPanel payloadField2;

    /**
     * The client passed here is what loadBrokerSettings later reads through the inherited client
     * field.
     */
    public MqttSettingsPanel(Window dialogBase, AdcMQTTClient mqttClient) {
        super(dialogBase, mqttClient);
    }

    @Override
    protected Component createBrokerIpField() {
        // Raw-typed construction; "IP" is the short label passed to the panel, while setName sets
        // the AWT component name.
        ipAddressField = new TagOrConstPanel(new IpAddressField(), "IP");
        ipAddressField.setName("IP Address");
        return ipAddressField;
    }

    @Override
    protected Component createBrokerNameField() {
        this.serverNameField = new TagSelectorPanel();
        this.serverNameField.setName("Server Name");
        // Server name, username, topic and payload accept string tags; TCP port and keep-alive
        // accept number tags.
        this.serverNameField.configure(
                ProjectManager.getTagDictionary(),
                new TagDataTypeMap(DataArrayKind.STRING_IN));

        return this.serverNameField;
    }

    @Override
    protected Component createTcpPortField() {
        this.tcpPortField2 = new TagSelectorPanel();
        this.tcpPortField2.setName("TCP Port Number");
        this.tcpPortField2.configure(
                ProjectManager.getTagDictionary(),
                new TagDataTypeMap(DataArrayKind.NUMBER_IN));

        return this.tcpPortField2;
    }

    @Override
    protected Component createKeepAliveField() {
        this.keepAliveField2 = new TagSelectorPanel();
        this.keepAliveField2.setName("Keep Alive Time");
        this.keepAliveField2.configure(
                ProjectManager.getTagDictionary(),
                new TagDataTypeMap(DataArrayKind.NUMBER_IN));

        return this.keepAliveField2;
    }

    @Override
    protected Component createUsernameField() {
        this.userNameField = new TagSelectorPanel();
        this.userNameField.setName("Username");
        this.userNameField.configure(
                ProjectManager.getTagDictionary(),
                new TagDataTypeMap(DataArrayKind.STRING_IN));

        return this.userNameField;
    }

    @Override
    protected Component createPasswordField() {
        // The password gets the same tag-or-constant wrapper as the IP address, here around a
        // PasswordFieldEditor.
        passwordField2 = new TagOrConstPanel(new PasswordFieldEditor(), "PW");
        passwordField2.setName("User Password");
        return passwordField2;
    }

    @Override
    protected Component createTopicField() {
        this.topicField2 = new TagSelectorPanel();
        this.topicField2.setName("Topic");
        this.topicField2.configure(
                ProjectManager.getTagDictionary(),
                new TagDataTypeMap(DataArrayKind.STRING_IN));

        return this.topicField2;
    }

    @Override
    protected Component createPayloadField() {
        this.payloadField2 = new TagSelectorPanel();
        this.payloadField2.setName("Payload");
        this.payloadField2.configure(
                ProjectManager.getTagDictionary(),
                new TagDataTypeMap(DataArrayKind.STRING_IN));

        return this.payloadField2;
    }

    @Override
    protected void loadBrokerSettings() {

        // Each field is filled from the client getter whose name matches the map key that
        // putFieldValues writes for it.
        this.ipAddressField.setValue2(this.client.getIpAddressTag());
        this.serverNameField.setValue2(this.client.getServerNameTag());
        this.tcpPortField2.setValue2(this.client.getTcpPortTag());
        this.keepAliveField2.setValue2(this.client.getKeepAliveTag());
        this.userNameField.setValue2(this.client.getUserNameTag());
        this.passwordField2.setValue2(this.client.getPasswordTag());
        this.topicField2.setValue2(this.client.getTopicFieldTag());
        this.payloadField2.setValue2(this.client.getPayloadFieldTag());
    }

    @Override
    protected void putFieldValues(HashMap<String, Object> params) {
        // Fields that were not modified are left out of the map, so an untouched value is never
        // sent back; keys are the client getter names without "get", e.g. getTcpPortTag becomes
        // "TcpPortTag".
        if (this.ipAddressField.isModified()) {
            params.put("IpAddressTag", this.ipAddressField.getValue());
        }

        if (this.serverNameField.isModified2()) {
            params.put("ServerNameTag", this.serverNameField.getValue());
        }

        if (this.tcpPortField2.isModified2()) {
            params.put("TcpPortTag", this.tcpPortField2.getValue());
        }

        if (this.keepAliveField2.isModified2()) {
            params.put("KeepAliveTag", this.keepAliveField2.getValue());
        }

        if (this.userNameField.isModified2()) {
            params.put("UserNameTag", this.userNameField.getValue());
        }

        if (this.passwordField2.isModified()) {
            params.put("PasswordTag", this.passwordField2.getValue());
        }

        if (this.topicField2.isModified2()) {
            params.put("TopicFieldTag", this.topicField2.getValue());
        }

        if (this.payloadField2.isModified2()) {
            params.put("PayloadFieldTag", this.payloadField2.getValue());
        }
    }

    @Override
    protected void configureUsername() {
        // Hands the username and password fields to the base-class binding for the authentication
        // option.
        this.bindAuthenEnable(Arrays.asList(this.userNameField, this.passwordField2));
    }

    @Override
    protected void configureLimits() {
        // Hands the topic and payload fields to the base-class binding for the last-will option.
        this.bindLastWillEnable(Arrays.asList(this.topicField2, this.payloadField2));
    }

    @Override
    protected boolean hasBrokerValues() {

        // True as soon as any of the eight fields reports a change, including the login and
        // last-will fields.
        return this.ipAddressField.isModified()
                || this.serverNameField.isModified2()
                || this.tcpPortField2.isModified2()
                || this.keepAliveField2.isModified2()
                || this.userNameField.isModified2()
                || this.passwordField2.isModified()
                || this.topicField2.isModified2()
                || this.payloadField2.isModified2();
    }

    /**
     * Returns the literal text only when the operand holds an unnamed AdcConstTag; a null operand,
     * an operand without a tag, or a named tag gives null. This is why the validators below skip
     * tag-bound values and reject only an empty constant.
     */
    private String getConstString(AdcDataOperand dataOperand) {
        String value = null;
        if (dataOperand != null && dataOperand.containsTag()) {
            AdcAbstractTag absTag = dataOperand.getTag();
            if (absTag.getTagName() == null && absTag instanceof AdcConstTag) {
                AdcConstTag cTag = (AdcConstTag) absTag;

                value = cTag.getConstValue().toString();
            }
        }

        return value;
    }

    @Override
    protected boolean validateBroker(Window dialogBase, String tagName) {

        boolean isValid = true;
        // Validate IP/Server name
        boolean isIpAddr = this.isIpSelected();

        // Only the address field that matches the current IP or server-name mode is checked; the
        // other is ignored.
        AdcDataOperand addTag = isIpAddr ? (AdcDataOperand) this.ipAddressField.getValue() : (AdcDataOperand) this.serverNameField.getValue();
        String strAddr = this.getConstString(addTag);
        
        if (isIpAddr) {
            String p = IpAddressUtils.checkIpAddress(strAddr);
            // A null result from checkIpAddress raises the format warning only when
            // TagUtils.isNumeric reports the operand numeric; otherwise the address passes.
            if (p == null) {
                if (TagUtils.isNumeric(addTag)) {
                    MessageDialogs.showWarning(SwingUtilities.getWindowAncestor(this),
                            ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", "INVALID_IPADDR_FORMAT"),
                            ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                    isValid = false;
                }
            } else {
                // The address becomes an unsigned 32-bit value held in a long, so the range tests
                // below compare without sign problems.
                long ip = IpAddressUtils.ipToLong(p);
                long loopBackIPval = 0x7F000000L;
                if ((ip & 0xFF000000L) == loopBackIPval) {
                    // IP warnings use the panel's own window and bundle texts, while the other
                    // warnings below use dialogBase with tagName as the title.
                    MessageDialogs.showWarning(SwingUtilities.getWindowAncestor(this),
                            ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", "INVALID_IPADDR_VALUE_1"),
                            ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                    isValid = false;
                } else if (ip < 0x1000000L || ip > 0xDFFFFFFFL) {
                    MessageDialogs.showWarning(SwingUtilities.getWindowAncestor(this),
                            ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", "INVALID_IPADDR_VALUE_2"),
                            ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR"));
                    isValid = false;
                }
            }
        } else {
            // A null here means a tag or no constant, which passes; only an empty constant server
            // name fails.
            if (strAddr != null) {
                if (strAddr.isEmpty()) {
                    // Error because of empty string
                    MessageDialogs.showWarning(dialogBase, "Server name must not be empty", tagName);
                    isValid = false;
                }
            }
        }

        // Validate tcp port number
        if (isValid) {
            AdcDataOperand portTag = (AdcDataOperand) this.tcpPortField2.getValue();
            strAddr = this.getConstString(portTag);
            
            // A tag-bound port passes here; only a missing operand or an empty literal is
            // rejected.
            if (portTag == null || (strAddr != null && strAddr.isEmpty())) {

                // Error because of missing or empty string
                MessageDialogs.showWarning(dialogBase, "TCP Port Number must not be empty", tagName);
                isValid = false;
            }
        }

        return isValid;
    }

    @Override
    protected boolean validateAuthAndTopics(Window dialogBase, String tagName) {
        // ipAddr is reused to hold each constant value in turn: username, password, topic, then
        // payload.
        boolean isValid = true;
        String ipAddr = null;
        // Login fields are checked only when authentication is selected; a disabled option skips
        // both.
        if (this.isAuthenSelected()) {
            ipAddr = this.getConstString((AdcDataOperand) this.userNameField.getValue());
            if (ipAddr != null) {
                if (ipAddr.isEmpty()) {
                    // Error because of empty string
                    MessageDialogs.showWarning(dialogBase, "Username must not be empty", tagName);
                    isValid = false;
                }
            }

            // The password is checked only if the username passed, so at most one warning dialog
            // is shown.
            if (isValid) {
                ipAddr = this.getConstString((AdcDataOperand) this.passwordField2.getValue());
                if (ipAddr != null) {
                    if (ipAddr.isEmpty()) {
                        // Error because of empty string
                        MessageDialogs.showWarning(dialogBase, "Password must not be empty", tagName);
                        isValid = false;
                    }
                }
            }
        }

        // Last-will checks run only when authentication passed or was off, and only when last will
        // is selected.
        if (isValid && this.isLastWillSelected()) {
            ipAddr = this.getConstString((AdcDataOperand) this.topicField2.getValue());
            if (ipAddr != null) {
                if (ipAddr.isEmpty()) {
                    // Error because of empty string
                    MessageDialogs.showWarning(dialogBase, "Topic not be empty", tagName);
                    isValid = false;
                }
            }

            if (isValid) {
                ipAddr = this.getConstString((AdcDataOperand) this.payloadField2.getValue());
                if (ipAddr != null) {
                    if (ipAddr.isEmpty()) {
                        // Error because of empty string
                        MessageDialogs.showWarning(dialogBase, "Payload must not be empty", tagName);
                        isValid = false;
                    }
                }
            }
        }

        return isValid;
    }

    @Override
    protected List<Component> getTopicAndPayloadFields() {
        // A new list is built on each call, so callers may change it without touching the panel.
        List<Component> componentList = new ArrayList();
        componentList.add(this.topicField2);
        componentList.add(this.payloadField2);
        return componentList;
    }

    @Override
    protected void setBrokerAddressMode(boolean isIpAddress) {
        // Exactly one of the two address fields is enabled at a time.
        this.ipAddressField.setEnabled(isIpAddress);
        this.serverNameField.setEnabled(!isIpAddress);
    }

    @Override
    protected void setAuthenEnabled(boolean isEnabled) {
        // Labels are toggled through the base class, and the two input fields are toggled here.
        super.setAuthenLabelsEnabled(isEnabled);
        this.userNameField.setEnabled(isEnabled);
        this.passwordField2.setEnabled(isEnabled);
    }

    @Override
    protected List<Operand> getExtraFields() {
        // Collects the operands in use under the current options, in a fixed order: address,
        // login, last will, then port and keep-alive.
        List<Operand> cpList = new ArrayList();

        if (this.isIpSelected()) {
            // The IP field joins the list only in tag mode, while the server-name field is added
            // whenever it is the selected address mode.
            if (this.ipAddressField.isTagMode()) {
                cpList.add(this.ipAddressField);
            }
        } else {
            cpList.add(this.serverNameField);
        }

        if (this.isAuthenSelected()) {
            cpList.add(this.userNameField);
            cpList.add(this.passwordField2);
        }

        if (this.isLastWillSelected()) {
            cpList.add(this.topicField2);
            cpList.add(this.payloadField2);
        }

        // Port and keep-alive are added under every option, so the list always holds at least
        // these two.
        cpList.add(this.tcpPortField2);
        cpList.add(this.keepAliveField2);
        return cpList;
    }
}
