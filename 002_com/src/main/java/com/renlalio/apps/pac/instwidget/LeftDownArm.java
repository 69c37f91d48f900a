/*
 * Draws an elbow from the left edge to the bottom: a line at centerY from x = 0 to the middle,
 * then down to the cell bottom.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;

import java.awt.Dimension;
import java.awt.Graphics;

public class LeftDownArm extends BaseSymbol {

    @Override public void drawWidget(Graphics g, GridStyle style,
                                     Dimension cellSize, boolean mode) {
        int x = cellSize.width/2;
        g.drawLine(0, centerY, x, centerY);
        g.drawLine(x, centerY, x, cellSize.height);
    }

}
