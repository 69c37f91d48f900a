package com.renlalio.common.model.plc.p1;

/**
 * Overrides nothing, so the point count and all behavior come from AdcModule_P1_08TD1.
 */
public class AdcModule_P1_08TD2 extends AdcModule_P1_08TD1
{
    // nothing to implement here - inherit everything
}
