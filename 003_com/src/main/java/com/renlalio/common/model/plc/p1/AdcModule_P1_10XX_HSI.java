/*
 * Models a P1 high-speed input module as one module option object plus two channel setups, all
 * exposed to XML binding through their getters. Function names are resolved against the module
 * option's input or output status points. Feedback operands are gathered from the module option
 * first, then from both channels in that order. Setting the module option also runs the inherited
 * initModOption() after the field is assigned.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.hsio.AdcHsInputChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsInputModule;
import com.renlalio.common.model.plc.hsio.AdcHsInputModuleOption;
import com.renlalio.common.model.plc.hsio.AdcHsModuleOption;
import com.renlalio.common.model.plc.hsio.HsIoStatusPoint;

import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AdcModule_P1_10XX_HSI extends AdcHighSpeedIoModule implements AdcP1Module, AdcHsInputModule
{
	private AdcHsInputModuleOption modOption = null;
	private AdcHsInputChannelSetup ch1Setup = null;
	private AdcHsInputChannelSetup ch2Setup = null;
	
	@Override
	@XmlElement
	public AdcHsInputModuleOption getModOption()
	{
		return modOption;
	}

	@Override
	@XmlElement
	public AdcHsInputChannelSetup getCh1Setup()
	{
		return ch1Setup;
	}
	
	@Override
	@XmlElement
	public AdcHsInputChannelSetup getCh2Setup()
	{
		return ch2Setup;
	}
	
	@Override
	public void setModOption(AdcHsInputModuleOption option)
	{
		modOption = option;

		// This runs after the assignment, so initModOption() sees the new option; passing null
		// still triggers it.
		initModOption();
	}
	
	@Override
	public void setCh1Setup(AdcHsInputChannelSetup setup)
	{
		ch1Setup = setup;
	}
	
	@Override
	public void setCh2Setup(AdcHsInputChannelSetup setup)
	{
		ch2Setup = setup;
	}

	@Override
	public int getChannel1ZInputFunctionId()
	{
		return 105;
	}

	@Override
	public int getChannel2ZInputFunctionId()
	{
		return 106;
	}

	@Override
	public ArrayList<Vector<Integer>> getAvailableGSOutputs()
	{
		return getGSOutputs();
	}

	@Override
	public ArrayList<Vector<Integer>> getAvailableRegisters()
	{
		return getRegisters();
	}

	@Override
	public String getModuleFunctionName(int pointType, int functionId)
	{
		// With no module option set, this returns an empty string without searching.
		return (modOption != null) ? getFunctionName(modOption,pointType,functionId):"";
	}
	
	@Override
	public String getFunctionName(AdcHsModuleOption modOption, int type, int index)
	{
		String funcName = "";
		HashMap<Integer,HsIoStatusPoint> options = null;
		
		if( modOption != null)
		{
			// Type 0 selects input options and 1 selects output options; any other type leaves
			// options null and the result empty.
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
			
				// This matches on the point's own getIndex(), not the map key, and keeps the first
				// match in HashMap iteration order.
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
		// modOption, ch1Setup and ch2Setup are dereferenced without checks, so all three must be
		// set before this is called.
		List<AdcDataOperand> opds = new ArrayList<AdcDataOperand>(modOption.getTags());
		opds.addAll(ch1Setup.getFeedbackDataOperands());
		opds.addAll(ch2Setup.getFeedbackDataOperands());
		
		return opds;
	}

	@Override
	public String toString()
	{
		return "AdcModule_P1_10XX_HSI::" + super.toString() + ", modOption=" + getModOption() + ", ch1Setup=" + getCh1Setup() + ", ch2Setup=" + getCh2Setup();
	}
}
