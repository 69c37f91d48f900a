/*
 * Draws an elbow from the top to the right edge: a vertical arm at the middle from the top down to
 * centerY, then a horizontal arm to the right edge.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;

import java.awt.Dimension;
import java.awt.Graphics;

public class TopRightCorner extends BaseSymbol {

    @Override public void drawWidget(Graphics g, GridStyle style,
                                     Dimension cellSize, boolean mode) {
        int x = cellSize.width/2;

        // Draw the upward arm and the right arm.
        g.drawLine(x, 0, x, centerY);
        g.drawLine(x, centerY, cellSize.width, centerY);
    }

}
