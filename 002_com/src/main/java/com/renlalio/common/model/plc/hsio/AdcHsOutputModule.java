/*
 * Describes a high-speed output module with six input points, four output points and no registers,
 * and builds its option and both channel setups as output-specific types. The generic setters
 * inherited from the base module accept only these output types and pass them on to the typed
 * setters; any other type is ignored.
 */
package com.renlalio.common.model.plc.hsio;

import com.renlalio.common.model.Copyable;

public interface AdcHsOutputModule extends AdcHsFunctionDefine.HsOutputIdentifiable, AdcHsModule
{
	public void setModOption(AdcHsOutputModuleOption moduleOption);
	@Override
	public AdcHsOutputModuleOption getModOption();
	
	public void setCh1Setup(AdcHsOutputChannelSetup ch1Setup);
	@Override
	public AdcHsOutputChannelSetup getCh1Setup();
	
	public void setCh2Setup(AdcHsOutputChannelSetup ch2Setup);
	@Override
	public AdcHsOutputChannelSetup getCh2Setup();
	
	
	@Override
	public default int getHsType()
	{
		return 0;
	}
	
	
	@Override
	public default int getNumberInputPoints()
	{
		return 6;
	}
	
	
	@Override
	public default int getNumberOutputPoints()
	{
		return 4;
	}

	
	@Override
	public default int getNumberRegisters()
	{
		return 0;
	}
	
	
	/**
	 * Uses the no-argument constructor, which does not call init, so the option's input and output
	 * tables stay null until init runs.
	 */
	@Override
	public default AdcHsModuleOption createModuleOption()
	{
		return new AdcHsOutputModuleOption();
	}

	
	@Override
	public default AdcHsChannelSetup createChannel1Setup()
	{
		return new AdcHsOutputChannelSetup("CHAN-1");
	}

	
	@Override
	public default AdcHsChannelSetup createChannel2Setup()
	{
		return new AdcHsOutputChannelSetup("CHAN-2");
	}

	
	/**
	 * The cast selects the typed overload; without it, this call would resolve back to this method
	 * and recurse.
	 */
	@Override
	public default void setModOption(AdcHsModuleOption modOption)
	{
		if(modOption instanceof AdcHsOutputModuleOption)
		{
			setModOption((AdcHsOutputModuleOption)modOption);
		}
	}

	
	@Override
	public default void setCh1Setup(AdcHsChannelSetup ch1Setup)
	{
		if(ch1Setup instanceof AdcHsOutputChannelSetup)
		{
			setCh1Setup((AdcHsOutputChannelSetup)ch1Setup);
		}
	}
	

	@Override
	public default void setCh2Setup(AdcHsChannelSetup ch2Setup)
	{
		if(ch2Setup instanceof AdcHsOutputChannelSetup)
		{
			setCh2Setup((AdcHsOutputChannelSetup)ch2Setup);
		}
	}
	

	@Override
	public default boolean isCompatible(Copyable.IdentifiablePart part)
	{
		return part instanceof AdcHsOutputModule;
	}

}
