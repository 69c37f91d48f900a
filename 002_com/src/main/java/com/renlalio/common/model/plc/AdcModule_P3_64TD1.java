/*
 * Models a 64-point P3 discrete output module and overrides only the point count.
 */
package com.renlalio.common.model.plc;

public class AdcModule_P3_64TD1 extends AdcDiscreteOutputModule implements AdcP3Module
{
	@Override
	public int getNumPoints()
	{
		return 64;
	}

}
