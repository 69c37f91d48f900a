/*
 * Models one custom-protocol client device as a configurable module, storing its status and
 * control operands, slave address, ports, transport type and CIP timeout settings as XML elements.
 * Behaviour switches on the VCI1 feature flag. When the flag is on, the address and ports are read
 * from tag-or-value operands, and those operands are added to getTags. Also when it is on,
 * update() migrates objects carrying an older modelVersion by building the operands from the plain
 * fields. init() stamps each new object with the version that matches the flag, so update() only
 * has work to do for objects carrying a lower modelVersion.
 */
package com.renlalio.common.model.plc;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.ModbusDeviceObject;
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

public class AdcCustomProtocolClient extends AdcExternalDeviceModule implements
		Copyable.IdentifiablePart, Copyable.CustomNameHolder, ModbusDeviceObject {

	/**
	 * Returned by getTypeName and the same for every instance.
	 */
	private final String typeName = "CPe";

	///////////////////////////////////////////////////////
	// Private Variables
	///////////////////////////////////////////////////////
	private int modelVersion;
	/**
	 * Status and control operands start null, and getTags skips any that are still null.
	 */
	private AdcDataOperand tcpConnectedBit = null;
	private AdcDataOperand tcpIpError = null;
	/**
	 * Returned as stored by getStructureName, without resolveOperand, and never listed by getTags.
	 */
	private AdcDataOperand structureName;

	private AdcDataOperand enableBitMaster = null;
	private AdcDataOperand enableBitSlave = null;

	private AdcDataOperand messageSent = null;
	private AdcDataOperand messageReceived = null;

	private AdcDataOperand messageQueue = null;
	private AdcDataOperand queueOverflow = null;
	// UDP Enable Bit
	private AdcDataOperand enableBitUdp = null;

	/**
	 * Also serves as the module's generic name, because getName and setName delegate to this
	 * field.
	 */
	private String deviceName = null;

	/**
	 * Plain address used while VCI1 is off. With VCI1 on it only seeds ipAddressTag during the
	 * version-1 migration, and it is still what toString prints.
	 */
	private String slaveIpAddress = "";
	private String ethernetPortName = ""; // name of the Ethernet port
	
	/**
	 * Stays -1 until setIdNumber assigns a value.
	 */
	private int idNumber = -1;
	/**
	 * Plain port numbers. With VCI1 on, update copies tcpPort, cpuPortSlave, udpPort and cpuPort
	 * into the matching operands once. After that the operands and these ints are separate fields,
	 * and nothing shown keeps them in step.
	 */
	private int tcpPort = 0;
	private int udpPort = 0;
	private int cpuPort = 0;
	private int cpuPortSlave = 0;
	/**
	 * The default of 2 is the value update checks before adding a UDP enable bit during the
	 * version-2 migration.
	 */
	private int transportType = 2;
	private int cipSessionTimeout = 30;

	private boolean allowCipTimeout = false;
	private boolean usingStructure = false;
	
	private boolean useValues = false;
	
	/// Tag or value operands used when the VCI1 feature is enabled
	private AdcDataOperand ipAddressTag = null;
	private AdcDataOperand tcpPortMasterTag = null;
	private AdcDataOperand cpuPortSlaveTag = null;
	private AdcDataOperand udpPortTag = null;
	private AdcDataOperand udpCpuPortTag = null;

	///////////////////////////////////////////////////////
	// Getters and Setters
	///////////////////////////////////////////////////////

	@XmlElement
	public int getModelVersion() {
		return modelVersion;
	}

	@XmlElement
	public AdcDataOperand getMessageSent() {
		// Passes the stored operand through resolveOperand rather than returning the field
		// directly, and each status getter down to getQueueOverflow does the same.
		return resolveOperand(messageSent);
	}

	@XmlElement
	public AdcDataOperand getMessageReceived() {
		return resolveOperand(messageReceived);
	}

	@XmlElement
	public AdcDataOperand getEnableBitMaster() {
		return resolveOperand(enableBitMaster);
	}

	@XmlElement
	public AdcDataOperand getEnableBitSlave() {
		return resolveOperand(enableBitSlave);
	}

	@XmlElement
	public AdcDataOperand getTCPConnectedBit() {
		return resolveOperand(tcpConnectedBit);
	}

	@XmlElement
	public AdcDataOperand getTcpIpError() {
		return resolveOperand(tcpIpError);
	}

	@XmlElement
	public AdcDataOperand getMessageQueue() {
		return resolveOperand(messageQueue);
	}

	@XmlElement
	public AdcDataOperand getQueueOverflow() {
		return resolveOperand(queueOverflow);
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
	
	@Override
	@XmlElement
	public String getDeviceName() {
		return deviceName;
	}

	@Override
	@XmlElement
	public int getIdNumber() {
		return idNumber;
	}

	@XmlElement
	public int getTransportType() {
		return this.transportType;
	}

	@XmlElement
	public int getTcpPort() {
		return tcpPort;
	}

	@XmlElement
	public int getUdpPort() {
		return udpPort;
	}
	
	@XmlElement
	public int getCpuPort() {
		return cpuPort;
	}
	
	@XmlElement
	public int getCpuPortSlave() {
		return cpuPortSlave;
	}

	@XmlElement
	public int getCIPSessionTimeout() {
		return cipSessionTimeout;
	}

	@XmlElement
	public boolean getAllowCIPTimeout() {
		return allowCipTimeout;
	}
	
	@XmlElement
	public boolean getUseValues() {
		return useValues;
	}

	@Override
    @XmlElement
	public boolean isUsingStructure() {
		return usingStructure;
	}

	/**
	 * Second accessor for the same flag as isUsingStructure, and both are marked as XML elements.
	 */
	@XmlElement
	public boolean getUsingStructure() {
		return usingStructure;
	}

	@Override
	@XmlElement
	public AdcDataOperand getStructureName() {
		return structureName;
	}

	/**
	 * The VCI1 operand getters from here down, and getEnableBitUdp, return the stored fields as
	 * they are, without resolveOperand.
	 */
	@XmlElement
	public AdcDataOperand getIpAddressTag() {
		return ipAddressTag;
	}
	
	@XmlElement
	public AdcDataOperand getTcpPortMasterTag() {
		return tcpPortMasterTag;
	}
	
	@XmlElement
	public AdcDataOperand getCpuPortSlaveTag() {
		return cpuPortSlaveTag;
	}
	
	@XmlElement
	public AdcDataOperand getUdpPortTag() {
		return udpPortTag;
	}
	
	@XmlElement
	public AdcDataOperand getUdpCpuPortTag() {
		return udpCpuPortTag;
	}

	@XmlElement
	public AdcDataOperand getEnableBitUdp() {
		return enableBitUdp;
	}

	public void setModelVersion(int modelVersion) {
		this.modelVersion = modelVersion;
	}

	public void setMessageSent(AdcDataOperand messageSent) {
		this.messageSent = messageSent;
	}

	public void setMessageReceived(AdcDataOperand messageReceived) {
		this.messageReceived = messageReceived;
	}

	public void setEnableBitMaster(AdcDataOperand enableBitMaster) {
		this.enableBitMaster = enableBitMaster;
	}

	public void setEnableBitSlave(AdcDataOperand enableBitSlave) {
		this.enableBitSlave = enableBitSlave;
	}

	public void setTCPConnectedBit(AdcDataOperand tcpConnectedBit) {
		this.tcpConnectedBit = tcpConnectedBit;
	}

	public void setTcpIpError(AdcDataOperand tcpIpError) {
		this.tcpIpError = tcpIpError;
	}

	public void setMessageQueue(AdcDataOperand messageQueue) {
		this.messageQueue = messageQueue;
	}

	public void setQueueOverflow(AdcDataOperand queueOverflow) {
		this.queueOverflow = queueOverflow;
	}

	public void setSlaveIpAddress(String slaveIpAddress) {
		this.slaveIpAddress = slaveIpAddress;
	}

	public void setEthernetPortName(String ethernetPortName) {
		this.ethernetPortName = ethernetPortName;
	}
	
	@Override
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	@Override
	public void setIdNumber(int idNumber) {
		this.idNumber = idNumber;
	}

	public void setTcpPort(int tcpPort) {
		this.tcpPort = tcpPort;
	}

	public void setUdpPort(int udpPort) {
		this.udpPort = udpPort;
	}
	
	public void setCpuPort(int cpuPort) {
		this.cpuPort = cpuPort;
	}
	
	public void setCpuPortSlave(int cpuPortSlave) {
		this.cpuPortSlave = cpuPortSlave;
	}

	public void setTransportType(int transportType) {
		this.transportType = transportType;
	}

	public void setCIPSessionTimeout(int cipSessionTimeout) {
		this.cipSessionTimeout = cipSessionTimeout;
	}

	public void setAllowCIPTimeout(boolean allowCipTimeout) {
		this.allowCipTimeout = allowCipTimeout;
	}
	
	public void setUseValues(boolean useValues) {
		this.useValues = useValues;
	}

	public void setStructureName(AdcDataOperand structureName) {
		this.structureName = structureName;
	}

	public void setUsingStructure(boolean usingStructure) {
		this.usingStructure = usingStructure;
	}

	public void setIpAddressTag(AdcDataOperand ipAddressTag) {
		this.ipAddressTag = ipAddressTag;
	}

	public void setTcpPortMasterTag(AdcDataOperand tcpPortMasterTag) {
		this.tcpPortMasterTag = tcpPortMasterTag;
	}

	public void setCpuPortSlaveTag(AdcDataOperand cpuPortSlaveTag) {
		this.cpuPortSlaveTag = cpuPortSlaveTag;
	}

	public void setUdpPortTag(AdcDataOperand udpPortTag) {
		this.udpPortTag = udpPortTag;
	}

	public void setUdpCpuPortTag(AdcDataOperand udpCpuPortTag) {
		this.udpCpuPortTag = udpCpuPortTag;
	}

	public void setEnableBitUdp(AdcDataOperand enableBitUdp) {
		this.enableBitUdp = enableBitUdp;
	}

	///////////////////////////////////////////////////////
	// Methods
	///////////////////////////////////////////////////////

	@Override
	public void init() {
		super.init();
		createMallocInst();
		// New objects start at the current model version;
		// update() migrates objects with older versions.
		if (FeatureMatrix.Feature.VCI1.isEnabled()) {
			// 2 is the highest version update() migrates to, so a new object created with VCI1 on
			// skips both migration steps. With the flag off the version stays 0, and update()
			// leaves it untouched for as long as the flag stays off.
			modelVersion = 2;
		} else {
			modelVersion = 0;
		}
	}

	@Override
	public Structure getStructure() {
		return PDSDefinitions.PDS.CPED;
	}

	@Override
	public String getName() {
		return getDeviceName();
	}

	@Override
	public void setName(String name) {
		setDeviceName(name);
	}

	@Override
	public List<Copyable.IdentifiablePart> getIdentifiableParts() {
		// A single-element, fixed-size list, because the client is its own only identifiable part.
		return Arrays.asList((Copyable.IdentifiablePart) this);
	}

	@Override
	protected String getImageKey() {
		return "Cpe_Device";
	}

	@Override
	public String getTypeName() {
		return typeName;
	}

	@Override
	public String getDisplaySlaveIpAddress() {
		// With VCI1 on, the plain slaveIpAddress is ignored and the shown address comes from
		// ipAddressTag alone.
		if (FeatureMatrix.Feature.VCI1.isEnabled()) {
			String slaveIp = "";
			// A constant tag's value is passed through IpAddressUtils.checkIpAddress, and a null
			// result shows as empty. Any other kind of tag shows a placeholder, and a missing
			// operand or one without a tag shows empty.
			if (ipAddressTag != null && ipAddressTag.containsTag()) {
				AdcAbstractTag tag = ipAddressTag.getTag();
				if (tag instanceof AdcConstTag) {
					String constText = IpAddressUtils.checkIpAddress(((AdcConstTag) tag).getConstValue().toString());
					slaveIp = constText != null ? constText : ""; 
				}
				else {
					slaveIp = "[IpAddr is a Tag]";
				}
			}
			return slaveIp;
		}
		return slaveIpAddress;
	}

	@Override
	public ArrayList<AdcDataOperand> getTags() {
		// Collects the non-null operands in a fixed order, with status and enable bits first. The
		// six VCI1 operands, enableBitUdp included, are listed only while the flag is on, even if
		// they are set.
		ArrayList<AdcDataOperand> list = new ArrayList<AdcDataOperand>();
		if (tcpConnectedBit != null) {
			list.add(tcpConnectedBit);
		}
		if (tcpIpError != null) {
			list.add(tcpIpError);
		}
		if (enableBitMaster != null) {
			list.add(enableBitMaster);
		}
		if (enableBitSlave != null) {
			list.add(enableBitSlave);
		}
		if (messageSent != null) {
			list.add(messageSent);
		}
		if (messageReceived != null) {
			list.add(messageReceived);
		}
		if (messageQueue != null) {
			list.add(messageQueue);
		}
		if (queueOverflow != null) {
			list.add(queueOverflow);
		}
		if (FeatureMatrix.Feature.VCI1.isEnabled()) {
			if (ipAddressTag != null) {
				list.add(ipAddressTag);
			}
			if (tcpPortMasterTag != null) {
				list.add(tcpPortMasterTag);
			}
			if (cpuPortSlaveTag != null) {
				list.add(cpuPortSlaveTag);
			}
			if (udpPortTag != null) {
				list.add(udpPortTag);
			}
			if (udpCpuPortTag != null) {
				list.add(udpCpuPortTag);
			}
			if (enableBitUdp != null) {
				list.add(enableBitUdp);
			}
		}
		return list;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString());
		buffer.append(", IpAddress:Port=");
		// Prints the plain address and TCP port fields, not the VCI1 operands. For example, an
		// empty address with port 0 gives ", IpAddress:Port=:0".
		buffer.append(slaveIpAddress + ":" + tcpPort);
		buffer.append(", DeviceName=");
		buffer.append(deviceName);
		return buffer.toString();
	}

	public int deviceType() {
		return 1;
	}
	
	@Override
	public void update() {
		// With VCI1 off nothing is migrated, and modelVersion keeps whatever value it had.
		if (FeatureMatrix.Feature.VCI1.isEnabled()) {
			// The steps are cumulative, so an object at version 0 runs this block and the next one
			// in a single call, ending at 2.
			if (modelVersion < 1) {
				TagDictionary d = ProjectManager.getTagDictionary();
				// Only missing operands are built, so any operand already set is kept. The address
				// is wrapped in double quotes before it is parsed against the current tag
				// dictionary with a string-input type map.
				if (getIpAddressTag() == null) {
					setIpAddressTag(TagUtils.parseOperand("\"" + slaveIpAddress + "\"", 
							d, new TagDataTypeMap(DataArrayKind.STRING_IN), false));
				}
				if (getTcpPortMasterTag() == null) {
					// Ports are parsed from their decimal text with an integer-input type map. For
					// example, tcpPort 5000 becomes the operand text "5000".
					setTcpPortMasterTag(TagUtils.parseOperand(String.valueOf(tcpPort), 
							d, new TagDataTypeMap(DataArrayKind.INTEGER_IN), false));
				}
				if (getCpuPortSlaveTag() == null) {
					setCpuPortSlaveTag(TagUtils.parseOperand(String.valueOf(cpuPortSlave), 
							d, new TagDataTypeMap(DataArrayKind.INTEGER_IN), false));
				}
				if (getUdpPortTag() == null) {
					setUdpPortTag(TagUtils.parseOperand(String.valueOf(udpPort), 
							d, new TagDataTypeMap(DataArrayKind.INTEGER_IN), false));
				}
				if (getUdpCpuPortTag() == null) {
					// The UDP CPU port operand is seeded from cpuPort.
					setUdpCpuPortTag(TagUtils.parseOperand(String.valueOf(cpuPort), 
							d, new TagDataTypeMap(DataArrayKind.INTEGER_IN), false));
				}
				// Set only after all five operands are handled, so this block does not run again
				// on the next update.
				modelVersion = 1;
			}
			if (modelVersion < 2) {
				TagDictionary d = ProjectManager.getTagDictionary();
				// Only an object still at transportType 2 that lacks a UDP enable bit gets one,
				// built from the text "1" with a boolean-input type map. Other objects move to
				// version 2 with enableBitUdp unchanged.
				if (transportType == 2 && getEnableBitUdp() == null) {
					setEnableBitUdp(TagUtils.parseOperand(String.valueOf(1), 
							d, new TagDataTypeMap(DataArrayKind.BOOLEAN_IN), false));
				}
				modelVersion = 2;
			}
		}
	}
}
