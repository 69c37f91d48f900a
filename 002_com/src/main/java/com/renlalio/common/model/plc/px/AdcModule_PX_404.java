/*
 * Analog output module with 4 points, type code 20, 16 input and 16 output data bytes.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_404 extends PxAnalogOutputModule {

    public AdcModule_PX_404() {
        super(4, 20, 16, 16);
    }
    
}
