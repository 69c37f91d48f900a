/*
 * Draws a vertical line at the cell's horizontal middle, from the symbol's centerY down to the
 * bottom edge of the cell.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;

import java.awt.Dimension;
import java.awt.Graphics;

public class BottomHalfLine extends BaseSymbol {

    @Override public void drawWidget(Graphics g, GridStyle style,
                                     Dimension cellSize, boolean mode) {
        int x = cellSize.width/2;
        g.drawLine(x, centerY, x, cellSize.height);
    }

}
