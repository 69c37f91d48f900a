/*
 * Discrete input module type that passes the values 16, 20 and 16 to its base.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_149 extends PxDiscreteInputModule {

    public AdcModule_PX_149() {
        super(16, 20, 16);
    }
    
}
