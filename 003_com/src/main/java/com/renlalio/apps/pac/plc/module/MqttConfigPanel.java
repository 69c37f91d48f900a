/*
 * Builds, loads and validates an MQTT client's connection form of eight input widgets: IP address
 * or server name, TCP port, keep-alive time, username, password, topic and payload. Each widget
 * field is assigned only by its create*Input override, so every other method needs those overrides
 * to have run first. loadValuesFromModel copies the model's tags into the widgets, and
 * isValueChanged on each widget drives both isAnyValueChanged and collectChangedValues. Validation
 * runs in two stages, connection fields and then credentials with topic/payload, and each stops at
 * the first failure with an error dialog. The address-mode, credentials and topic flags decide
 * which widgets are enabled, checked and reported as editable.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.ui.OperandFieldEditor;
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

import unnamed.ConstTagPanel;
import unnamed.TagSelectorPanel;
import unnamed.DataArrayKind;
import unnamed.TagDataTypeMap;
import unnamed.Operand;
import unnamed.IpAddressModel;
import unnamed.PasswordModel;
import unnamed.ResourceLoader;
import unnamed.ValueControl;

public class MqttConfigPanel extends AbstractConfigPanel
{
	/**
	 * Panels that can hold either a typed constant or an expression; their isExpressionMode result
	 * changes how validation and getEditableFields treat them.
	 */
	private ConstTagPanel<IpAddressModel> ipAddress;
	private ConstTagPanel<PasswordModel> password;
	/**
	 * Operand fields configured in their create method as STRING_IN or NUMBER_IN through the
	 * current AppContext.
	 */
	private TagSelectorPanel	serverName;
	private TagSelectorPanel	tcpPort;
	private TagSelectorPanel	keepAlive;
	private TagSelectorPanel	username;
	private TagSelectorPanel	topic;
	private TagSelectorPanel	payload;
	
	public MqttConfigPanel( Window sourceWindow, AdcMQTTClient pModel )
	{
		super(sourceWindow, pModel);
	}
	
	@Override
	protected Component createIpAddressInput()
	{
		ipAddress = new ConstTagPanel<>(new IpAddressModel(), "IP");
		ipAddress.setName("IP Address");
		return ipAddress;
	}
	
	@Override
	protected Component createServerNameInput()
	{
		// Server name and topic are the only fields given an OperandFieldEditor built on
		// getTcpPortField2(); the other operand fields use the no-argument constructor.
		serverName = new TagSelectorPanel(new OperandFieldEditor(getTcpPortField2()));
		serverName.setName("Server Name");
		serverName.configure(ProjectManager.getCurrent(), new TagDataTypeMap(DataArrayKind.STRING_IN));
		return serverName;
	}
	
	@Override
	protected Component createTcpPortInput()
	{
		tcpPort = new TagSelectorPanel();
		tcpPort.setName("TCP Port Number");
		tcpPort.configure(ProjectManager.getCurrent(), new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		return tcpPort;
	}
	
	@Override
	protected Component createKeepAliveInput()
	{
		keepAlive = new TagSelectorPanel();
		keepAlive.setName("Keep Alive Time");
		keepAlive.configure(ProjectManager.getCurrent(), new TagDataTypeMap(DataArrayKind.NUMBER_IN));
		return keepAlive;
	}

	@Override
	protected Component createUsernameInput()
	{
		username = new TagSelectorPanel();
		username.setName("Username");
		username.configure(ProjectManager.getCurrent(), new TagDataTypeMap(DataArrayKind.STRING_IN));
		return username;
	}

	@Override
	protected Component createPasswordInput()
	{
		password = new ConstTagPanel<>(new PasswordModel(), "PW");
		password.setName("User Password");
		return password;
	}

	@Override
	protected Component createTopicInput()
	{
		topic = new TagSelectorPanel(new OperandFieldEditor(getTcpPortField2()));
		topic.setName("Topic");
		topic.configure(ProjectManager.getCurrent(), new TagDataTypeMap(DataArrayKind.STRING_IN));
		return topic;
	}

	@Override
	protected Component createPayloadInput()
	{
		payload = new TagSelectorPanel();
		payload.setName("Payload");
		payload.configure(ProjectManager.getCurrent(), new TagDataTypeMap(DataArrayKind.STRING_IN));
		return payload;
	}
	
	@Override
	ValueControl getTcpPortField()
	{
		return tcpPort;
	}

	@Override
	void replaceConstValue(ValueControl target, int originalValue, int replacingValue)
	{
		AdcDataOperand fieldValue = (AdcDataOperand)target.getValue();
		AdcAbstractTag pTag = fieldValue == null ? null : fieldValue.getTag();
		if(pTag instanceof AdcConstTag && (((AdcConstTag)pTag).getIntValue() == originalValue)) {
			fieldValue.setData(new AdcConstTag(replacingValue));
			target.updateValue(fieldValue);
		}
	}

	@Override
	protected void loadValuesFromModel()
	{
		ipAddress.setNewValue(model.getIpAddressTag());
		serverName.setNewValue(model.getServerNameTag());
		tcpPort.setNewValue(model.getTcpPortTag());
		keepAlive.setNewValue(model.getKeepAliveTag());
		username.setNewValue(model.getUserNameTag());
		password.setNewValue(model.getPasswordTag());
		topic.setNewValue(model.getTopicFieldTag());
		payload.setNewValue(model.getPayloadFieldTag());
	}

	@Override
	protected void collectChangedValues(HashMap<String, Object> result)
	{
		// Only changed widgets are put, so an untouched form leaves result as it was; each key is
		// the matching model getter name from loadValuesFromModel without its get prefix.
		if(ipAddress.isValueChanged()) {
			result.put("IpAddressTag", ipAddress.getValue());
		}
		if(serverName.isValueChanged()) {
			result.put("ServerNameTag", serverName.getValue());
		}
		if(tcpPort.isValueChanged()) {
			result.put("TcpPortTag", tcpPort.getValue());
		}
		if(keepAlive.isValueChanged()) {
			result.put("KeepAliveTag", keepAlive.getValue());
		}
		if(username.isValueChanged()) {
			result.put("UserNameTag", username.getValue());
		}
		if(password.isValueChanged()) {
			result.put("PasswordTag", password.getValue());
		}
		if(topic.isValueChanged()) {
			result.put("TopicFieldTag", topic.getValue());
		}
		if(payload.isValueChanged()) {
			result.put("PayloadFieldTag", payload.getValue());
		}
	}

	@Override
	protected void refreshCredentialsState()
	{
		updateCredentialComponents(Arrays.asList((Component)username, (Component)password));
	}

	@Override
	protected void refreshTopicPayloadState()
	{
		updateTopicComponents(Arrays.asList((Component)topic, (Component)payload));
	}
	
	@Override
	protected boolean isAnyValueChanged()
	{
		if(ipAddress.isValueChanged()) {
			return true;
		}
		if(serverName.isValueChanged()) {
			return true;
		}
		if(tcpPort.isValueChanged()) {
			return true;
		}
		if(keepAlive.isValueChanged()) {
			return true;
		}
		if(username.isValueChanged()) {
			return true;
		}
		if(password.isValueChanged()) {
			return true;
		}
		if(topic.isValueChanged()) {
			return true;
		}
		if(payload.isValueChanged()) {
			return true;
		}
		return false;
	}
    
	/**
	 * Returns text only for an unnamed AdcConstTag; a null operand, an operand without a tag or a
	 * named tag all give null, so callers read null as not a literal rather than as empty.
	 */
	private String getConstantText(AdcDataOperand fieldData) {
		String value = null;
		
		if(fieldData != null) {
			if(fieldData.containsTag()) {
				AdcAbstractTag pTag = fieldData.getTag();
				if(pTag.getTagName() == null && pTag instanceof AdcConstTag) {
					value = ((AdcConstTag) pTag).getConstValue().toString();
				}
			}
		}
		return value;
	}
	/**
	 * True for any named tag or an unnamed constant; false for a null operand, an operand without
	 * a tag, or an unnamed tag that is not an AdcConstTag.
	 */
	private boolean isOperandSet(AdcDataOperand fieldData) {
		boolean isOperandSet = false;
		
		if(fieldData != null) {	
			if(fieldData.containsTag()) {
				AdcAbstractTag pTag = fieldData.getTag();
				String tagName = pTag.getTagName();
		
				if(tagName != null ) {
					isOperandSet = true;
				} else if(tagName == null && pTag instanceof AdcConstTag) {
					isOperandSet = true;
				}
			}
		}
		return isOperandSet;
	}
	@Override
	protected boolean validateConnectionFields(Window sourceWindow, String title)
	{
		boolean result = true;
		boolean isAddressMode = isAddressModeEnabled();
		// Reads whichever input the address mode makes active; the constant text is used only in
		// the literal IP branch.
		AdcDataOperand fieldValue = isAddressMode ? (AdcDataOperand)ipAddress.getValue() : (AdcDataOperand)serverName.getValue();
		String value = getConstantText(fieldValue);
		
		if(isAddressMode) {
			boolean isExpressionAddressMode = ipAddress.isExpressionMode();
			// In expression mode only the presence of a tag is required; the address itself is not
			// inspected.
			if(isExpressionAddressMode) {
				if(fieldValue == null || !fieldValue.containsTag()) {
					final String EMPTY_ADDR_WARNING_MSG =
							ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", "INVALID_IPADDR_EMPTY");
					String MSGERROR_TITLE = ResourceLoader.getBundleString("apps/uilabels/AdcModuleView", "ERROR");
					MessageDialogs.showError(SwingUtilities.getWindowAncestor(MqttConfigPanel.this), EMPTY_ADDR_WARNING_MSG,
							MSGERROR_TITLE);
					result = false;
				}
			} else {
				// A null result from normalizeIpAddress is reported as a format error.
				String strIPAddress = IpAddressUtils.normalizeIpAddress(value);
				if (strIPAddress != null) {
					long ip = IpAddressUtils.ipToLong(strIPAddress);
					if((ip & 0xFF000000L) == 0x7F000000L) { // Starts with 127
						final String INVALID_IPADDR_VALUE_WARNING_MSG = 
								ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", "INVALID_IPADDR_VALUE_1");
						String MSGERROR_TITLE = ResourceLoader.getText ("apps/uilabels/AdcModuleView", "ERROR");
						MessageDialogs.showError(SwingUtilities.getWindowAncestor(MqttConfigPanel.this), INVALID_IPADDR_VALUE_WARNING_MSG,
								MSGERROR_TITLE);
						result = false;
					} else if(ip < 0x01000000L || ip > 0xDFFFFFFFL) { // less than 1.0.0.0 or greater than 223.255.255.255
						final String INVALID_IPADDR_VALUE_WARNING_MSG =
								ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", "INVALID_IPADDR_VALUE_2");
				
						String MSGERROR_TITLE = ResourceLoader.getText ("apps/uilabels/AdcModuleView", "ERROR");
				
						MessageDialogs.showError(SwingUtilities.getWindowAncestor(MqttConfigPanel.this), INVALID_IPADDR_VALUE_WARNING_MSG,
								MSGERROR_TITLE);				
						result = false;
					}
				} else {
					final String INVALID_IPADDR_FORMAT_WARNING_MSG = 
							ResourceLoader.getBundleString("apps/uilabels/AdcEthernetIPConfig", "INVALID_IPADDR_FORMAT");
					String MSGERROR_TITLE = ResourceLoader.getText ("apps/uilabels/AdcModuleView", "ERROR");						
					MessageDialogs.showError(SwingUtilities.getWindowAncestor(MqttConfigPanel.this), INVALID_IPADDR_FORMAT_WARNING_MSG,
							MSGERROR_TITLE);					
					result = false;
				}
			}
		} else {	
			// A server name only needs a tag; its text is not checked here.
			if(fieldValue == null) {
				MessageDialogs.showError(sourceWindow, "Server name must not be empty", title);
				result = false;
			} else {
				if(!fieldValue.containsTag()) {
					MessageDialogs.showError(sourceWindow, "Server name must not be empty", title);
					result = false;
				}
			}
		}
		
		if(result == true) {
			fieldValue = (AdcDataOperand) tcpPort.getValue();
			if (!isOperandSet(fieldValue)) {
				MessageDialogs.showError(sourceWindow, "TCP Port Number must not be empty", title);
				result = false;
			}
		}
		if(result == true) {
			// The port check only needs isOperandSet, so any named tag or constant passes without
			// a range test.
			fieldValue = (AdcDataOperand) keepAlive.getValue();
			if (!isOperandSet(fieldValue)) {
				MessageDialogs.showError(sourceWindow, "Keep Alive Time must not be empty", title);
				result = false;
			} else {
				if(fieldValue.containsTag()) {
					AdcAbstractTag pTag = fieldValue.getTag();
					// The 10 to 60 range applies only to an unnamed constant: 5 or 61 is rejected,
					// 30 passes, and a named tag skips the range test.
					if(pTag.getTagName() == null && pTag instanceof AdcConstTag) {
						Integer keepAlive = Integer.valueOf(((AdcConstTag) pTag).getConstText());
					
						if (keepAlive != null) {
							if (keepAlive < 10 || keepAlive > 60) {
								MessageDialogs.showError(sourceWindow, "Keep Alive Time must be in the range of 10 - 60", title);
								result = false;
							}
						}
					}
				}
			}
		}	
		return result;
	}
	
	@Override
	protected boolean validateCredentialsAndTopic(Window sourceWindow, String title)
	{
		boolean result = true;
		AdcDataOperand fieldValue = null;
		
		if(isCredentialsEnabled()) {
			fieldValue = (AdcDataOperand) username.getValue();
			if (fieldValue != null && fieldValue.containsTag()) {
				fieldValue = (AdcDataOperand) password.getValue();
				if (password.isExpressionMode()) {
					if (fieldValue == null || !fieldValue.containsTag()) {
						result = false;
					}
				} else {
					// In constant mode only an empty literal string fails; a null text, as from a
					// named tag, passes.
					String value = getConstantText(fieldValue);
					if (value != null && value.isEmpty()) {
						result = false;
					}
				}
				if(!result) {
					MessageDialogs.showError(sourceWindow, "Password must not be empty", title);
				}
			} else {
				MessageDialogs.showError(sourceWindow, "Username must not be empty", title);
				result = false;
			}
		}
		// Topic and payload are checked only after the credentials pass, and only an empty literal
		// is rejected, so named tags always pass.
		if(result == true && isTopicEnabled()) {
			String value = getConstantText((AdcDataOperand) topic.getValue());
			if(value != null) {
				if(value.isEmpty()) {
					MessageDialogs.showError(sourceWindow, "Topic not be empty", title);
					result = false;
				}
			} 
			if(result == true) {
				value = getConstantText((AdcDataOperand) payload.getValue());
				if(value != null) {
					if(value.isEmpty()) {
						MessageDialogs.showError(sourceWindow, "Payload must not be empty", title);
						result = false;
					}
				}
			}
		}
		return result;
	}
	
	@Override
	protected List<Component> getTopicAndPayloadFields()
	{
		// Builds a new list on each call, so callers may change it without affecting the panel.
		List<Component> list = new ArrayList<>();
		list.add(topic);
		list.add(payload);
		return list;
	}

	@Override
	protected void setAddressModeEnabled(boolean flag)
	{
		// Keeps the two address inputs mutually exclusive: exactly one of them is enabled.
		ipAddress.setEnabled(flag);
		serverName.setEnabled(!flag);
	}
	
	@Override
	protected void setCredentialsEnabled(boolean flag)
	{
		// Records the flag in the superclass before toggling the two credential widgets.
		super.setAuthenticationEnabled(flag);
		username.setEnabled(flag);
		password.setEnabled(flag);
	}
	@Override
	protected List<Operand> getEditableFields()
	{
		ArrayList<Operand> list = new ArrayList<Operand>();
		// The IP panel counts as editable only in expression mode, and the server name only when
		// address mode is off.
		if(isAddressModeEnabled()) {
			if(ipAddress.isExpressionMode()) {
				list.add(ipAddress);
			}
		} else {
			list.add(serverName);
		}
		if(isCredentialsEnabled()) {
			list.add(username);
			list.add(password);
		}
		if(isTopicEnabled()) {
			list.add(topic);
			list.add(payload);
		}
		// Port and keep-alive are always included, after the optional widgets.
		list.add(tcpPort);
		list.add(keepAlive);
		return list;
	}
	
}
