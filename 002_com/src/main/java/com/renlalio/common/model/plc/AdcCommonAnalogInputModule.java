/*
 * Abstract analog input module that keeps one channel option byte per point and reports them
 * through ChannelOptionConfigData.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConfigData;

import javax.xml.bind.annotation.XmlElement;

public abstract class AdcCommonAnalogInputModule  extends AdcAnalogInputModule
{
	private byte[] channelOption = null;

	@Override
	public void init()
	{
		super.init();

		// If every option is 0, ChannelOptionConfigData selects the last channel it scans.
		channelOption = createByteData( getNumPoints(), (byte) 0 );
	}

	@Override
	public ConfigData getConfigData()
	{
		return new AdcCommonAiModule.ChannelOptionConfigData( this );
	}

	@Override
	@XmlElement
	public byte[] getChannelOption()
	{
		return channelOption;
	}

	@Override
	public void setChannelOption( byte[] channelOption )
	{
		this.channelOption = channelOption;
	}
}
