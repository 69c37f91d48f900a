package com.renlalio.common.model.plc.p1;

/**
 * Overrides nothing: it keeps 4 inputs, 2 outputs and no resolution option.
 */
public class AdcModule_P1_4ADL2DAL_2 extends AdcModule_P1_4ADL2DAL_1
{
    // nothing to implement here
}
