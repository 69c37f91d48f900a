/*
 * Describes an eight-point P2 discrete input module, inheriting all other behavior from
 * AdcDiscreteInputModule.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcDiscreteInputModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_08NE3 extends AdcDiscreteInputModule implements AdcP2Module {
	@Override
	public int getNumPoints() {
		return 8;
	}
}
