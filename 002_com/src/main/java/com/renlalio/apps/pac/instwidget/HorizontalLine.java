/*
 * Draws a single horizontal line at centerY across the whole cell, from x = 0 to cellSize.width.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;

import java.awt.Dimension;
import java.awt.Graphics;

public class HorizontalLine extends BaseSymbol {

    @Override public void drawWidget(Graphics g, GridStyle style,
                                     Dimension cellSize, boolean mode) {
        g.drawLine(0, centerY, cellSize.width, centerY);
    }

}
