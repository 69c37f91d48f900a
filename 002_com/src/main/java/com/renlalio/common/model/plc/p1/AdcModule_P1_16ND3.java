/*
 * Discrete input module type tagged AdcP1Module whose only own behavior is reporting sixteen
 * points from getNumPoints.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteInputModule;
import com.renlalio.common.model.plc.AdcP1Module;

public class AdcModule_P1_16ND3 extends AdcDiscreteInputModule implements AdcP1Module
{
    // number of points
    public int getNumPoints()
    {
        return 16;
    }
}
