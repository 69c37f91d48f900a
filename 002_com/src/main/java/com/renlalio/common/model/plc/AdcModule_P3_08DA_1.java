/*
 * Eight-channel analog output module; all other behaviour comes from AdcAnalogOutputModule.
 */
package com.renlalio.common.model.plc;

public class AdcModule_P3_08DA_1 extends AdcAnalogOutputModule implements AdcP3Module
{
	@Override
	public int getNumPoints()
	{
		return 8;
	}
}
