/*
 * P1 power supply whose only difference from PowerSupply is a getModuleCapacity of 3.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.PowerSupply;

public class AdcModule_P1_00AC extends PowerSupply implements AdcP1Module {

    public int getModuleCapacity() {
        return 3;
    }

}
