/*
 * Eight-point P2 discrete output module that replaces the inherited status provider with a new
 * AdcDiscreteOutputModule.MstChannelFault on each call.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_08TD1P extends AdcDiscreteOutputModule implements AdcP2Module {
	@Override
	protected AdcModule.MstProvider createStatusProvider() {
		return new AdcDiscreteOutputModule.MstChannelFault();
	}
	
	@Override
	public int getNumPoints() {
		return 8;
	}
}
