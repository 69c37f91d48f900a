/*
 * Eight-slot P2 chassis: the constructor applies the shared P2 graphic info, and init sets the
 * slot count before base initialization.
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.P2Chassis;

@SuppressWarnings("serial")
public class AdcChassis_P2_07B extends AdcBaseChassis implements P2Chassis {

	public AdcChassis_P2_07B() {
		setGraphicInfo(P2Chassis.GRAPHIC_INFO);
	}

	@Override
	public void init() {
		setNumSlots(8);
		super.init();
	}

}
