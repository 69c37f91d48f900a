/*
 * Eight-point P2 discrete output module; everything besides the point count is inherited from
 * AdcDiscreteOutputModule.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcP2Module;

public class AdcModule_P2_08TD1S extends AdcDiscreteOutputModule implements AdcP2Module {
	@Override
	public int getNumPoints() {
		return 8;
	}
}
