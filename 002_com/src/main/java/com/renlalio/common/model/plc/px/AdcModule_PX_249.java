/*
 * Discrete output module type that passes the values 16, 45 and 16 to its base.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_249 extends PxDiscreteOutputModule {

    public AdcModule_PX_249() {
        super(16, 45, 16);
    }
    
}
