// Stand-in for the commercial JIDE Charts class SmoothLineRenderer (not on Maven Central): joins a series' points with a smooth curve.
package com.jidesoft.chart.render;

import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

import com.jidesoft.chart.Chart;

public class SmoothLineRenderer extends AbstractLineRenderer {

    private double smoothness = 0.5;

    public SmoothLineRenderer(Chart chart) {
        super(chart);
    }

    /** How round the curve is, from 0 (straight lines) to 1. */
    public void setSmoothness(double smoothness) {
        this.smoothness = Math.max(0, Math.min(1, smoothness));
    }

    public double getSmoothness() {
        return smoothness;
    }

    /** A cardinal spline: each segment's control points follow the neighbouring points. */
    @Override
    protected Path2D createPath(Point2D[] p) {
        Path2D.Double path = new Path2D.Double();
        path.moveTo(p[0].getX(), p[0].getY());
        double t = smoothness / 3;
        for (int i = 0; i < p.length - 1; i++) {
            Point2D p0 = p[Math.max(0, i - 1)];
            Point2D p1 = p[i];
            Point2D p2 = p[i + 1];
            Point2D p3 = p[Math.min(p.length - 1, i + 2)];
            path.curveTo(p1.getX() + (p2.getX() - p0.getX()) * t, p1.getY() + (p2.getY() - p0.getY()) * t,
                    p2.getX() - (p3.getX() - p1.getX()) * t, p2.getY() - (p3.getY() - p1.getY()) * t,
                    p2.getX(), p2.getY());
        }
        return path;
    }
}
