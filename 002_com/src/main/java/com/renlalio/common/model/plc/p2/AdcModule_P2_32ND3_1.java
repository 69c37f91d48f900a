/*
 * Thirty-two-point discrete input module that overrides only the point count and inherits
 * everything else.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcDiscreteInputModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_32ND3_1 extends AdcDiscreteInputModule implements AdcP2Module
{
	@Override
	public int getNumPoints()
	{
		return 32;
	}
}
