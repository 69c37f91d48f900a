// Stand-in for the commercial JIDE Charts class DefaultAutoRanger (not on Maven Central): ranges a chart to its data with margins, or to fixed ends where given.
package com.jidesoft.chart;

import java.awt.geom.Rectangle2D;

public class DefaultAutoRanger implements AutoRanger {

    private final Double fixedMinX;
    private final Double fixedMaxY;
    private final Double fixedMaxX;
    private final Double fixedMinY;
    private double leadingX;
    private double trailingX;
    private double leadingY;
    private double trailingY;

    public DefaultAutoRanger() {
        this(null, null, null, null);
    }

    /** Ranges to the data, except for each end given, which stays where it is given. */
    public DefaultAutoRanger(Double minX, Double maxY, Double maxX, Double minY) {
        this.fixedMinX = minX;
        this.fixedMaxY = maxY;
        this.fixedMaxX = maxX;
        this.fixedMinY = minY;
    }

    public void setLeadingXMarginProportion(double p) {
        leadingX = p;
    }

    public void setTrailingXMarginProportion(double p) {
        trailingX = p;
    }

    public void setLeadingYMarginProportion(double p) {
        leadingY = p;
    }

    public void setTrailingYMarginProportion(double p) {
        trailingY = p;
    }

    public Rectangle2D ranges(Rectangle2D data) {
        double minX = data == null ? 0 : data.getMinX();
        double maxX = data == null ? 1 : data.getMaxX();
        double minY = data == null ? 0 : data.getMinY();
        double maxY = data == null ? 1 : data.getMaxY();
        if (maxX <= minX) {
            maxX = minX + 1;
        }
        if (maxY <= minY) {
            minY -= 0.5;
            maxY += 0.5;
        }
        double w = maxX - minX;
        double h = maxY - minY;
        minX -= w * leadingX;
        maxX += w * trailingX;
        minY -= h * leadingY;
        maxY += h * trailingY;
        if (fixedMinX != null) {
            minX = fixedMinX;
        }
        if (fixedMaxX != null) {
            maxX = fixedMaxX;
        }
        if (fixedMinY != null) {
            minY = fixedMinY;
        }
        if (fixedMaxY != null) {
            maxY = fixedMaxY;
        }
        return new Rectangle2D.Double(minX, minY, Math.max(maxX - minX, 1e-9), Math.max(maxY - minY, 1e-9));
    }
}
