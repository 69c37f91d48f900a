// Stand-in for the commercial JIDE Charts enum PointShape (not on Maven Central): the marks a chart can draw at its points.
package com.jidesoft.chart;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public enum PointShape {
    CIRCLE, SQUARE, DIAMOND, UP_TRIANGLE, DOWN_TRIANGLE, UPRIGHT_CROSS, DIAGONAL_CROSS, HORIZONTAL_LINE, VERTICAL_LINE;

    /** The mark of this shape, size pixels across, centred on (x, y). */
    public Shape create(double x, double y, double size) {
        double h = size / 2;
        Path2D.Double p = new Path2D.Double();
        switch (this) {
            case CIRCLE:
                return new Ellipse2D.Double(x - h, y - h, size, size);
            case SQUARE:
                return new Rectangle2D.Double(x - h, y - h, size, size);
            case DIAMOND:
                p.moveTo(x, y - h);
                p.lineTo(x + h, y);
                p.lineTo(x, y + h);
                p.lineTo(x - h, y);
                p.closePath();
                return p;
            case UP_TRIANGLE:
                p.moveTo(x, y - h);
                p.lineTo(x + h, y + h);
                p.lineTo(x - h, y + h);
                p.closePath();
                return p;
            case DOWN_TRIANGLE:
                p.moveTo(x - h, y - h);
                p.lineTo(x + h, y - h);
                p.lineTo(x, y + h);
                p.closePath();
                return p;
            case UPRIGHT_CROSS:
                p.moveTo(x, y - h);
                p.lineTo(x, y + h);
                p.moveTo(x - h, y);
                p.lineTo(x + h, y);
                return p;
            case DIAGONAL_CROSS:
                p.moveTo(x - h, y - h);
                p.lineTo(x + h, y + h);
                p.moveTo(x - h, y + h);
                p.lineTo(x + h, y - h);
                return p;
            case HORIZONTAL_LINE:
                p.moveTo(x - h, y);
                p.lineTo(x + h, y);
                return p;
            default:
                p.moveTo(x, y - h);
                p.lineTo(x, y + h);
                return p;
        }
    }

    /** Whether the mark is an outline only, with nothing to fill. */
    public boolean isLine() {
        return this == UPRIGHT_CROSS || this == DIAGONAL_CROSS || this == HORIZONTAL_LINE || this == VERTICAL_LINE;
    }
}
