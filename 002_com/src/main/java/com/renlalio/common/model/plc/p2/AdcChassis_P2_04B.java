/*
 * Five-slot base chassis that uses the shared P2 graphic info and sets its slot count before
 * calling super.init().
 */
package com.renlalio.common.model.plc.p2;

import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.P2Chassis;

public class AdcChassis_P2_04B extends AdcBaseChassis implements P2Chassis {

	public AdcChassis_P2_04B() {
		setGraphicInfo(P2Chassis.graphicInfo);
	}

	@Override
	public void init() {
		setNumSlots(5); // total of 5 slots
		super.init();
	}
}
