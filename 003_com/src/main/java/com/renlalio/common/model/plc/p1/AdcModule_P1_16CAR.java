/*
 * Describes a P1 relay module that reports eight discrete input and eight discrete output points;
 * everything else comes from AdcDiscreteIoModule.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteIoModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.CommonRelayModule;

public class AdcModule_P1_16CAR extends AdcDiscreteIoModule implements AdcP1Module, CommonRelayModule
{
	@Override
	public int getNumInputPoints()
	{
		return 8;
	}
	
	@Override
	public int getNumOutputPoints()
	{
		return 8;
	}
}
