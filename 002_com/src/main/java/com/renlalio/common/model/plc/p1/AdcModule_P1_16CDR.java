/*
 * Discrete I/O module type tagged both AdcP1Module and CommonRelayModule that reports eight input
 * points and eight output points, sixteen in all.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteIoModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.CommonRelayModule;

public class AdcModule_P1_16CDR extends AdcDiscreteIoModule implements AdcP1Module, CommonRelayModule
{
    // number of points for each type
    public int getNumInputPoints()
    {
        return 8;
    }

    public int getNumOutputPoints()
    {
        return 8;
    }
}
