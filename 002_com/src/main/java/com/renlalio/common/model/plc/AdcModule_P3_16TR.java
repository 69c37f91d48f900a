/*
 * Sixteen-channel discrete output module that also implements CommonRelayModule and uses
 * MstCommonFuseBlown for status.
 */
package com.renlalio.common.model.plc;

public class AdcModule_P3_16TR extends AdcDiscreteOutputModule implements AdcP3Module, CommonRelayModule
{
	@Override
	protected AdcModule.MstProvider createStatusProvider()
	{
		return new AdcDiscreteOutputModule.MstCommonFuseBlown();
	}

	@Override
	public int getNumPoints()
	{
		return 16;
	}
}
