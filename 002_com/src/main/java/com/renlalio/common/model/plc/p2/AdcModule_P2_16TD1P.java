/*
 * Sixteen-point discrete output module that overrides createStatusProvider to supply an
 * MstSpcChannelFaultMissing24V instance for status handling.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_16TD1P extends AdcDiscreteOutputModule implements AdcP2Module
{
	@Override protected MstProvider createStatusProvider() { return new MstSpcChannelFaultMissing24V(); }

	@Override public int getNumPoints() { return 16; }
}
