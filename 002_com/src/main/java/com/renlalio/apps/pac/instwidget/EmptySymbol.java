/*
 * Symbol whose drawWidget paints nothing, leaving only the cell size from BaseSymbol;
 * SymbolFactory returns it for any unknown kind.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Symbol with nothing to display.
 */
public class EmptySymbol extends BaseSymbol {

    @Override public void drawWidget(Graphics g, GridStyle style,
                                     Dimension cellSize, boolean mode) {

    }

}
