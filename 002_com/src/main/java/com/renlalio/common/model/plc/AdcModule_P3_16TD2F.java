/*
 * Sixteen-channel discrete output module that swaps the base status provider for MstChannelFault.
 */
package com.renlalio.common.model.plc;

public class AdcModule_P3_16TD2F extends AdcDiscreteOutputModule implements AdcP3Module
{
	@Override
	protected AdcModule.MstProvider createStatusProvider()
	{
		return new AdcDiscreteOutputModule.MstChannelFault();
	}

	@Override
	public int getNumPoints()
	{
		return 16;
	}
}
