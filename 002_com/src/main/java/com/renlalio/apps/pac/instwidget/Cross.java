/*
 * Draws a full-width horizontal line at centerY and a full-height vertical line through the
 * middle, so the two cross at (width/2, centerY).
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;

import java.awt.Dimension;
import java.awt.Graphics;

public class Cross extends BaseSymbol {

    @Override public void drawWidget(Graphics g, GridStyle style,
                                     Dimension cellSize, boolean mode) {
        int x = cellSize.width/2;
        g.drawLine(0, centerY, cellSize.width, centerY);
        g.drawLine(x, 0, x, cellSize.height);
    }

}
