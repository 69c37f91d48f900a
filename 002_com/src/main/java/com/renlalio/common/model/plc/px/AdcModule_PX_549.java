/*
 * Discrete combo module type that passes the values 8, 8, 25, 8 and 8 to its base.
 */
package com.renlalio.common.model.plc.px;

public class AdcModule_PX_549 extends PxDiscreteComboModule {

    public AdcModule_PX_549() {
        super(8, 8, 25, 8, 8);
    }
    
}
