/*
 * P1 power supply that overrides only getModuleCapacity, which returns 15.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.PowerSupply;

public class AdcModule_P1_02DC extends PowerSupply implements AdcP1Module {

    public int getModuleCapacity() {
        return 15;
    }

}
