/*
 * Eight-point P2 analog input module whose remaining behavior is entirely inherited from
 * AdcCommonAnalogInputModule.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcCommonAnalogInputModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_08AD_2 extends AdcCommonAnalogInputModule implements AdcP2Module {
	@Override
	public int getNumPoints() {
		return 8;
	}
}
