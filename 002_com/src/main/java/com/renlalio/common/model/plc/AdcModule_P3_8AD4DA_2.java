/*
 * Extends the 8-input, 4-output analog module with power options per input and per output and a
 * single output range, and it returns VoltConfigData instead of AmpConfigData. init runs the
 * parent's init and then creates one power byte per input and one per output, each set to 1. The
 * input-range accessors work on inPowerOption, so setInputRanges and setInPowerOption replace the
 * same array. Range codes pair with labels by list position: 2 is 0-5 V and 1 is 0-10 V.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ConfigData;

import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/** The P3-8AD4DA-2 analog module with 8 input and 4 output channels.
 */

public class AdcModule_P3_8AD4DA_2 extends AdcModule_P3_8AD4DA_1
{
	/*---------------------------------------------- Instance Data Members ----------------------------------------------*/

	private byte[] inPowerOption = null;
	private byte[] outPowerOption = null;
	/**
	 * Defaults to code 1, which the output range lists pair with 0-10 V.
	 */
	private int outputRange = 1;

	/*------------------------------------------------ Base Class Methods -----------------------------------------------*/

	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public ConfigData getConfigData()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		return new VoltConfigData();
	}

	@Override
	/*-----------------------------------------------------------------------------------------------------------------*/
	public void init()
	/*-----------------------------------------------------------------------------------------------------------------*/
	{
		// The parent's init builds the channel and resolution arrays first; the power arrays that
		// follow use the same point counts, 8 and 4.
		super.init();
		
		int inCount = getNumInPoints();
		int outCount = getNumOutPoints();

		setInPowerOption(new byte[inCount]);
		for (int ch = 0; ch < inCount; ch++)
		{
			// Every input starts at code 1, which getInputRangeValues pairs with 0-10 V.
			inPowerOption[ch] = 1;
		}

		setOutPowerOption(new byte[outCount]);
		for (int ch = 0; ch < outCount; ch++)
		{
			outPowerOption[ch] = 1;
		}
	}

	/*-------------------------------------------- Property Accessor Methods --------------------------------------------*/

	@XmlElement
	public byte[] getInPowerOption()
	{
		return inPowerOption;
	}

	@XmlElement
	public byte[] getOutPowerOption()
	{
		return outPowerOption;
	}

	@Override
	@XmlElement
	public int getOutputRange()
	{
		return outputRange;
	}


	/*----------------------------------------------- Property Set Methods ----------------------------------------------*/

	public void setInPowerOption(byte[] power)
	{
		inPowerOption = power;
	}

	public void setOutPowerOption(byte[] range)
	{
		outPowerOption = range;
	}

	@Override
	public void setOutputRange(int range)
	{
		outputRange = range;
	}

	@Override
	public void setInputRanges(byte[] inputRanges)
	{
		inPowerOption = inputRanges;
	}

	@Override
	public byte[] getInputRanges()
	{
		return inPowerOption;
	}

	@Override
	public int getInputRange(int ch)
	{
		// Masks to 0..255 so the stored code reads as unsigned; fails if init has not created the
		// array or ch is outside 0..7.
		return inPowerOption[ch] & 0x00ff;
	}

	@Override
	public List<String> getInputRangeLabels()
	{
		return Arrays.asList("0-5 V", "0-10 V");
	}

	@Override
	public List<Integer> getInputRangeValues()
	{
		// Matches getInputRangeLabels by index: index 0 pairs code 2 with 0-5 V, and index 1 pairs
		// code 1 with 0-10 V.
		return Arrays.asList(2, 1);
	}

	@Override
	public List<String> getOutputRangeLabels()
	{
		return Arrays.asList("0-5 V", "0-10 V");
	}

	@Override
	public List<Integer> getOutputRangeValues()
	{
		return Arrays.asList(2, 1);
	}

}    // AdcModule_P3_8AD4DA_2
