// Part of the stand-in for the commercial JIDE Charts renderers (not on Maven Central): fills under and strokes the path a subclass builds.
package com.jidesoft.chart.render;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.style.ChartStyle;

public abstract class AbstractLineRenderer implements LineRenderer {

    protected final Chart chart;

    protected AbstractLineRenderer(Chart chart) {
        this.chart = chart;
    }

    /** The path through the points, starting at the first. */
    protected abstract Path2D createPath(Point2D[] points);

    public void renderLine(Graphics2D g, Point2D[] points, ChartStyle style, double baseline) {
        if (points.length == 0) {
            return;
        }
        Path2D path = createPath(points);
        if (style.getLineFill() != null && points.length > 1) {
            Path2D area = new Path2D.Double(path);
            area.lineTo(points[points.length - 1].getX(), baseline);
            area.lineTo(points[0].getX(), baseline);
            area.closePath();
            g.setColor(style.getLineFill());
            g.fill(area);
        }
        g.setColor(style.getLineColor());
        g.setStroke(style.getLineStroke());
        g.draw(path);
    }
}
