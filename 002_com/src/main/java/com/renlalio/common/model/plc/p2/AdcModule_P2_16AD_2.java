/*
 * Sixteen-point analog input module built on the common analog input base, overriding only the
 * point count.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcCommonAnalogInputModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_16AD_2 extends AdcCommonAnalogInputModule implements AdcP2Module
{
	@Override
	public int getNumPoints()
	{
		return 16;
	}
}
