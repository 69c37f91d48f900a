/*
 * Modbus device model built on the external device module, holding a device name, port names, id
 * and port selection plus operands for IP address, TCP port, slave node numbers and TCP connection
 * status, all exposed as XML elements. init sets default operand values after the base init, and
 * getTags hands the connection operands to tag handling. The name accessors alias the device name,
 * so code that works on names in general also works on this device. Whether it is a generic device
 * is fixed by the constructor used.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable.CustomNameHolder;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.ModbusDeviceObject;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

public class AdcModbusDevice extends AdcExternalDeviceModule implements IdentifiablePart
, CustomNameHolder, ModbusDeviceObject
{
	/**
	 * Returned by getTypeName; the P-Series subclass appends to it.
	 */
	private final String modbusTypeName = "Modbus Device";
	
	private AdcDataOperand structureName, 
	ipAddressTag = null, tcpPortTag = null, slaveEthernetNodeTag = null, 
	slaveSerialNodeTag = null, tcpConnectEnableTag = null, tcpConnectedTag = null, 
	tcpIpErrorTag = null;
	
	/**
	 * usingStructure is what isUsingStructure reports; genericDevice is set only in the
	 * constructor, as setIsGenericDevice leaves it unchanged.
	 */
	private boolean usingStructure = false, genericDevice = true;
	
	private String deviceName = null, ethenetPortName = null, serialPortName = null;
	
	/**
	 * Both start at -1 until set.
	 */
	private int idNumber = -1, portSelection = -1;
	
	public AdcModbusDevice()
	{
		// A no-argument build is a generic device.
		this(true);
	}
	
	public AdcModbusDevice(boolean isGeneric)
	{
		super();
		this.genericDevice = isGeneric;
	}
	
	@XmlElement
	public boolean getUsingStructure(){ return usingStructure; }
	@XmlElement
	public boolean getIsGenericDevice(){ return genericDevice; }
	@Override
	@XmlElement
	public AdcDataOperand getStructureName() { return structureName; }
	@XmlElement
	public AdcDataOperand getIpAddressTag() { return ipAddressTag; }
	@XmlElement
	public AdcDataOperand getTcpPortTag() { return tcpPortTag; }
	@XmlElement
	public AdcDataOperand getSlaveEthernetNodeTag() { return slaveEthernetNodeTag; }
	@XmlElement
	public AdcDataOperand getSlaveSerialNodeTag() { return slaveSerialNodeTag; }
	@XmlElement
	public AdcDataOperand getTcpConnectEnableTag() { return tcpConnectEnableTag; }
	@XmlElement
	public AdcDataOperand getTcpConnectedTag() { return tcpConnectedTag; }
	@XmlElement
	public AdcDataOperand getTcpIpErrorTag() { return tcpIpErrorTag; }
	@Override
	@XmlElement
	public String getDeviceName() { return deviceName; }
	@XmlElement
	public String getEthenetPortName() { return ethenetPortName; }
	@XmlElement
	public String getSerialPortName() { return serialPortName; }
	@Override
	@XmlElement
	public int getIdNumber() { return idNumber; }
	@XmlElement
	public int getPortSelection() { return portSelection; }
	
	public void setUsingStructure(boolean is) {usingStructure = is;}
	public void setIsGenericDevice(boolean is) { }
	public void setStructureName(AdcDataOperand strName) { structureName = strName; }
	public void setIpAddressTag(AdcDataOperand ipAddr) { ipAddressTag = ipAddr; }
	public void setTcpPortTag(AdcDataOperand portTag) { tcpPortTag = portTag; }
	public void setSlaveEthernetNodeTag(AdcDataOperand node){ slaveEthernetNodeTag = node; }
	public void setSlaveSerialNodeTag(AdcDataOperand node) {slaveSerialNodeTag = node; }
	public void setTcpConnectEnableTag(AdcDataOperand enable) {tcpConnectEnableTag = enable; }
	public void setTcpConnectedTag(AdcDataOperand connected) {tcpConnectedTag = connected; }
	public void setTcpIpErrorTag(AdcDataOperand error) {tcpIpErrorTag = error; }
	@Override
	public void setDeviceName(String name) { deviceName = name; }
	public void setEthenetPortName(String name) { ethenetPortName = name; }
	public void setSerialPortName(String name) { serialPortName = name; }
	@Override
	public void setIdNumber(int num) { idNumber = num; }
	public void setPortSelection(int sel) { portSelection = sel; }
	
	/**
	 * Runs the base init first, then sets defaults: TCP port 502, the standard Modbus TCP port,
	 * slave Ethernet node 255 and slave serial node 1. Calling init again replaces any values set
	 * since with these defaults.
	 */
	@Override
	public void init()
	{
		super.init();
		createMallocInst();
		setTcpPortTag(new AdcDataOperand(502));
		setSlaveEthernetNodeTag(new AdcDataOperand(255));
		setSlaveSerialNodeTag(new AdcDataOperand(1));
	}
	
	public boolean isGenericDevice()
	{
		return genericDevice;
	}
	
	/**
	 * Returns the same MBUSD definition for every instance, whatever usingStructure holds.
	 */
	@Override
	public Structure getStructure()
	{
		return PDSDefinitions.PDS.MBUSD;
	}
	
	@Override
	public boolean isUsingStructure()
	{
		return usingStructure;
	}

	/**
	 * Adds the seven connection operands in fixed order without null checks, so unset ones appear
	 * as null entries; the structure name operand is not included.
	 */
	@Override
	public ArrayList<AdcDataOperand> getTags()
	{
		ArrayList<AdcDataOperand> result = new ArrayList<>();
		result.add(ipAddressTag);
		result.add(tcpPortTag);
		result.add(slaveEthernetNodeTag);
		result.add(slaveSerialNodeTag);
		result.add(tcpConnectEnableTag);
		result.add(tcpConnectedTag);
		result.add(tcpIpErrorTag);
		return result;
	}

	@Override
	public String getTypeName()
	{
		return modbusTypeName;
	}
	
	/**
	 * The device is its own only identifiable part, returned as a one-element fixed-size list.
	 */
	@Override
	public List<IdentifiablePart> getIdentifiableParts()
	{
		return (Arrays.asList(this));
	}
	
	@Override
	protected String getImageKey()
	{
		return "Mbus_Device";
	}
	
	/**
	 * No address string is kept; the IP address lives in the ipAddressTag operand.
	 */
	@Override
	public String getSlaveIpAddress() { return null; }
	
	/**
	 * setName("X") makes getDeviceName return "X", and the reverse.
	 */
	@Override
	public String getName() { return getDeviceName(); }
	
	@Override
	public void setName(String name) { setDeviceName(name); }
	
	/**
	 * Appends the address as ip:port from the two operands' own string forms, then the device
	 * name.
	 */
	@Override
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append(super.toString());
		buff.append(", IpAddress:Port=");
		buff.append(ipAddressTag + ":" + tcpPortTag);
		buff.append(", DeviceName=");
		buff.append(deviceName);
		return buff.toString();
	}
}
