/*
 * Sets the point count to eight for an analog output module built on AdcAnalogOutputModule and
 * marked as AdcP1Module.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcAnalogOutputModule;
import com.renlalio.common.model.plc.AdcP1Module;

/**
 * 8 point analog output module
 *
 */
public class AdcModule_P1_08DAL_1 extends AdcAnalogOutputModule
	implements AdcP1Module {

	@Override
	public int getNumPoints() {
		return 8;
	}

}
