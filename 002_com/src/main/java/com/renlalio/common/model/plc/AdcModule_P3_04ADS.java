/*
 * Models a four-point analog input module that holds channel and power option bytes and a
 * free-text comment, with those three getters marked as XML elements for JAXB. It swaps in the
 * out-of-range status provider and reports that comments and data ranges can be changed.
 */
package com.renlalio.common.model.plc;

import javax.xml.bind.annotation.XmlElement;

public class AdcModule_P3_04ADS
	extends AdcAnalogInputModule
	implements AdcP3Module
{

	private byte[]		channelOption= null;
	private byte[]		powerOption	 = null;
	private String		comments	 = null;

	public int getNumPoints()
	{
		return 4;
	}

	/**
	 * override default data provider with one that can handle out-of-range
	 * values.
	 */
	protected AdcModule.MstProvider createStatusProvider()
	{
		return new AdcAnalogInputModule.MstFailOutOfRange();
	}

	@XmlElement
	public byte[] getChannelOption()
	{
		return channelOption;
	}

	@XmlElement
	public byte[] getPowerOption()
	{
		return powerOption;
	}

	/**
	 * Stores the caller's array itself rather than a copy, so later edits to that array show
	 * through the getter.
	 */
	public void setChannelOption( byte[] channelOption )
	{
		this.channelOption= channelOption;
	}

	public void setPowerOption( byte[] powerOption )
	{
		this.powerOption= powerOption;
	}

	@XmlElement
	public String getComments()
	{
		return comments;
	}
	
	public void setComments( String comments )
	{
		this.comments= comments;
	}
	
	public boolean isCommentable()
	{
		return true;
	}
	
	public boolean isDataRangeMutable()
	{
		return true;
	}
}
