/*
 * Analog input module with 2 points, type code 60, 8 input and 8 output data bytes.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_322_1 extends PxAnalogInputModule {

    public AdcModule_PX_322_1() {
        super(2, 60, 8, 8);
    }
    
}
