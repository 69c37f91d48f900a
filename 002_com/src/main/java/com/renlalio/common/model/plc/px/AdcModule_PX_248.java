/*
 * Discrete output module type that passes the values 8, 18 and 8 to its base.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_248 extends PxDiscreteOutputModule {

    public AdcModule_PX_248() {
        super(8, 18, 8);
    }
    
}
