/*
 * Draws a downward T: a full-width line at centerY and a stem at the middle from centerY to the
 * bottom; SymbolFactory creates it for kind 1.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;

import java.awt.Dimension;
import java.awt.Graphics;

public class TeeDownWide extends BaseSymbol {

    @Override public void drawWidget(Graphics g, GridStyle style,
                                     Dimension cellSize, boolean mode) {
        int x = cellSize.width/2;
        g.drawLine(0, centerY, cellSize.width, centerY);
        g.drawLine(x, centerY, x, cellSize.height);
    }

}
