/*
 * PxExpEndModule subtype that passes the value 70 to its base constructor.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_902 extends PxExpEndModule {

    public AdcModule_PX_902() {
        super(70);
    }
    
}
