/*
 * Draws an elbow from the left edge to the top: an arm at centerY from x = 0 to the middle and an
 * arm from the top down to centerY.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;

import java.awt.Dimension;
import java.awt.Graphics;

public class TopLeftCorner extends BaseSymbol {

    @Override public void drawWidget(Graphics g, GridStyle style,
                                     Dimension cellSize, boolean mode) {
        int x = cellSize.width/2;
        g.drawLine(0, centerY, x, centerY);
        g.drawLine(x, 0, x, centerY);
    }

}
