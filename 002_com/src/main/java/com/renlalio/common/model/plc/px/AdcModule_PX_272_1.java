/*
 * Relay-marked discrete output module type passing 2, 10 and 2 to its base; it adds no members.
 */
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.plc.CommonRelayModule;

public class AdcModule_PX_272_1 extends PxDiscreteOutputModule
        implements CommonRelayModule {

    public AdcModule_PX_272_1() {
        super(2, 10, 2);
    }
    
}
