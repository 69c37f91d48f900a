/*
 * Models a P3 analog module with 8 input and 4 output points and keeps one channel-option byte and
 * one resolution byte per input point. The constructor fills the inherited pointDataRangeMap with
 * a count range for each resolution code. init runs super.init first and then sizes both option
 * arrays from getNumInPoints, so their lengths follow the input count. The resolution accessors
 * and the resolutionOption accessors all read and write the same array, so either pair replaces
 * the other's data.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConfigData;

import javax.xml.bind.annotation.XmlElement;

/** The P3-8AD4DA-1 analog module with 8 input and 4 output channels.
 */

public class AdcModule_P3_8AD4DA_1 extends AdcAnalogIoModule implements AdcP3Module
{
    /*---------------------------------------------- Instance Data Members ----------------------------------------------*/

	private byte[] channelOption = null;
	/**
	 * Holds one resolution code per input and stays null until init runs; the codes are the keys
	 * of pointDataRangeMap.
	 */
	private byte[] resolutionOption = null;

	/*------------------------------------------------ Base Class Methods -----------------------------------------------*/

	/**
	 * Object constructor.
	 */
	/*-----------------------------------------------------------------------------------------------------------------*/
	public AdcModule_P3_8AD4DA_1()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		// Runs in the constructor rather than in init, so the range map is filled once per
		// instance whether or not init is called.
		initInputRanges();
	}

	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
    public ConfigData getConfigData()
	/*-----------------------------------------------------------------------------------------------------------------*/
    {
        // Builds a new AmpConfigData on every call instead of returning a kept instance.
        return new AmpConfigData();
    }

	@Override
    /*-----------------------------------------------------------------------------------------------------------------*/
    public void init()
	/*-----------------------------------------------------------------------------------------------------------------*/
    {
		super.init();
		
		// The input count is 8 here, so both arrays get 8 entries, one per input channel.
		int count = getNumInPoints();

		channelOption = createByteData(count, (byte) 0);
		// Resolution is created with the value 2, which initInputRanges maps to the widest range,
		// 0 to 65535.
		resolutionOption = createByteData(count, (byte) 2);
    }

    @Override
    public int getNumInPoints()
    {
    	return 8;
    }

	@Override
	public int getNumOutPoints()
	{
		return 4;
	}


    /*-------------------------------------------- Property Accessor Methods --------------------------------------------*/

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


    /*----------------------------------------------- Property Set Methods ----------------------------------------------*/

	@Override
	public void setChannelOption(byte[] option)
	{
		channelOption = option;
	}

	public void setResolutionOption(byte[] option)
	{
		resolutionOption = option;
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
	public int getResolution(int chan)
	{
		// Masks the byte to 0..255 so that a stored byte above 127 is not read as negative; for
		// example, byte -1 gives 255. Throws if init has not run or chan is outside 0..7.
		return resolutionOption[chan] & 0x00ff;
	}

	/**
	 * Private helper to initialize the input point data range for each resolution setting.
	 */
	/*-----------------------------------------------------------------------------------------------------------------*/
	private void initInputRanges()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		// Keys are the codes returned by getResolution(int): 0 covers 0..4095, 1 covers 0..20479,
		// and 2 covers 0..65535.
		pointDataRangeMap.put(0, new AnalogPointDataRange(0, 4095, ""));
		pointDataRangeMap.put(1, new AnalogPointDataRange(0, 20479, ""));
		pointDataRangeMap.put(2, new AnalogPointDataRange(0, 65535, ""));
	}

}    // AdcModule_P3_8AD4DA_1
