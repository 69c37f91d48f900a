/*
 * Analog input module with 4 points, type code 60, 16 input and 16 output data bytes.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_324_1 extends PxAnalogInputModule {

    public AdcModule_PX_324_1() {
        super(4, 60, 16, 16);
    }
    
}
