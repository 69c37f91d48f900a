/*
 * Holds the connection settings shared by the mail service configurations. These are a device
 * name, a literal IP address or a server name chosen by addressType, a port, a session timeout, an
 * id number and operand tags for address, server name and port. Subclasses supply the service key
 * and title. The device name doubles as the identifiable name, and the object lists only itself as
 * its identifiable part.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Identification;
import com.renlalio.common.model.StructureUser;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.structures.Structure;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.FeatureFlags;

public abstract class InternetService extends AdcExternalDeviceModule
	implements Identification.ActionRecord, Identification.DictionaryContext, StructureUser
{
	private String deviceName = null;

	private String ipAddress = "";
	private String serverURI = "";
	private int port;
	/**
	 * Defaults to 10; MailConfigData writes it as a two-byte short right after the port.
	 */
	private int sessionTimeout = 10;
	/**
	 * Stays at Integer.MAX_VALUE until setIdNumber assigns a number.
	 */
	private int idNumber = Integer.MAX_VALUE;
	private int addressType = 1;
	private boolean usingStructure = false;
	private AdcDataOperand structureName;

	private AdcDataOperand ipAddressTag;
	private AdcDataOperand serverNameTag;
	private AdcDataOperand tcpPortTag;

	@XmlElement
	public String getIpAddress()
	{
		return ipAddress;
	}

	@XmlElement
	public String getServerURI()
	{
		return serverURI;
	}

	@Override
	@XmlElement
	public int getIdNumber()
	{
		return idNumber;
	}

	@XmlElement
	public int getPort()
	{
			return port;
	}

	@XmlElement
	public int getAddressType()
	{
		return addressType;
	}

	@Override
	@XmlElement
	public boolean isUsingStructure()
	{
		return usingStructure;
	}

	@XmlElement
	public boolean getUsingStructure()
	{
		return usingStructure;
	}

	@Override
	public AdcDataOperand getStructureName()
	{
		return structureName;
	}

	@XmlElement
	public int getSessionTimeout()
	{
		return sessionTimeout;
	}

	@XmlElement
	public AdcDataOperand getIpAddressTag()
	{
		return ipAddressTag;
	}

	@XmlElement
	public AdcDataOperand getServerNameTag()
	{
		return serverNameTag;
	}

	@XmlElement
	public AdcDataOperand getTcpPortTag()
	{
		return tcpPortTag;
	}

	@Override
	@XmlElement
	public String getDeviceName()
	{
		return deviceName;
	}

	public void setIpAddress(String ipAddress)
	{
		this.ipAddress = ipAddress;
	}

	public void setServerURI(String serverURI)
	{
		this.serverURI = serverURI;
	}

	@Override
	public void setIdNumber(int idNumber)
	{
		this.idNumber = idNumber;
	}

	public void setPort(int port)
	{
		this.port = port;
	}

	public void setAddressType(int addressType)
	{
		this.addressType = addressType;
	}

	public void setStructureName(AdcDataOperand structureName)
	{
		this.structureName = structureName;
	}

	public void setUsingStructure(boolean usingStructure)
	{
		this.usingStructure = usingStructure;
	}

	public void setSessionTimeout(int sessionTimeout)
	{
		this.sessionTimeout = sessionTimeout;
	}

	@Override
	public void setDeviceName(String deviceName)
	{
		this.deviceName = deviceName;
	}

	public void setIpAddressTag(AdcDataOperand ipAddressTag)
	{
		this.ipAddressTag = ipAddressTag;
	}

	public void setServerNameTag(AdcDataOperand serverNameTag)
	{
		this.serverNameTag = serverNameTag;
	}

	public void setTcpPortTag(AdcDataOperand tcpPortTag)
	{
		this.tcpPortTag = tcpPortTag;
	}

	@Override
	protected abstract String getServiceKey();
	public abstract String getServiceTitle();

	/**
	 * Does nothing at this level; InternetServiceSMTP overrides it to set its port and model
	 * version.
	 */
	@Override
	public void init()
	{
	}

	@Override
	public Structure getStructure()
	{
		return null;
	}

	@Override
	public String getName()
	{
		return getDeviceName();
	}

	@Override
	public void setName(String name)
	{
		setDeviceName(name);
	}

	@Override
	public List<Identification.ActionRecord> getIdentifiableParts()
	{
		// Returns a fixed-size list holding only this object, so callers may replace the element
		// but cannot add or remove entries.
		return Arrays.asList(new Identification.ActionRecord[] {this});
	}

	public boolean isPresetClient()
	{
		return false;
	}

	@Override
	public String getSlaveIpAddress()
	{
		// Address type 0 selects the literal IP address; every other value, including the default
		// 1, selects the server URI.
		return getAddressType() == 0 ? getIpAddress() : getServerURI();
	}

	@Override
	public ArrayList<AdcDataOperand> getTags()
	{
		// A new list is built on every call, so a subclass can append its own tags. The flag is
		// also read on every call: when it is off the list is empty. When it is on, the list holds
		// the address, server name and port tags in that order, any of which may be null.
		ArrayList<AdcDataOperand> list = new ArrayList<>();

		if (FeatureFlags.Feature.VCI2.isEnabled ())
		{
			list.add(ipAddressTag);
			list.add(serverNameTag);
			list.add(tcpPortTag);
		}

		return list;
	}

	@Override
	public String toString()
	{
		StringBuffer result = new StringBuffer();

		result.append(super.toString());
		result.append(", IpAddress:Port=");
		result.append(ipAddress+":"+port);

		return result.toString();
	}
}
