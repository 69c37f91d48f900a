/*
 * Sixteen-channel discrete output module whose status provider is MstSpcChannelFaultMissing24V,
 * constructed without arguments.
 */
package com.renlalio.common.model.plc;

public class AdcModule_P3_16TD3P extends AdcDiscreteOutputModule implements AdcP3Module
{
	@Override
	protected AdcModule.MstProvider createStatusProvider()
	{
		return new AdcDiscreteOutputModule.MstSpcChannelFaultMissing24V();
	}

	@Override
	public int getNumPoints()
	{
		return 16;
	}
}
