/*
 * Same 15-point discrete output model as its parent, with nothing overridden.
 */
package com.renlalio.common.model.plc.p2;

public class AdcModule_P2_15TD2 extends AdcModule_P2_15TD1
{

}
