/*
 * Describes a discrete module with 16 input points and 16 output points. The AdcP1Module and
 * CommonRelayModule interfaces tag its type.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteIoModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.CommonRelayModule;

public class AdcModule_P1_10XX_32CDR extends AdcDiscreteIoModule implements AdcP1Module, CommonRelayModule {

    @Override
    public int getNumInputPoints() {
        return 16;
    }

    @Override
    public int getNumOutputPoints() {
        return 16;
    }
}
