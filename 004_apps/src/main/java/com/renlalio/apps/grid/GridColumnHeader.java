/*
 * Draws a strip of column numbers above a Grid, one label for each pair of grid columns after
 * column 0, centered over that pair, in a font scaled by the grid's scale. update() sizes the
 * strip to the grid's preferred width and to one scaled line of text. paintComponent reads column
 * widths from the grid on each paint and draws nothing until the grid has a positive width and a
 * nonzero height.
 */
package com.renlalio.apps.grid;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;

public class GridColumnHeader extends JComponent {
    private Grid mGrid;

    public GridColumnHeader(Grid grid) {
        mGrid = grid;
    }

    public void update() {
        Graphics g = getGraphics();
        // getGraphics returns null until the component is displayable, so no resize happens before
        // then.
        if (g == null) {
            return;
        }
        Dimension dim = getNewSize(g);
        g.dispose();
        setMinimumSize(dim);
        setPreferredSize(dim);
        setSize(dim);
        repaint();
    }

    public Dimension getNewSize(Graphics g) {
        Dimension dim = new Dimension();
        dim.width = mGrid.getPreferredSize().width;
        final Font font = g.getFont();
        dim.height = g.getFontMetrics(font.deriveFont(
                    font.getSize2D()*(float)mGrid.getScale())).getHeight();
        return dim;
    }

    @Override
    public void paintComponent(Graphics g) {
        if (mGrid.getGridWidth() <= 0 || mGrid.getGridHeight() == 0) {
            return;
        }

        g.setColor(getForeground());
        GridModel model = mGrid.getModel();
        final double scale = mGrid.getScale();
        final Font font = g.getFont();
        g.setFont(font.deriveFont(font.getSize2D()*(float)scale));
        final FontMetrics fm = g.getFontMetrics();

        // Draw the column header numbers, each centered over two cells.
        int col = 1;
        int colStart = mGrid.getCellWidth(0);
        int colWidth = mGrid.getCellWidth(1)+mGrid.getCellWidth(2);
        final int cols = model.getColumnCount();
        while (col < cols)
        // center the header over 2 cols:
        {
            // Column 1 gets label 1 and column 3 gets label 2, so each label covers two cells.
            final int colHdr = (col+1)/2;
            final String colHdrStr = String.valueOf(colHdr);
            final int colHdrWidth = fm.stringWidth(colHdrStr);
            final int xStart = colStart + (colWidth - colHdrWidth)/2;
            final int yStart = fm.getLeading()+fm.getAscent();
            g.drawString(colHdrStr,xStart,yStart);
            col += 2;
            colStart += colWidth;
            // getCellWidth returns 0 past the last column, so an odd last column is centered over
            // its own width alone.
            colWidth = mGrid.getCellWidth(col) + mGrid.getCellWidth(col+1);
        }
    }
}
