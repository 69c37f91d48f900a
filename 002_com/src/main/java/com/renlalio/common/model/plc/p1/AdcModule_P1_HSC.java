package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.HybridHsInputModule;

import java.text.DecimalFormat;

/**
 * The AdcModule_P1_HSC class is the ModuleModel for the
 * P1 high speed counter I/O modules.
 */
public class AdcModule_P1_HSC extends    HybridHsInputModule
                              implements AdcP1Module {

    @Override
    public int getNumDiPoints() {
        return 16;
    }

    @Override
    public int getNumDoPoints() {
        return 0;
    }

    @Override
    public int getNumAiPoints() {
        return 9;
    }

    @Override
    public int getNumAoPoints() {
        return 9;
    }

    /**
     * prCode must not be null, because the comparison unboxes it. For example, 1000 gives "-1,000"
     * where the default locale groups with commas, and MAX_VALUE gives "-2,147,483,648".
     */
    @Override
    public String getMinIntegerPositionRange(Integer prCode) {
        // MAX_VALUE + 1 wraps to MIN_VALUE, the negated range for that case
        return (prCode == Integer.MAX_VALUE) ?
            new DecimalFormat().format(prCode + 1) :
            "-" + new DecimalFormat().format(prCode);
    }
}
