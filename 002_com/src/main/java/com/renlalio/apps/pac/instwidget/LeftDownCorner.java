/*
 * Draws an elbow from the left edge to the bottom: a half-width arm at centerY meeting a vertical
 * arm that runs from centerY down to the cell bottom.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;

import java.awt.Dimension;
import java.awt.Graphics;

public class LeftDownCorner extends BaseSymbol {

    @Override public void drawWidget(Graphics g, GridStyle style,
                                     Dimension cellSize, boolean mode) {
        int x = cellSize.width/2;

        // Draw the left arm and the downward arm.
        g.drawLine(0, centerY, x, centerY);
        g.drawLine(x, centerY, x, cellSize.height);
    }

}
