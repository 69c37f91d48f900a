/*
 * Analog input module with 4 points, type code 100, 16 input and 16 output data bytes.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_314 extends PxAnalogInputModule {

    public AdcModule_PX_314() {
        super(4, 100, 16, 16);
    }
    
}
