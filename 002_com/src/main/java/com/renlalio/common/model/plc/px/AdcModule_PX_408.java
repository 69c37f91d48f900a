/*
 * Analog output module with 8 points, type code 25, 32 input and 32 output bytes, 2 bytes per
 * point.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_408 extends PxAnalogOutputModule {

    public AdcModule_PX_408() {
        super(8, 25, 32, 32, 2);
    }
    
}
