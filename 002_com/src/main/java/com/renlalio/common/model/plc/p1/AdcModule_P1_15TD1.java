/*
 * Discrete output module type tagged AdcP1Module that reports fifteen points; AdcModule_P1_15TD2
 * inherits this count unchanged.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcP1Module;

public class AdcModule_P1_15TD1 extends AdcDiscreteOutputModule implements AdcP1Module
{
    // number of points
    public int getNumPoints()
    {
        return 15;
    }
}
