/*
 * Sets the point count to eight for an analog input module, with all other behaviour inherited
 * from AdcCommonAnalogInputModule.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcCommonAnalogInputModule;
import com.renlalio.common.model.plc.AdcP1Module;

/**
 *  8 point analog input module
 *
 */
public class AdcModule_P1_08ADL_2 extends AdcCommonAnalogInputModule
	implements AdcP1Module {

	@Override
	public int getNumPoints() {
		return 8;
	}

}
