/*
 * Analog input module with 2 points, type code 65, 8 input and 8 output data bytes.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_332_K extends PxAnalogInputModule {

    public AdcModule_PX_332_K() {
        super(2, 65, 8, 8);
    }
    
}
