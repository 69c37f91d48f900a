/*
 * Analog input module with 4 points, type code 85, 16 input and 16 output data bytes.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_304 extends PxAnalogInputModule {

    public AdcModule_PX_304() {
        super(4, 85, 16, 16);
    }
    
}
