/*
 * Analog input module with 4 points, type code 75, 16 input and 16 output data bytes.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_334_J extends PxAnalogInputModule {

    public AdcModule_PX_334_J() {
        super(4, 75, 16, 16);
    }
    
}
