/*
 * Discrete input module type that passes the values 8, 5 and 8 to its base.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_148 extends PxDiscreteInputModule {

    public AdcModule_PX_148() {
        super(8, 5, 8);
    }
    
}
