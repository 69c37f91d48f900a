/*
 * Models a P1 high-speed output module holding one module option and two channel setups, each
 * exposed to XML binding. Channel names are looked up by zero-based index or by one-based display
 * number. Function codes and names are found by scanning the module option's input or output
 * status points for a matching point index. Feedback operands combine the module option's tags
 * with both channels' operands, and setting the module option also runs the inherited
 * initModOption().
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.hsio.AdcHsModuleOption;
import com.renlalio.common.model.plc.hsio.AdcHsOutputChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModuleOption;
import com.renlalio.common.model.plc.hsio.HsIoStatusPoint;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AdcModule_P1_10XX_HSO extends AdcHighSpeedIoModule implements AdcP1Module, AdcHsOutputModule
{
	private AdcHsOutputModuleOption modOption = null;
	private AdcHsOutputChannelSetup ch1Setup = null;
	private AdcHsOutputChannelSetup ch2Setup = null;
	
	@Override
	@XmlElement
	public AdcHsOutputModuleOption getModOption()
	{
		return modOption;
	}

	@Override
	@XmlElement
	public AdcHsOutputChannelSetup getCh1Setup()
	{
		return ch1Setup;
	}

	@Override
	@XmlElement
	public AdcHsOutputChannelSetup getCh2Setup()
	{
		return ch2Setup;
	}
	
	@Override
	public void setModOption(AdcHsOutputModuleOption option)
	{	
		modOption = option;
		
		// The field is assigned before initModOption() runs, so that call sees the new option.
		initModOption();
	}

	@Override
	public void setCh1Setup(AdcHsOutputChannelSetup setup)
	{
		ch1Setup = setup;
	}

	@Override
	public void setCh2Setup(AdcHsOutputChannelSetup setup)
	{
		ch2Setup = setup;		
	}

	public String getChannelName(int index)
	{
		String chName = "";
		
		// Index 0 maps to channel 1 and index 1 to channel 2; any other index, or an unset setup,
		// yields an empty string.
		if(index == 0)
		{
			if(ch1Setup != null)
			{
				chName = ch1Setup.getChannelName();
			}
		}
		else if(index == 1)
		{
			if(ch2Setup != null)
			{
				chName = ch2Setup.getChannelName();
			}
		}
		
		return chName;
	}

	@Override
	public String getChannelNameFromDisplayNumber(int number)
	{
		// Display numbers start at 1, so number 2 becomes index 1 and returns channel 2's name.
		return getChannelName(number-1);
	}

	@Override
	public ArrayList<Vector<Integer>> getAvailableGSInputs()
	{
		return getGSInputs();
	}

	@Override
	public ArrayList<Vector<Integer>> getAvailableGSOutputs()
	{
		return getGSOutputs();
	}

	/**
	 * @param type 0 for input options or 1 for output options
	 * @param index The index of the point
	 */
	@Override
	public int getModuleFunction(int type, int index)
	{
		// This returns 0 when no module option is set, the same value getFunction gives when no
		// point matches.
		return (modOption != null) ? getFunction(modOption, type, index):0;
	}
	
	/**
	 * @param modOption The module option for which the function is requested
	 * @param type 0 for input options or 1 for output options
	 * @param index The index of the point
	 */
	public int getFunction(AdcHsModuleOption modOption, int type, int index)
	{
		int functionCode = 0;
		HashMap<Integer,HsIoStatusPoint> options = null;
		
		if( modOption != null)
		{
			if(type == 0)
			{
				options = modOption.getAllInputOptions();
			}
			else if(type == 1)
			{
				options = modOption.getAllOutputOptions();
			}
		}
		
		if(options != null)
		{
			Iterator<Integer> iter = options.keySet().iterator(); 
			HsIoStatusPoint option;
			Integer indexVal;
		
			while(iter.hasNext())
			{
				indexVal = iter.next();
			
				option = options.get(indexVal);
			
				// This compares the point's getIndex(), not the map key, and keeps the first match
				// in HashMap iteration order.
				if(option.getIndex() == index)
				{
					functionCode = option.getFunctionCode();
					break;
				}
			}
		}
		
		return functionCode;
	}

	@Override
	public String getModuleFunctionName(int pointType, int functionId)
	{
		return (modOption != null) ? getFunctionName(modOption,pointType,functionId):"";
	}

	@Override
	public String getFunctionName(AdcHsModuleOption modOption, int type, int index)
	{
		String funcName = "";
		HashMap<Integer,HsIoStatusPoint> options = null;
		
		if( modOption != null)
		{
			if(type == 0)
			{
				options = modOption.getAllInputOptions();
			}
			else if(type == 1)
			{
				options = modOption.getAllOutputOptions();
			}
		}
		
		// This is the same search as getFunction, but it returns the matching point's name. It
		// returns an empty string when nothing matches or when type is neither 0 nor 1.
		if(options != null)
		{
			Iterator<Integer> iter = options.keySet().iterator(); 
			HsIoStatusPoint option;
			Integer indexVal;
		
			while(iter.hasNext())
			{
				indexVal = iter.next();
			
				option = options.get(indexVal);
			
				if(option.getIndex() == index)
				{
					funcName = option.getPointName();
					break;
				}
			}
		}
		
		return funcName;
	}

	@Override
	public List<AdcDataOperand> getFeedbackDataOperands()
	{
		// All three fields are dereferenced without checks, so they must be set before this is
		// called; module tags come first, then channel 1, then channel 2.
		List<AdcDataOperand> opds = new ArrayList<AdcDataOperand>(modOption.getTags());
		opds.addAll(ch1Setup.getFeedbackDataOperands());
		opds.addAll(ch2Setup.getFeedbackDataOperands());
		
		return opds;
	}

	@Override
	public String toString()
	{
		return "AdcModule_P1_10XX_HSO::" + super.toString() + ", modOption=" + getModOption() + ", ch1Setup=" + getCh1Setup() + ", ch2Setup=" + getCh2Setup();
	}
}
