/*
 * Discrete output module type that passes the values 4, 9 and 4 to its base.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_244_2 extends PxDiscreteOutputModule {

    public AdcModule_PX_244_2() {
        super(4, 9, 4);
    }
    
}
