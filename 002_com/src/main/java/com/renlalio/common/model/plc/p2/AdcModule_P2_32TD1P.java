/*
 * Thirty-two-point discrete output module that overrides createStatusProvider to supply an
 * MstChannelFault instance for its status handling.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_32TD1P extends AdcDiscreteOutputModule implements AdcP2Module
{
	@Override protected MstProvider createStatusProvider() { return new MstChannelFault(); }

	@Override public int getNumPoints() { return 32; }
}
