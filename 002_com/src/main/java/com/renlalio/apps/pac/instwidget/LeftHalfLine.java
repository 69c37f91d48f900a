/*
 * Draws a horizontal line at centerY over the left half of the cell, from x = 0 to the middle.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;

import java.awt.Dimension;
import java.awt.Graphics;

public class LeftHalfLine extends BaseSymbol {

    @Override public void drawWidget(Graphics g, GridStyle style,
                                     Dimension cellSize, boolean mode) {
        g.drawLine(0, centerY, cellSize.width/2, centerY);
    }

}
