/*
 * Sets the point count to eight for a discrete output module built on AdcDiscreteOutputModule and
 * marked as AdcP1Module.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcP1Module;

/**
 * 8 point discrete output module
 *
 */
public class AdcModule_P1_08TD1S extends AdcDiscreteOutputModule
	implements AdcP1Module {

	@Override
	public int getNumPoints() {
		return 8;
	}

}
