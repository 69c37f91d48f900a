/*
 * The same module as its parent, with nothing of its own.
 */
package com.renlalio.common.model.plc.p2;

public class AdcModule_P2_04ADS_2 extends AdcModule_P2_04ADS_1 {
}
