/*
 * Six-point analog output module; everything else is inherited from AdcAnalogOutputModule.
 */
package com.renlalio.common.model.plc;

public class AdcModule_P3_06DAS_2
	extends AdcAnalogOutputModule
	implements AdcP3Module
{

	public int getNumPoints()
	{
		return 6;
	}

}
