/*
 * Thirty-two-point discrete input module that overrides createStatusProvider to supply an
 * MstMissing24V instance for status handling.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcDiscreteInputModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_32ND3 extends AdcDiscreteInputModule implements AdcP2Module
{
	@Override
	protected MstProvider createStatusProvider()
	{
		return new MstMissing24V();
	}

	@Override
	public int getNumPoints()
	{
		return 32;
	}
}
