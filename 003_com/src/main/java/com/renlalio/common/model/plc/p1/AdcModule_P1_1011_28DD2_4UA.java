/*
 * Supplies the drawing layout for an analog brick CPU. getPortBounds and getPortColors return
 * parallel seven-row arrays, where row i's rectangle is drawn in row i's color. Rows 0 and 6 are
 * empty. Fresh arrays are built on each call, so callers may change them.
 */
package com.renlalio.common.model.plc.p1;

import java.awt.Color;
import java.awt.Rectangle;

public class AdcModule_P1_1011_28DD2_4UA extends BrickAnalogCpuModule {
    @Override
    public Rectangle[][] getPortBounds() {
        return new Rectangle[][]{
                {},
                {new Rectangle(328, 16, 35, 36)},
                {new Rectangle(397, 108, 24, 31)},
                {new Rectangle(21, 166, 224, 28)},
                {new Rectangle(21, 35, 169, 28)},
                {new Rectangle(190, 35, 55, 28)},
                {}

        };
    }

    @Override
    public Color[][] getPortColors() {
        return new Color[][]{
                {},
                {Color.magenta},
                {Color.magenta},
                {Color.yellow},
                {Color.blue},
                {Color.cyan},
                {}
        };
    }
}
