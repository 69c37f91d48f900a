/*
 * Draws a horizontal line at centerY over the right half of the cell, from the middle to the right
 * edge.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;

import java.awt.Dimension;
import java.awt.Graphics;

public class RightHalfLine extends BaseSymbol {

    @Override public void drawWidget(Graphics g, GridStyle style,
                                     Dimension cellSize, boolean mode) {
        g.drawLine(cellSize.width/2, centerY, cellSize.width, centerY);
    }

}
