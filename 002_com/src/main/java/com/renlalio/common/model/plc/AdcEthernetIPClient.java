/*
 * Models an EtherNet/IP client device: its target address and port, CIP session options, status
 * operands, and the list of I/O and explicit messages it owns. The per-type message counts and
 * getTags walk that message list. init and update choose between a plain string address and
 * operand-based address and port, guarded by the VCI1 feature flag. modelVersion records which
 * layout an instance already follows: init stamps a new instance and update migrates older ones
 * step by step. Message names take ids from the shared AdcEthernetIPDevice.EIPDeviceMessageId pool
 * and are made unique against names the caller supplies.
 */
package com.renlalio.common.model.plc;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.data.IpAddressUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

import unnamed.DataArrayKind;
import unnamed.FeatureMatrix;
import unnamed.TagDataTypeMap;
import unnamed.TagDictionary;
import unnamed.TagUtils;

public class AdcEthernetIPClient extends AdcEthernetIPDevice {
	// Status Fields
	private AdcDataOperand tcpConnectedBit = null;
	private AdcDataOperand adapterName = null;
	private AdcDataOperand vendorId = null;
	private AdcDataOperand tcpIpError = null;

	/**
	 * Operand naming the structure tag whose elements update searches when usingStructure is set.
	 */
	private AdcDataOperand structureName;

	// Common DataFields
	private AdcDataOperand ipAddress = null;
	private AdcDataOperand tcpPortNumber = null;
	private String slaveIpAddress = "";
	private String ethernetPortName = "";
	/**
	 * Default 0xAF12 is 44818, the standard EtherNet/IP TCP port; init uses the same constant for
	 * the port operand.
	 */
	private int tcpPort = 0xAF12;
	private int cipSessionTimeout = 30;
	private boolean byteSwap = false;
	private boolean allowCipTimeout = false;
	private boolean usingStructure = false;

	/**
	 * Holds both I/O and explicit messages; the counting methods tell them apart by
	 * getMessageType.
	 */
	private ArrayList<? extends AdcEthernetIPMessage> messages = null;

	private EthernetIPDeviceTemplate.ConnectionStore connectionStore;

	/**
	 * Stays 0 until init or setModelVersion sets it; update treats values below 1 and below 2 as
	 * older layouts to migrate.
	 */
	private int modelVersion;

	/**
	 * This device keeps no complete, timeout, error or error-string operands: these getters return
	 * null and the matching setters drop their argument.
	 */
	public AdcDataOperand getCompleteBit() {
		return null;
	}

	public AdcDataOperand getTimeoutBit() {
		return null;
	}

	public AdcDataOperand getErrorBit() {
		return null;
	}

	public AdcDataOperand getErrorString() {
		return null;
	}

	@XmlElement
	public int getModelVersion() {
		return modelVersion;
	}

	@XmlElement
	public AdcDataOperand getTCPConnectedBit() {
		// Status operands are returned through resolveOperand, whereas getIpAddress and
		// getTcpPortNumber return their fields directly.
		return resolveOperand(tcpConnectedBit);
	}

	@XmlElement
	public AdcDataOperand getAdapterName() {
		return resolveOperand(adapterName);
	}

	@XmlElement
	public AdcDataOperand getVendorId() {
		return resolveOperand(vendorId);
	}

	@XmlElement
	public AdcDataOperand getTcpIpError() {
		return resolveOperand(tcpIpError);
	}

	@XmlElement
	public AdcDataOperand getIpAddress() {
		return ipAddress;
	}

	@XmlElement
	public AdcDataOperand getTcpPortNumber() {
		return tcpPortNumber;
	}

	@Override
	@XmlElement
	public String getSlaveIpAddress() {
		return slaveIpAddress;
	}

	@XmlElement
	public String getEthernetPortName() {
		return ethernetPortName;
	}

	@XmlElement
	public int getTcpPort() {
		return tcpPort;
	}

	@XmlElement
	public int getCIPSessionTimeout() {
		return cipSessionTimeout;
	}

	@XmlElement
	public boolean getByteSwap() {
		return byteSwap;
	}

	@XmlElement
	public boolean getAllowCIPTimeout() {
		return allowCipTimeout;
	}

	@XmlElement
	public ArrayList<? extends AdcEthernetIPMessage> getMessages() {
		return messages;
	}

	@Override
	public int getNumberOfIOMulticastConnections() {
		// Counts messages flagged as configured multicast; a null list counts as zero.
		int trueCount = 0;
		if (messages != null) {
			for (AdcEthernetIPMessage iPMessage : messages) {
				trueCount += iPMessage.isConfiguredMulticast() ? 1 : 0;
			}
		}
		return trueCount;
	}

	@Override
	public int getNumberOfDefinedIOMessages() {
		// Counts only messages of type IO_MSG; explicit messages are counted separately below.
		int trueCount = 0;
		if (messages != null) {
			for (AdcEthernetIPMessage iPMessage : messages) {
				trueCount += iPMessage.getMessageType() == AdcEthernetIPMessage.MessageType.IO_MSG ? 1 : 0;
			}
		}
		return trueCount;
	}

	@Override
	public int getNumberOfDefinedExpMessages() {
		int trueCount = 0;
		if (messages != null) {
			for (AdcEthernetIPMessage iPMessage : messages) {
				trueCount += iPMessage.getMessageType() == AdcEthernetIPMessage.MessageType.EXP_MSG ? 1 : 0;
			}
		}
		return trueCount;
	}

	@Override
	@XmlElement
	public boolean isUsingStructure() {
		return usingStructure;
	}

	@XmlElement
	public boolean getUsingStructure() {
		return usingStructure;
	}

	@Override
	@XmlElement
	public AdcDataOperand getStructureName() {
		return structureName;
	}

	@XmlElement
	public EthernetIPDeviceTemplate.ConnectionStore getConnectionStore() {
		return connectionStore;
	}

	public void setCompleteBit(AdcDataOperand completeBit) {
		// Intentionally blank do nothing for field.
	}

	public void setTimeoutBit(AdcDataOperand timeoutBit) {
		// Intentionally blank do nothing for field.
	}

	public void setErrorBit(AdcDataOperand errorBit) {
		// Intentionally blank do nothing for field.
	}

	public void setErrorString(AdcDataOperand errorString) {
		// Intentionally blank do nothing for field.
	}

	public void setModelVersion(int modelVersion) {
		this.modelVersion = modelVersion;
	}

	public void setTCPConnectedBit(AdcDataOperand tcpConnectedBit) {
		this.tcpConnectedBit = tcpConnectedBit;
	}

	public void setAdapterName(AdcDataOperand adapterName) {
		this.adapterName = adapterName;
	}

	public void setVendorId(AdcDataOperand vendorId) {
		this.vendorId = vendorId;
	}

	public void setTcpIpError(AdcDataOperand tcpIpError) {
		this.tcpIpError = tcpIpError;
	}

	public void setIpAddress(AdcDataOperand ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setTcpPortNumber(AdcDataOperand tcpPortNumber) {
		this.tcpPortNumber = tcpPortNumber;
	}

	public void setSlaveIpAddress(String slaveIpAddress) {
		this.slaveIpAddress = slaveIpAddress;
	}

	public void setEthernetPortName(String ethernetPortName) {
		this.ethernetPortName = ethernetPortName;
	}

	public void setTcpPort(int tcpPort) {
		this.tcpPort = tcpPort;
	}

	public void setCIPSessionTimeout(int cipSessionTimeout) {
		this.cipSessionTimeout = cipSessionTimeout;
	}

	public void setByteSwap(boolean byteSwap) {
		this.byteSwap = byteSwap;
	}

	public void setAllowCIPTimeout(boolean allowCIPTimeout) {
		this.allowCipTimeout = allowCIPTimeout;
	}

	public void setMessages(ArrayList<? extends AdcEthernetIPMessage> messages) {
		this.messages = messages;
	}

	public void setStructureName(AdcDataOperand structureName) {
		this.structureName = structureName;
	}

	public void setUsingStructure(boolean usingStructure) {
		this.usingStructure = usingStructure;
	}

	public void setConnectionStore(EthernetIPDeviceTemplate.ConnectionStore connectionStore) {
		this.connectionStore = connectionStore;
	}

	@Override
	public void init() {
		// With VCI1 on, a new device starts at model version 2. Its address is a quoted string
		// constant parsed from slaveIpAddress, and its port is the constant 0xAF12 whatever the
		// tcpPort field holds. Otherwise it starts at version 1 and keeps the plain fields.
		if (FeatureMatrix.Feature.VCI1.isEnabled()) {
			modelVersion = 2;
			this.setIpAddress(TagUtils.parseOperand("\"" + slaveIpAddress + "\"", ProjectManager.getTagDictionary(),
					new TagDataTypeMap(DataArrayKind.STRING_IN), false));
			this.setTcpPortNumber(new AdcDataOperand(0xAF12));
		} else {
			modelVersion = 1;
		}
	}

	@Override
	public Structure getStructure() {
		return PDSDefinitions.PDS.EIPD;
	}

	@Override
	protected String getImageKey() {
		return "Enet_Device";
	}

	@Override
	public ArrayList<AdcDataOperand> getTags() {
		ArrayList<AdcDataOperand> allTags = new ArrayList<AdcDataOperand>();
		// Status operands are included only when set.
		if (tcpConnectedBit != null) {
			allTags.add(tcpConnectedBit);
		}
		if (adapterName != null) {
			allTags.add(adapterName);
		}
		if (vendorId != null) {
			allTags.add(vendorId);
		}
		if (tcpIpError != null) {
			allTags.add(tcpIpError);
		}
		// Address and port operands are added whenever VCI1 is on, taking whatever init or update
		// stored there.
		if (FeatureMatrix.Feature.VCI1.isEnabled()) {
			allTags.add(ipAddress);
			allTags.add(tcpPortNumber);
		}
		if ((messages != null) && (!messages.isEmpty())) {
			// Each message adds its own tags after the device's, in list order.
			for (AdcEthernetIPMessage ethernetIPMessage : messages) {
				allTags.addAll(ethernetIPMessage.getTags());
			}
		}

		return allTags;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append(", IpAddress:Port=");
		// Reports the plain slaveIpAddress and tcpPort fields, not the address and port operands.
		sb.append(slaveIpAddress + ":" + tcpPort);
		sb.append(", TCP Connected Stat=");
		sb.append(tcpConnectedBit);
		sb.append(", DeviceName=");
		sb.append(adapterName);
		sb.append(", Vendor Number=");
		sb.append(vendorId);
		sb.append(", Byte Swap=");
		sb.append(byteSwap);
		sb.append(", Allow Timeout:time=");
		sb.append(allowCipTimeout + ":" + cipSessionTimeout);
		return sb.toString();
	}

	@Override
	public int deviceType() {
		return 1;
	}

	@Override
	public String getDisplaySlaveIpAddress() {

		// With VCI1 on, the address comes from the ipAddress operand. A constant tag gives its
		// value passed through IpAddressUtils.checkIpAddress, or an empty string if that returns
		// null. Any other tag gives a placeholder text, and a missing operand or tag gives an
		// empty string.
		if (FeatureMatrix.Feature.VCI1.isEnabled()) {
			String addr = "";
			if ((null != ipAddress) && ipAddress.containsTag()) {
				AdcAbstractTag tag = ipAddress.getTag();
				if (tag instanceof AdcConstTag) {
					String addrStr = ((AdcConstTag) tag).getConstValue().toString();
					addr = IpAddressUtils.checkIpAddress(addrStr);
					if (addr == null)
						addr = "";
				} else {
					addr = "[IpAddr is a Tag]";
				}
			}

			return addr;
		} else {
			return slaveIpAddress;
		}
	}

	private String makeUniqueName(List<String> existingNames, String startName) {
		String newName = startName;
		int suffix = 1;
		boolean foundIt = false;
		// Each pass scans the whole list and appends "_" plus the next suffix on every match, so
		// suffixes pile up. With existing names [A, A_1] and start A, the first pass gives A_1 and
		// then A_1_2, and a second pass finds no match and returns A_1_2. The loop ends only after
		// a full pass with no match.
		do {
			foundIt = true;
			for (String name : existingNames) {
				if (name.equals(newName)) {
					foundIt = false;
					newName = newName + "_" + suffix;
					suffix++;
				}
			}
		} while (!foundIt);
		return newName;
	}

	public String getUniqueIOMessageName(List<String> existingNames, Integer msgId,
			EthernetIPDeviceTemplate.Connection conn) {
		String baseName;
		// A null id draws the next free id from the shared pool and marks it in use; when all
		// eight are taken the pool returns -1, giving "MSG(-1) [I/O]".
		if (msgId == null) {
			// Get new id when creating new message
			msgId = AdcEthernetIPDevice.EIPDeviceMessageId.getNextAvailableId();
		}
		if (conn == null) {
			baseName = "MSG(" + msgId + ") [I/O]";
		} else {
			baseName = conn.getName() + "(" + msgId + ")";
		}
		return makeUniqueName(existingNames, baseName);
	}

	public String getUniqueExpMessageName(List<String> existingNames, Integer msgId) {
		String baseName;
		if (msgId == null) {
			// Get new id when creating new message
			msgId = AdcEthernetIPDevice.EIPDeviceMessageId.getNextAvailableId();
		}
		// Explicit messages always follow the "MSG(id) [EXP]" pattern, such as "MSG(2) [EXP]" for
		// id 2.
		baseName = "MSG(" + msgId + ") [EXP]";

		return makeUniqueName(existingNames, baseName);
	}

	@Override
	public void update() {

		// Migration runs in steps within one call: a version-0 instance is raised to 1 here and,
		// with VCI1 on, falls straight into the version-2 step below.
		if (modelVersion < 1) {
			// Find the default tags.
			if (usingStructure) {
				// structureName must hold a tag here; its element tags are searched for each I/O
				// message's run/idle status element.
				List<AdcAbstractTag> structElementTags = structureName.getTag().getStructElementTags();

				// Find tags for Idle and Run.
				if ((null != messages) && (!messages.isEmpty())) {
					for (AdcEthernetIPMessage iPMessage : messages) {
						if (iPMessage instanceof AdcEthernetIPIOMessage) {
							// The first four characters of the enable tag's element name form the
							// message prefix, so a prefix P leads to the element named
							// PRunIdleStatus. substring throws if the name is shorter than four
							// characters, and Optional.get throws NoSuchElementException if the
							// structure has no such element.
							String msgPrefix = iPMessage.getEnable().getTag().getStructElementName().substring(0, 4);
							String runIdleStatusName = msgPrefix + "RunIdleStatus";
							AdcAbstractTag runIdleStatusTag = structElementTags.stream()
									.filter((t) -> t.getStructElementName().equals(runIdleStatusName)).findFirst()
									.get();

							// The run/idle status operand is stored disabled on the message's TO
							// data.
							AdcDataOperand runIdleStatusOp = new AdcDataOperand(runIdleStatusTag);
							runIdleStatusOp.setEnabled(false);
							((AdcEthernetIPIOMessage) iPMessage).getTOData().setRunIdleStatusBit(runIdleStatusOp);
						}
					}
				}
			}
			modelVersion = 1;
		}

		// Fills the operand-based fields only where they are missing, so operands already set are
		// kept; unlike init, the port operand here is parsed from the tcpPort field.
		if (FeatureMatrix.Feature.VCI1.isEnabled() && (modelVersion < 2)) {
			TagDictionary taglist = ProjectManager.getTagDictionary();
			if (getIpAddress() == null) {
				setIpAddress(TagUtils.parseOperand("\"" + slaveIpAddress + "\"", taglist,
						new TagDataTypeMap(DataArrayKind.STRING_IN), false));
			}
			if (getTcpPortNumber() == null) {
				setTcpPortNumber(TagUtils.parseOperand(String.valueOf(tcpPort), taglist,
						new TagDataTypeMap(DataArrayKind.INTEGER_IN), false));
			}

			if ((null != messages) && (!messages.isEmpty())) {
				for (AdcEthernetIPMessage iPMessage : messages) {
					if (iPMessage instanceof AdcEthernetIPIOMessage) {
						AdcEthernetIPIOMessage ioMsg = (AdcEthernetIPIOMessage) iPMessage;
						// For each I/O message, the connection point and element count of its TO,
						// OT and configuration data are turned from plain integers into integer
						// operands, replacing any tags set before.
						for (EthernetIPMessageData msgData : Arrays.asList(ioMsg.getTOData(), ioMsg.getOTData(),
								ioMsg.getConfigurationData())) {
							msgData.setConnectionPointTag(TagUtils.parseOperand(String.valueOf(msgData.getConnectionPoint()), taglist, new TagDataTypeMap(DataArrayKind.INTEGER_IN), false));
							msgData.setNumberElementsTag(TagUtils.parseOperand(String.valueOf(msgData.getNumberElements()), taglist, new TagDataTypeMap(DataArrayKind.INTEGER_IN), false));
						}
					}
				}
			}
			// Reached only with VCI1 on; without it an instance stays at version 1, and this step
			// runs on a later update once the feature is enabled.
			modelVersion = 2;
		}
	}
}
