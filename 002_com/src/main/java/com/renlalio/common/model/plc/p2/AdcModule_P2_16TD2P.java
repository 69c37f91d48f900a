/*
 * Same 16-point discrete output model as its parent, status provider included, with nothing
 * overridden.
 */
package com.renlalio.common.model.plc.p2;

public class AdcModule_P2_16TD2P extends AdcModule_P2_16TD1P
{

}
