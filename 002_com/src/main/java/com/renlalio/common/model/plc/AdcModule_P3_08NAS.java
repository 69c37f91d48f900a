/*
 * Eight-channel discrete input module; all other behaviour comes from AdcDiscreteInputModule.
 */
package com.renlalio.common.model.plc;

public class AdcModule_P3_08NAS extends AdcDiscreteInputModule implements AdcP3Module
{
	@Override
	public int getNumPoints()
	{
		return 8;
	}
}
