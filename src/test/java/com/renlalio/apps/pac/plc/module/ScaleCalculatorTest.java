package com.renlalio.apps.pac.plc.module;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ScaleCalculatorTest {

    @Test
    void scaledPositionRangeLimitsTheLargestEnteredValue() {
        // The integer range ignores the decimal setting; a scaled range multiplies the decimals
        // with the pulse scale's own decimal places (0.25 -> x100), never going below 1.
        assertEquals(1, ScaleCalculator.getScaleFactor(0, 3, 1f));
        assertEquals(10000, ScaleCalculator.getScaleFactor(1, 2, 0.25f));
        assertEquals(100, ScaleCalculator.getScaleFactor(1, 2, 1f));

        // A scaled range is bounded by 2^23 counts, the integer range by Integer.MAX_VALUE.
        assertEquals(16777.216, ScaleCalculator.getMaxValue(1, 2, 0.5f), 1e-9);
        assertEquals(Integer.MAX_VALUE / 2.0, ScaleCalculator.getMaxValueFromString(0, 4, 0, "2"), 1e-9);
        assertEquals(-1.0, ScaleCalculator.getMaxValueFromString(1, 2, 0, ""));
    }
}
