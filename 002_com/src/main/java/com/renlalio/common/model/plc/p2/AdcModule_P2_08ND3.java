/*
 * Eight-point P2 discrete input module that swaps the inherited status provider for a new
 * AdcDiscreteInputModule.MstMissing24V. Its constructor only delegates to super().
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcDiscreteInputModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_08ND3 extends AdcDiscreteInputModule implements AdcP2Module {
	public AdcModule_P2_08ND3() {
		super();
	}
	
	@Override
	protected AdcModule.MstProvider createStatusProvider() {
		return new AdcDiscreteInputModule.MstMissing24V();
	}
	
	@Override
	public int getNumPoints() {
		return 8;
	}
}
