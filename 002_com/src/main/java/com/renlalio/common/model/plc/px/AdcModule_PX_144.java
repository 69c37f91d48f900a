/*
 * Discrete input module type that passes the values 4, 5 and 4 to its base.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_144 extends PxDiscreteInputModule {

    public AdcModule_PX_144() {
        super(4, 5, 4);
    }
    
}
