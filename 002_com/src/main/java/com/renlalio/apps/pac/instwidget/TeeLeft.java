/*
 * Draws a T opening left: a full-height vertical line at the middle and an arm at centerY from the
 * left edge to it.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;

import java.awt.Dimension;
import java.awt.Graphics;

public class TeeLeft extends BaseSymbol {

    @Override public void drawWidget(Graphics g, GridStyle style,
                                     Dimension cellSize, boolean mode) {
        int x = cellSize.width/2;
        g.drawLine(0, centerY, x, centerY);
        g.drawLine(x, 0, x, cellSize.height);
    }

}
