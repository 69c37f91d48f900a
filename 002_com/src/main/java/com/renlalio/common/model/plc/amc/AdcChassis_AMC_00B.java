/*
 * Two-slot chassis; init sets the slot count before calling the base init, so that init sees 2.
 */
package com.renlalio.common.model.plc.amc;

import com.renlalio.common.model.plc.AdcBaseChassis;

public class AdcChassis_AMC_00B extends AdcBaseChassis {

    public AdcChassis_AMC_00B() {
        setGraphicInfo(new AdcBaseChassis.GraphicInfo(){});
    }

    @Override
    public void init() {
        setNumSlots(2);
        super.init();
    }

}
