/*
 * Models an eight-channel analog input module that keeps each channel's range code in one byte
 * array, powerOption, which also backs the input-range accessors. The constructor fills the
 * inherited point-range map once. init() then sizes and defaults the channel arrays.
 * getPointDataRange turns a channel's code into its data range through that map.
 */
package com.renlalio.common.model.plc;

import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

import com.renlalio.common.model.ConfigData;

public class AdcModule_P3_08AD extends AdcAnalogInputModule implements AdcP3Module
{
	private byte[] channelOption = null;
	private byte[] powerOption = null;
	/**
	 * init() leaves this null, so getResolutionOption returns null until setResolutionOption
	 * supplies an array.
	 */
	private byte[] resolutionOption = null;

	public AdcModule_P3_08AD()
	{
		initPointRanges();
	}

	@Override
	public void init()
	{
		// The base class must initialise first; then both arrays are sized from getNumPoints(),
		// which is eight.
		super.init();
		int len = getNumPoints();
		this.channelOption = createByteData(len, (byte)0);
		// Every channel starts on code 3, the first entry of getInputRangeValues, so each one
		// reports 0 to 65535 until it is changed.
		this.powerOption = createByteData(len, (byte)3);
	}

	@Override
	public int getNumPoints()
	{
		return 8;
	}

	@Override
	public ConfigData getConfigData()
	{
		return new VoltAmpConfigData();
	}

	//-------------------------------------------------------

	@Override
	public AnalogPointDataRange getPointDataRange(int index)
	{
		int range = getInputRange(index);
		// For example, a channel holding code 4 yields the range -32768 to 32767.
		return pointDataRangeMap.get(range);
	}

	//-------------------------------------------------------

	/**
	 * @return channel option array
	 */
	@Override
	@XmlElement
	public byte[] getChannelOption()
	{
		return this.channelOption;
	}

	/**
	 * @return power option array
	 */
	@XmlElement
	public byte[] getPowerOption()
	{
		return this.powerOption;
	}

	/**
	 * @return resolution option array
	 */
	@XmlElement
	public byte[] getResolutionOption()
	{
		return this.resolutionOption;
	}

	@Override
	public void setChannelOption(byte[] values)
	{
		this.channelOption = values;
	}

	public void setPowerOption(byte[] values)
	{
		this.powerOption = values;
	}

	public void setResolutionOption(byte[] values)
	{
		this.resolutionOption = values;
	}

	/**
	 * Returns the same array that getPowerOption returns, so a write through either accessor is
	 * seen by both.
	 */
	@Override
	public byte[] getInputRanges()
	{
		return this.powerOption;
	}

	@Override
	public void setInputRanges(byte[] values)
	{
		// Replaces powerOption itself, so the next getPowerOption call returns this array.
		this.powerOption = values;
	}

	//-------------------

	@Override
	public int getInputRange(int index)
	{
		// init() or a setter must run first, and index must lie within the array; the byte widens
		// to an int with its sign kept.
		return this.powerOption[index];
	}

	@Override
	public List<String> getInputRangeLabels()
	{
		return Arrays.asList("0-20 ma", "0-5 V", "0-10 V", "+/-5 V", "+/-10 V");
	}

	@Override
	public List<Integer> getInputRangeValues()
	{
		// Five codes, matching the five labels in count; 3, the default that init() writes, comes
		// first.
		return Arrays.asList(3, 2, 1, 4, 0);
	}
	
	//-------------------------------------------------------

	// point data ranges keyed by input range code
	private void initPointRanges()
	{
		// Codes 0 and 4 get the signed 16-bit span and codes 1 to 3 the unsigned one; any code
		// outside 0 to 4 has no entry here.
		pointDataRangeMap.put(0, new AnalogPointDataRange(-32768, 32767, "\u00B0F"));
		pointDataRangeMap.put(1, new AnalogPointDataRange(0, 65535, "\u00B0F"));
		pointDataRangeMap.put(2, new AnalogPointDataRange(0, 65535, "\u00B0F"));
		pointDataRangeMap.put(3, new AnalogPointDataRange(0, 65535, "\u00B0F"));
		pointDataRangeMap.put(4, new AnalogPointDataRange(-32768, 32767, "\u00B0F"));
	}
}
