/*
 * Sixteen-point analog output module that overrides only the point count and inherits all other
 * behaviour.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcAnalogOutputModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_16DAL_2 extends AdcAnalogOutputModule implements AdcP2Module
{
	@Override
	public int getNumPoints()
	{
		return 16;
	}
}
