/*
 * Anonymous module with system id type 0, so init does nothing and it is not monitorable.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_970 extends PxAnonymousModule {

    public AdcModule_PX_970() {
        super(0);
    }
    
}
