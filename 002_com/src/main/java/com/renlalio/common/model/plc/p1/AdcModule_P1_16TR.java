/*
 * Discrete output module type tagged AdcP1Module and CommonRelayModule whose only own behavior is
 * reporting sixteen points from getNumPoints.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.CommonRelayModule;

public class AdcModule_P1_16TR extends AdcDiscreteOutputModule implements AdcP1Module, CommonRelayModule
{
    // number of points
    public int getNumPoints()
    {
        return 16;
    }
}
