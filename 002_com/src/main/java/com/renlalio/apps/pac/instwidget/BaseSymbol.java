package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Base class for simple line symbols drawn in a grid cell.
 */
public abstract class BaseSymbol implements InstructionPainter {

    /**
     * Cell width used for odd columns.
     */
    public static int defaultWidth = 8;

    /**
     * Column number; odd columns are narrow.
     */
    protected int column;

    /**
     * The y-position of the horizontal line of this symbol.
     */
    protected int centerY;


    /**
     * Column setter.
     *
     * @param column
     *        ladder column
     */
    public void setColumn(int column) {
        this.column = column;
    }


    /**
     * Preferred y-center setter.
     *
     * @param centerY
     *        y-position for the horizontal line
     */
    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }


    /**
     * Return the standard cell size of the symbol.
     * 
     * @return cell dimension scaled by the grid style
     */
    public Dimension computeSize(Graphics g, GridStyle style) {

        // Odd columns use the narrow width.
        double width = ((column & 1) == 1)? defaultWidth : 28;
        // Fractions are truncated after scaling; for example, scale 1.5 gives 42 by 45 for an even
        // column and 12 by 45 for an odd column with the default width of 8.
        double height = 30;

        // Account for the scaling factor of the grid style.
        double scale = style.getScale();

        // Return the resulting size.
        return new Dimension((int) (width*scale), (int) (height*scale));
    }


    /**
     * Return the standard cell size of the symbol with the width
     * replaced by the given width.
     *
     * @return scaled cell dimension with the given width
     */
    @Override public Dimension measureWidth(Graphics g, GridStyle style,
                                            int maxWidth) {
        Dimension cellSize = this.computeSize(g, style);
        // Only the width is replaced; the height stays the scaled standard height.
        cellSize.width = maxWidth;
        return cellSize;
    }

}
