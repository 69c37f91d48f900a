/*
 * Eight-channel discrete output module that also implements CommonRelayModule; it keeps the base
 * status provider.
 */
package com.renlalio.common.model.plc;

public class AdcModule_P3_08TRS_1 extends AdcDiscreteOutputModule implements AdcP3Module, CommonRelayModule
{
	@Override
	public int getNumPoints()
	{
		return 8;
	}
}
