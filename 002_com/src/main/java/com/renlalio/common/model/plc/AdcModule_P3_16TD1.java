/*
 * Sixteen-channel discrete output module whose status provider is MstMissing24V, constructed with
 * 2.
 */
package com.renlalio.common.model.plc;

public class AdcModule_P3_16TD1 extends AdcDiscreteOutputModule implements AdcP3Module
{
	@Override
	protected AdcModule.MstProvider createStatusProvider()
	{
		return new AdcDiscreteOutputModule.MstMissing24V(2);
	}

	@Override
	public int getNumPoints()
	{
		return 16;
	}
}
