/*
 * Eight-channel discrete output module that swaps the base status provider for
 * MstChannelFuseBlown.
 */
package com.renlalio.common.model.plc;

public class AdcModule_P3_08TAS extends AdcDiscreteOutputModule implements AdcP3Module
{

	@Override
	protected AdcModule.MstProvider createStatusProvider()
	{
		return new AdcDiscreteOutputModule.MstChannelFuseBlown();
	}

	@Override
	public int getNumPoints()
	{
		return 8;
	}
}
