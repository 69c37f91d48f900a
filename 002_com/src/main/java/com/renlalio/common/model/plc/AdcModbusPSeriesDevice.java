/*
 * Non-generic Modbus device variant with a remote project name, its own card image key and a type
 * name of "Modbus Device-PSeries".
 */
package com.renlalio.common.model.plc;

import javax.xml.bind.annotation.XmlElement;

public class AdcModbusPSeriesDevice extends AdcModbusDevice
{
	private String remoteProjectName = null;
	
	public AdcModbusPSeriesDevice()
	{
		super(false);
	}
	
	@XmlElement
	public String getRemoteProjectName() { return remoteProjectName; }
	
	public void setRemoteProjectName(String name) { remoteProjectName = name; }
	
	@Override
	public String getTypeName()
	{
		return super.getTypeName() + "-PSeries";
	}
	
	@Override
	protected String getImageKey()
	{
		return "Mbus_PSeries_Device";
	}
}
