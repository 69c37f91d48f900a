/*
 * Draws an elbow from the bottom to the right edge: a vertical arm at the middle from centerY
 * down, plus a horizontal arm from the middle rightward.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;

import java.awt.Dimension;
import java.awt.Graphics;

public class RightDownCorner extends BaseSymbol {

    @Override public void drawWidget(Graphics g, GridStyle style,
                                     Dimension cellSize, boolean mode) {
        int x = cellSize.width/2;
        g.drawLine(x, centerY, x, cellSize.height);
        g.drawLine(x, centerY, cellSize.width, centerY);
    }

}
