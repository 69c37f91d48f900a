/*
 * Holds the settings of one linked peripheral device: its node number, device type and part
 * number, MAC address and IP settings. Each setting has a plain getter and setter with no
 * validation. The strings start empty except the subnet mask, which defaults to 255.255.255.0.
 * ipConfig sets the three IP fields together, and toString reports only the MAC and IP fields.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

public class AdcPeripheralDeviceLink implements Copyable {
	private int nodeNumber;
	private String deviceType = "";
	private String devicePartNumber = "";
	private String macAddress = "";
	private String ipAddress = "";
	private String subnetMask = "255.255.255.0";
	private String defaultGateway = "";

	public int getNodeNumber() {
		return nodeNumber;
	}
	
	public String getDeviceType() {
		return deviceType;
	}

	public String getDevicePartNumber() {
		return devicePartNumber;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getSubnetMask() {
		return subnetMask;
	}

	public String getDefaultGateway() {
		return defaultGateway;
	}

	public void setNodeNumber(int nodeNumber) {
		this.nodeNumber = nodeNumber;
	}
	
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setDevicePartNumber(String devicePartNumber) {
		this.devicePartNumber = devicePartNumber;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setSubnetMask(String subnetMask) {
		this.subnetMask = subnetMask;
	}

	public void setDefaultGateway(String defaultGateway) {
		this.defaultGateway = defaultGateway;
	}
	
	/**
	 * Address, mask and gateway are set in that order through the setters. No argument is checked,
	 * so null values are stored as given.
	 */
	public void ipConfig(String ipAddress, String subnetMask, String defaultGateway) {
    	setIpAddress(ipAddress);
    	setSubnetMask(subnetMask);
    	setDefaultGateway(defaultGateway);
	}
	
	@Override
	public String toString() {
		// Node number, device type and part number are left out, and a null field is appended as
		// "null".
		StringBuffer ret = new StringBuffer();
		ret.append("AdcPeripheralDeviceLink::");
		ret.append("macAddress=").append(getMacAddress());
		ret.append(", ipAddr=").append(getIpAddress());
		ret.append(", subnetMask=").append(getSubnetMask());
		ret.append(", defaultGateway=").append(getDefaultGateway());
		
		return ret.toString();
	}
}
