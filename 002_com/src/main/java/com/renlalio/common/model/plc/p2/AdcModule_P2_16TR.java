/*
 * Sixteen-point discrete output module that also takes the CommonRelayModule role, overriding only
 * the point count.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcP2Module;
import com.renlalio.common.model.plc.CommonRelayModule;

public class AdcModule_P2_16TR extends AdcDiscreteOutputModule implements AdcP2Module, CommonRelayModule
{
	@Override
	public int getNumPoints()
	{
		return 16;
	}
}
