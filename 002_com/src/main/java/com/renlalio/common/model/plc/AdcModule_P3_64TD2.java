/*
 * Inherits AdcModule_P3_64TD1 unchanged, so it reports the same 64 output points.
 */
package com.renlalio.common.model.plc;

public class AdcModule_P3_64TD2 extends AdcModule_P3_64TD1
{

}
