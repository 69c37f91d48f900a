/*
 * Discrete output module type tagged AdcP1Module whose only own behavior is reporting eight points
 * from getNumPoints.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcP1Module;

public class AdcModule_P1_08TD2S extends AdcDiscreteOutputModule implements AdcP1Module
{
    // number of points
    public int getNumPoints()
    {
        return 8;
    }
}
