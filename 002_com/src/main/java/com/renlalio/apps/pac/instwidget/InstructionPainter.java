/*
 * Declares the two-step painter contract (measure a width, then draw into the given space), the
 * shared colours, and ArrowHelper. ArrowHelper draws a small upward arrow at half the current
 * stroke width and reports how much horizontal room that arrow needs.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

public interface InstructionPainter {

    static final Color blueColor = Color.blue;

    static final Color greenColor = new Color(0, 128, 0);

    public Dimension measureWidth(Graphics g, GridStyle style, int availableGridWidth);

    public void drawWidget(Graphics g, GridStyle style, Dimension availableSpace, boolean powered);

    static class ArrowHelper {

        private static final Dimension arrowSize = new Dimension(7, 12);

        public static int getArrowWidth(GridStyle style) {
            // Horizontal room reserved for the arrow: 7 at scale 1 plus 4, giving 11 pixels.
            return ((int) (arrowSize.width * style.getScale()) + 4);
        }

        public static void drawArrow(Graphics2D g, GridStyle style, int left, int midY) {
            final Stroke oldStroke = g.getStroke();
            // Draws at half the current line width and restores the old stroke afterwards. The
            // current stroke must be a BasicStroke, or the cast throws.
            g.setStroke(new BasicStroke(((BasicStroke) oldStroke).getLineWidth() / 2.0f));
            final double scale = style.getScale();
            double width = arrowSize.width * scale;
            double height = arrowSize.height * scale;
            final int x0 = left + 1;
            final int y0 = (int) (midY - (height / 2.0));
            final int x1 = x0 + (int) (width / 2.0);
            final int x2 = x0 + (int) width;
            // At scale 1, with left 10 and midY 20, the tip is at (14,14), the barbs end at
            // (11,18) and (18,18), and the shaft reaches (14,26).
            final int y1 = y0 + (int) (height * 2.0 / 5);
            final int y2 = y0 + (int) (height);
            g.drawLine(x0, y1, x1, y0);
            g.drawLine(x1, y0, x2, y1);
            g.drawLine(x1, y0, x1, y2);
            g.setStroke(oldStroke);
        }
    }

}
