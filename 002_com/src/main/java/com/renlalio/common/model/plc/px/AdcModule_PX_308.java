/*
 * Analog input module with 8 points, type code 105, 32 input and 32 output bytes, 2 bytes per
 * point.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_308 extends PxAnalogInputModule {

    public AdcModule_PX_308() {
        super(8, 105, 32, 32, 2);
    }
    
}
