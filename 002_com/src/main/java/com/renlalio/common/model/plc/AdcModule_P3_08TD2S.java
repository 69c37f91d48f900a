/*
 * Eight-channel discrete output module; all other behaviour comes from AdcDiscreteOutputModule.
 */
package com.renlalio.common.model.plc;

public class AdcModule_P3_08TD2S extends AdcDiscreteOutputModule implements AdcP3Module
{
	@Override
	public int getNumPoints()
	{
		return 8;
	}
}
