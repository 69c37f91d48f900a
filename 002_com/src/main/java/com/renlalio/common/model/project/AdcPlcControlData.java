/*
 * Holds three integer PLC control settings saved with the project. They are exposed to JAXB
 * through the annotated getters, set through plain setters, and listed by toString.
 */
package com.renlalio.common.model.project;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * PLC control data saved with the project.
 *
 */
public class AdcPlcControlData implements Copyable
{
	/**
	 * Unlike the other two settings, this one has no initializer and starts at the int default of
	 * 0.
	 */
	private int watchdogTimer;
	private int sramUpdateTimer = 200;
	private int lastTransferMode = 9;

	@XmlElement
	public int getWatchdogTimer()
	{
		return watchdogTimer;
	}

	@XmlElement
	public int getSramUpdateTimer()
	{
		return sramUpdateTimer;
	}

	@XmlElement
	public int getLastTransferMode()
	{
		return lastTransferMode;
	}

	public void setWatchdogTimer(int val)
	{
		watchdogTimer = val;
	}

	public void setSramUpdateTimer(int val)
	{
		sramUpdateTimer = val;
	}

	public void setLastTransferMode(int val)
	{
		lastTransferMode = val;
	}

	@Override
	public String toString()
	{
		StringBuffer resultBuffer = new StringBuffer();

		// The output starts with ", ". With the defaults it reads ", watchdogTimer=0,
		// sramUpdateTimer=200, lastTransferMode=9".
		resultBuffer.append(", watchdogTimer=");
		resultBuffer.append(watchdogTimer);
		resultBuffer.append(", sramUpdateTimer=");
		resultBuffer.append(sramUpdateTimer);
		resultBuffer.append(", lastTransferMode=");
		resultBuffer.append(lastTransferMode);

		return resultBuffer.toString();
	}
}
