/*
 * Block end module whose system id type, passed up through the end-module base, is 0.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_901 extends PxBlockEndModule {

    public AdcModule_PX_901() {
        super(0);
    }
    
}
