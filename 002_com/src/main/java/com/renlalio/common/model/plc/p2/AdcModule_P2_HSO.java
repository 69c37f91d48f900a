/*
 * Holds a module option and two channel setups for a high-speed output module and exposes them for
 * XML. It also maps channel indexes and display numbers to channel names, and function indexes to
 * codes or names. setModOption stores the option before calling the inherited initModOption.
 * getFunction and getFunctionName share one lookup: channel 0 searches input options, channel 1
 * output options, and a match is found by each point's getIndex. They differ only in returning the
 * function code, with 0 when nothing is found, or the point name, with an empty string when
 * nothing is found.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.hsio.AdcHsModuleOption;
import com.renlalio.common.model.plc.hsio.AdcHsOutputChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModuleOption;
import com.renlalio.common.model.plc.hsio.HsIoStatusPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcModule_P2_HSO extends AdcHighSpeedIoModule implements AdcP2Module, AdcHsOutputModule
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
	public void setModOption( AdcHsOutputModuleOption opt )
	{
		modOption = opt;
		// Runs after the assignment so the inherited hook works on the new option.
		initModOption();
	}
	
	@Override
	public void setCh1Setup( AdcHsOutputChannelSetup setup )
	{
		ch1Setup = setup;
	}
	
	@Override
	public void setCh2Setup( AdcHsOutputChannelSetup setup )
	{
		ch2Setup = setup;
	}
	
	/**
	 * Index 0 reads ch1Setup and index 1 reads ch2Setup; any other index, or an unset setup, gives
	 * an empty string.
	 */
	public String getChannelName( int index )	
	{
		if( index == 0 )
		{
			if( ch1Setup != null)
				return ch1Setup.getChannelName();
		}
		else if( index == 1 )
		{
			if( ch2Setup != null)
				return ch2Setup.getChannelName();
		}
		return "";
	}
	
	@Override
	public String getChannelNameFromDisplayNumber( int iPin )
	{
		// Display numbers are one-based: pin 1 maps to index 0 and ch1Setup, pin 2 to ch2Setup,
		// and pin 3 or 0 to an empty string.
		return getChannelName( iPin - 1 );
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
	 * Returns 0 when no option has been set, the same value as a failed lookup.
	 */
	@Override
	public int getModuleFunction( int channelId, int funIndex ) 
	{
		if( modOption != null )
			return getFunction( modOption, channelId, funIndex );
		else
			return 0;
	}
	
	/**
	 * A 0 result cannot be told apart from a point whose function code is 0. For example, channel
	 * 1 with funIndex 2 scans the output options for the point whose getIndex is 2 and returns its
	 * function code. Keys are ignored, and HashMap iteration order decides which point wins if two
	 * share an index.
	 */
	public int getFunction( AdcHsModuleOption modeOpt, int channelId, int funIndex ) 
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
				if( io.getIndex() == funIndex )
					return io.getFunctionCode();
			}
		}

		return 0;
	}
	
	@Override
	public String getModuleFunctionName( int channelId, int funIndex ) 
	{
		// Returns an empty string when no option has been set.
		if( modOption != null )
			return getFunctionName( modOption, channelId, funIndex );
		else
			return "";
	}
	
	/**
	 * Same lookup as getFunction but yields the point name, with an empty string for a null
	 * option, a channel other than 0 or 1, or no match.
	 */
	@Override
	public String getFunctionName( AdcHsModuleOption modeOpt, int channelId, int funIndex ) 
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
				if( io.getIndex() == funIndex )
					return io.getPointName();
			}
		}

		return "";
	}

	@Override
	public List<AdcDataOperand> getFeedbackDataOperands()
	{
		// Tags from the option come first, then channel 1 and channel 2 operands, all copied into
		// a new list.
		List<AdcDataOperand> result = new ArrayList<>( modOption.getTags() );
		result.addAll( ch1Setup.getFeedbackDataOperands() );
		result.addAll( ch2Setup.getFeedbackDataOperands() );
		
		return result;
	}
	
	@Override
	public String toString()
	{
		return "AdcModule_P2_HSO::" + super.toString() + ", modOption=" + getModOption() 
			+ ", ch1Setup=" + getCh1Setup() + ", ch2Setup=" + getCh2Setup();
	}

}
