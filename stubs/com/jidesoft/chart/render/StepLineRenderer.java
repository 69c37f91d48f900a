// Stand-in for the commercial JIDE Charts class StepLineRenderer (not on Maven Central): joins a series' points with steps, holding each value until the next point.
package com.jidesoft.chart.render;

import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

import com.jidesoft.chart.Chart;

public class StepLineRenderer extends AbstractLineRenderer {

    public StepLineRenderer(Chart chart) {
        super(chart);
    }

    @Override
    protected Path2D createPath(Point2D[] p) {
        Path2D.Double path = new Path2D.Double();
        path.moveTo(p[0].getX(), p[0].getY());
        for (int i = 1; i < p.length; i++) {
            path.lineTo(p[i].getX(), p[i - 1].getY());
            path.lineTo(p[i].getX(), p[i].getY());
        }
        return path;
    }
}
