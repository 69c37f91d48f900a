/*
 * Draws a T opening right: a full-height vertical line at the middle and an arm at centerY from
 * the middle to the right edge.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;

import java.awt.Dimension;
import java.awt.Graphics;

public class TeeRight extends BaseSymbol {

    @Override public void drawWidget(Graphics g, GridStyle style,
                                     Dimension cellSize, boolean mode) {
        int x = cellSize.width/2;
        g.drawLine(x, 0, x, cellSize.height);
        g.drawLine(x, centerY, cellSize.width, centerY);
    }

}
