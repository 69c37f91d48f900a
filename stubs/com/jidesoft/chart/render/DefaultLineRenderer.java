// Stand-in for the commercial JIDE Charts class DefaultLineRenderer (not on Maven Central): joins a series' points with straight lines.
package com.jidesoft.chart.render;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.style.ChartStyle;

public class DefaultLineRenderer extends AbstractLineRenderer {

    private boolean useDrawPolyline;

    public DefaultLineRenderer(Chart chart) {
        super(chart);
    }

    /** Whether the line is drawn as one polyline on whole pixels, which is quicker for long series. */
    public void setUseDrawPolyline(boolean useDrawPolyline) {
        this.useDrawPolyline = useDrawPolyline;
    }

    public boolean isUseDrawPolyline() {
        return useDrawPolyline;
    }

    @Override
    protected Path2D createPath(Point2D[] points) {
        Path2D.Double path = new Path2D.Double();
        path.moveTo(points[0].getX(), points[0].getY());
        for (int i = 1; i < points.length; i++) {
            path.lineTo(points[i].getX(), points[i].getY());
        }
        return path;
    }

    @Override
    public void renderLine(Graphics2D g, Point2D[] points, ChartStyle style, double baseline) {
        if (!useDrawPolyline || style.getLineFill() != null || points.length == 0) {
            super.renderLine(g, points, style, baseline);
            return;
        }
        int[] xs = new int[points.length];
        int[] ys = new int[points.length];
        for (int i = 0; i < points.length; i++) {
            xs[i] = (int) Math.round(points[i].getX());
            ys[i] = (int) Math.round(points[i].getY());
        }
        g.setColor(style.getLineColor());
        g.setStroke(style.getLineStroke());
        g.drawPolyline(xs, ys, points.length);
    }
}
