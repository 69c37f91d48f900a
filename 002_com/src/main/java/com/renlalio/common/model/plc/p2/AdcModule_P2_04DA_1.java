/*
 * Four-point analog output module that only sets the point count; all else comes from
 * AdcAnalogOutputModule.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcAnalogOutputModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_04DA_1 extends AdcAnalogOutputModule implements AdcP2Module {

	@Override
	public int getNumPoints() {
		return 4;
	}
}
