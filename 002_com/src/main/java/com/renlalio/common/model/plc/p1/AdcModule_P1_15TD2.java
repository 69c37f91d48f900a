package com.renlalio.common.model.plc.p1;

/**
 * Overrides nothing, so it reports the 15 points of AdcModule_P1_15TD1.
 */
public class AdcModule_P1_15TD2 extends AdcModule_P1_15TD1
{
    // nothing to implement here
}
