/*
 * Models a P1 analog module with four input and four output points, keeping one channel-option
 * byte and one resolution byte per input for XML binding. The constructor seeds the inherited
 * dataRanges map. init() sizes both arrays from getNumInPoints() after the parent init, so they
 * stay null until init() or a setter runs.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.AdcAnalogIoModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.AnalogPointDataRange;

import jakarta.xml.bind.annotation.XmlElement;

public class AdcModule_P1_10XX_4AD4DA extends AdcAnalogIoModule implements AdcP1Module
{
	private byte[] channelOption = null;
	private byte[] resolutionOption = null;
	
	public AdcModule_P1_10XX_4AD4DA()
	{
		initDataRanges();
	}

	@Override
	public void init()
	{
		super.init();
		
		int numIns = getNumInPoints();
		
		// Every input starts with channel option 0 and resolution 2, in arrays of length 4, the
		// input count.
		channelOption = createByteData(numIns, (byte)0);
		resolutionOption = createByteData(numIns, (byte)2);
	}

	@Override
	public ConfigData getConfigData()
	{
		return new AdcAnalogIoModule.AmpConfigData();
	}

	@Override
	public int getNumInPoints()
	{
		return 4;
	}
	
	@Override
	public int getNumOutPoints()
	{
		return 4;
	}

	@Override
	@XmlElement
	public byte[] getChannelOption()
	{
		return channelOption;
	}
	
	@XmlElement
	public byte[] getResolutionOption()
	{
		return resolutionOption;
	}

	@Override
	public void setChannelOption(byte[] channelOption)
	{
		this.channelOption = channelOption;
	}
	
	public void setResolutionOption(byte[] resOption)
	{
		resolutionOption = resOption;
	}

	@Override
	public void setResolution(byte[] resOption)
	{
		resolutionOption = resOption;
	}

	@Override
	public byte[] getResolution()
	{
		return resolutionOption;
	}

	@Override
	public int getResolution(int index)
	{
		// Masking reads the byte as unsigned, so a stored (byte)200 is -56 and comes back as 200.
		return resolutionOption[index]&0xFF;
	}

	private void initDataRanges()
	{
		pointDataRangeMap.put(0, new AnalogPointDataRange(0, 4095, ""));
		pointDataRangeMap.put(1, new AnalogPointDataRange(0, 20479, ""));
		pointDataRangeMap.put(2, new AnalogPointDataRange(0, 65535, ""));
	}
}
