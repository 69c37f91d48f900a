/*
 * Only getNumPoints is overridden; all other behaviour comes from the parent module.
 */
package com.renlalio.common.model.plc.p1;

/**
 * Four-point variant of AdcModule_P1_06RTD.
 */
public class AdcModule_P1_04RTD extends AdcModule_P1_06RTD {

    @Override
    public int getNumPoints() {
        return 4;
    }

}
