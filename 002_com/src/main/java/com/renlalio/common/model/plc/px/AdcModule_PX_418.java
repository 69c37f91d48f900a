/*
 * Analog output module with 8 points, type code 20, 32 input and 32 output bytes, 2 bytes per
 * point.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_418 extends PxAnalogOutputModule {

    public AdcModule_PX_418() {
        super(8, 20, 32, 32, 2);
    }
    
}
