package com.renlalio.common.model.plc.p1;

/**
 * Overrides nothing, so it keeps the 8 inputs and 7 outputs of AdcModule_P1_15CDD1.
 */
public class AdcModule_P1_15CDD2 extends AdcModule_P1_15CDD1
{
    // nothing to implement here
}
