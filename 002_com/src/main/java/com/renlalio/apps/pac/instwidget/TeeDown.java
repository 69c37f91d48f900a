/*
 * Draws a T with its stem down: a full-width line at centerY and a line at the middle from centerY
 * to the bottom.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;

import java.awt.Dimension;
import java.awt.Graphics;

public class TeeDown extends BaseSymbol {

    @Override public void drawWidget(Graphics g, GridStyle style,
                                     Dimension cellSize, boolean mode) {
        int x = cellSize.width/2;
        g.drawLine(0, centerY, cellSize.width, centerY);
        g.drawLine(x, centerY, x, cellSize.height);
    }

}
