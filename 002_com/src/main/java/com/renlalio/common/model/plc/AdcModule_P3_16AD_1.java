/*
 * Sixteen-channel analog input module; all other behaviour comes from AdcCommonAnalogInputModule.
 */
package com.renlalio.common.model.plc;

public class AdcModule_P3_16AD_1 extends AdcCommonAnalogInputModule implements AdcP3Module
{
	@Override
	public int getNumPoints()
	{
		return 16;
	}
}
