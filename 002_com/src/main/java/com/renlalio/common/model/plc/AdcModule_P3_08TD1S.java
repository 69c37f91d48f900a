/*
 * Eight-channel discrete output module whose status provider is MstMissing24V, constructed with 4.
 */
package com.renlalio.common.model.plc;

public class AdcModule_P3_08TD1S extends AdcDiscreteOutputModule implements AdcP3Module
{
	@Override
	protected AdcModule.MstProvider createStatusProvider()
	{
		return new AdcDiscreteOutputModule.MstMissing24V(4);
	}

	@Override
	public int getNumPoints()
	{
		return 8;
	}
}
