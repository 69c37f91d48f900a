/*
 * Extends the four-input, two-output analog module with per-point power options and one output
 * range, and reports voltage configuration data instead of the parent's. init() runs the parent
 * init first, then sets one power byte per input and one per output to 1. The input-range getters
 * and setters read and write the same inPowerOption array.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.ConfigData;
import com.renlalio.common.model.plc.AdcAnalogIoModule;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.Arrays;
import java.util.List;

public class AdcModule_P1_4AD2DA_2 extends AdcModule_P1_4AD2DA_1
{
	private byte[] inPowerOption = null;
	private byte[] outPowerOption = null;
	
	private int outputRange = 1;

	@Override
	public void init()
	{
		super.init();
		
		int numIns = getNumInPoints();
		int numOuts = getNumOutPoints();
		
		// Sizes come from getNumInPoints() and getNumOutPoints(), giving 4 input bytes and 2
		// output bytes, each set to 1.
		setInPowerOption(new byte[numIns]);
		for(int index=0;index<numIns;index++)
		{
			inPowerOption[index] = 1;
		}
		
		setOutPowerOption(new byte[numOuts]);
		for(int index=0;index<numOuts;index++)
		{
			outPowerOption[index] = 1;
		}
	}

	@Override
	public ConfigData getConfigData()
	{
		return new AdcAnalogIoModule.VoltConfigData();
	}
	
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
	
	public void setInPowerOption(byte[] powerOption)
	{
		inPowerOption = powerOption;
	}
	
	public void setOutPowerOption(byte[] powerOption)
	{
		outPowerOption = powerOption;
	}
	
	@Override
	public void setOutputRange(int outRange)
	{
		outputRange = outRange;
	}
	
	@Override
	public void setInputRanges(byte[] ranges)
	{
		inPowerOption = ranges;
	}
	
	@Override
	public byte[] getInputRanges()
	{
		return inPowerOption;
	}

	@Override
	public int getInputRange(int index)
	{
		// The byte is masked to read as unsigned 0..255; the array must already come from init()
		// or setInputRanges.
		return inPowerOption[index]&0xFF;
	}
	
	@Override
	public List<String> getInputRangeLabels()
	{
		return Arrays.asList("0-5 V", "0-10 V");		
	}

	@Override
	public List<Integer> getInputRangeValues()
	{
		// The values are listed in the same order as the labels: 2 beside 0-5 V, 1 beside 0-10 V.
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
}
