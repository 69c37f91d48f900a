/*
 * Analog output module with 2 points, type code 75, 8 input and 8 output data bytes.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_412 extends PxAnalogOutputModule {

    public AdcModule_PX_412() {
        super(2, 75, 8, 8);
    }
    
}
