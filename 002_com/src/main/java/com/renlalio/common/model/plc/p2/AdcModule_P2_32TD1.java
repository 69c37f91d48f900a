/*
 * Thirty-two-point discrete output module that overrides only the point count and inherits
 * everything else.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_32TD1 extends AdcDiscreteOutputModule implements AdcP2Module
{
	@Override
	public int getNumPoints()
	{
		return 32;
	}
}
