/*
 * Draws a vertical line at the cell's horizontal middle, running from the top edge down to the
 * symbol's centerY.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;

import java.awt.Dimension;
import java.awt.Graphics;

public class TopHalfLine extends BaseSymbol {

    @Override public void drawWidget(Graphics g, GridStyle style,
                                     Dimension cellSize, boolean mode) {
        int x = cellSize.width/2;
        g.drawLine(x, 0, x, centerY);
    }

}
