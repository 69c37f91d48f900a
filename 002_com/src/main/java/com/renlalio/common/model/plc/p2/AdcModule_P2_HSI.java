/*
 * Holds a module option and two channel setups for a high-speed input module, exposes them for
 * XML, and resolves function ids to point names. setModOption stores the option and then calls the
 * inherited initModOption. getModuleFunctionName passes the stored option to getFunctionName,
 * where channel 0 searches the input options and channel 1 the output options.
 * getFeedbackDataOperands joins the option's tags with both channels' feedback operands, so the
 * option and both setups must already be set.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.hsio.AdcHsInputChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsInputModule;
import com.renlalio.common.model.plc.hsio.AdcHsInputModuleOption;
import com.renlalio.common.model.plc.hsio.AdcHsModuleOption;
import com.renlalio.common.model.plc.hsio.HsIoStatusPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcModule_P2_HSI extends AdcHighSpeedIoModule implements AdcP2Module, AdcHsInputModule
{
	private AdcHsInputModuleOption modOption = null;
	private AdcHsInputChannelSetup ch1Setup = null;
	private AdcHsInputChannelSetup ch2Setup = null;

	
	@Override	@XmlElement
	public AdcHsInputModuleOption getModOption()
	{
		return modOption;
	}

	@Override	@XmlElement
	public AdcHsInputChannelSetup getCh1Setup()
	{
		return ch1Setup;
	}
	
	@Override	@XmlElement
	public AdcHsInputChannelSetup getCh2Setup()
	{
		return ch2Setup;
	}
	
	@Override
	public void setModOption( AdcHsInputModuleOption opt )
	{
		modOption = opt;
		// Called after the assignment so the inherited hook runs against the new option rather
		// than the previous one.
		initModOption();
	}
	
	@Override
	public void setCh1Setup( AdcHsInputChannelSetup setup )
	{
		ch1Setup = setup;
	}
	
	@Override
	public void setCh2Setup( AdcHsInputChannelSetup setup )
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
	
	/**
	 * Returns an empty string when no option has been set yet.
	 */
	@Override
	public String getModuleFunctionName( int channelId, int funId ) 
	{
		if( modOption != null )
			return getFunctionName( modOption, channelId, funId );
		else
			return "";
	}
	
	/**
	 * Returns an empty string for a null option, for any channel other than 0 or 1, or when
	 * nothing matches. The scan compares each point's getIndex, not its map key; for example,
	 * funId 3 returns the name of whichever point reports index 3. Because HashMap order is
	 * unspecified, if two points share an index, which name is returned is not fixed.
	 */
	@Override
	public String getFunctionName( AdcHsModuleOption modeOpt, int channelId, int funId ) 
	{
		HashMap<Integer, HsIoStatusPoint> ios = null;
		if( modeOpt != null )
		{
			if( channelId == 0 )
				ios = modeOpt.getAllInputOptions();
			else if( channelId == 1 )
				ios = modeOpt.getAllOutputOptions();
		}
		if( ios != null )
		{
			Iterator<Integer> keyIt = ios.keySet().iterator();
			while( keyIt.hasNext() )
			{
				HsIoStatusPoint io = ios.get( keyIt.next() );
				if( io.getIndex() == funId )
					return io.getPointName();
			}
		}

		return "";
	}
	
	@Override
	public List<AdcDataOperand> getFeedbackDataOperands()
	{
		// Result order is option tags, then channel 1 operands, then channel 2 operands, collected
		// in a new ArrayList.
		List<AdcDataOperand> result = new ArrayList<>( modOption.getTags() );
		result.addAll( ch1Setup.getFeedbackDataOperands() );
		result.addAll( ch2Setup.getFeedbackDataOperands() );
		
		return result;
	}
	
	@Override
	public String toString()
	{
		return "AdcModule_P2_HSI::" + super.toString() + ", modOption=" + getModOption() 
			+ ", ch1Setup=" + getCh1Setup() + ", ch2Setup=" + getCh2Setup();
	}
}
