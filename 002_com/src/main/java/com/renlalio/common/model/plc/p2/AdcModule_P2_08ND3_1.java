/*
 * Eight-point P2 discrete input module; everything besides the point count is inherited from
 * AdcDiscreteInputModule.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcDiscreteInputModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_08ND3_1 extends AdcDiscreteInputModule implements AdcP2Module {
	@Override
	public int getNumPoints() {
		return 8;
	}
}
