/*
 * Discrete I/O module type tagged AdcP1Module that reports eight input points and seven output
 * points, fifteen in all; AdcModule_P1_15CDD2 inherits both counts unchanged.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteIoModule;
import com.renlalio.common.model.plc.AdcP1Module;

public class AdcModule_P1_15CDD1 extends AdcDiscreteIoModule implements AdcP1Module
{
    public int getNumInputPoints()
    {
        return 8;
    }

    public int getNumOutputPoints()
    {
        return 7;
    }
}
