/*
 * Draws a single vertical line through the cell's horizontal middle, spanning the full cell height
 * from top to bottom.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;

import java.awt.Dimension;
import java.awt.Graphics;

public class VerticalLine extends BaseSymbol {

    @Override public void drawWidget(Graphics g, GridStyle style,
                                     Dimension cellSize, boolean mode) {
        int x = cellSize.width/2;
        g.drawLine(x, 0, x, cellSize.height);
    }

}
