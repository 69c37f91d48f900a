/*
 * Discrete input module type that passes the values 2, 3 and 2 to its base.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_172_1 extends PxDiscreteInputModule {

    public AdcModule_PX_172_1() {
        super(2, 3, 2);
    }
    
}
