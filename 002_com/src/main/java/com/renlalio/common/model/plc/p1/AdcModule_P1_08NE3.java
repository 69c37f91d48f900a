/*
 * Sets the point count to eight for a discrete input module built on AdcDiscreteInputModule and
 * marked as AdcP1Module.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteInputModule;
import com.renlalio.common.model.plc.AdcP1Module;

/**
 * 8 point discrete input module
 *
 */
public class AdcModule_P1_08NE3 extends AdcDiscreteInputModule
	implements AdcP1Module {

	@Override
	public int getNumPoints() {
		return 8;
	}

}
