/*
 * PxExpHeadModule subtype built with 0 whose resource limit is a new AssemblyResourceLimit of 64
 * and 400 on each call.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_903 extends PxExpHeadModule {

    public AdcModule_PX_903() {
        super(0);
    }
    
    @Override
    public AssemblyResourceLimit getResourceLimit() {
        return new AssemblyResourceLimit(64, 400);
    }
    
}
