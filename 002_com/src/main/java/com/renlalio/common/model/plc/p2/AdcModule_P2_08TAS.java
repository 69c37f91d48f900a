/*
 * Describes an eight-point P2 discrete output module; all other behavior comes from
 * AdcDiscreteOutputModule.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_08TAS extends AdcDiscreteOutputModule implements AdcP2Module {
	@Override
	public int getNumPoints() {
		return 8;
	}
}
