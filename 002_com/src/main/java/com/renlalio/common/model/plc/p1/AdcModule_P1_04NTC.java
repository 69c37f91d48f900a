/*
 * Only getNumPoints is overridden; all other behaviour comes from the parent module.
 */
package com.renlalio.common.model.plc.p1;

/**
 * Four-point variant of AdcModule_P1_08NTC.
 */
public class AdcModule_P1_04NTC extends AdcModule_P1_08NTC {

    @Override
    public int getNumPoints() {
        return 4;
    }

}
