// Stand-in for the commercial JIDE Charts interface LineRenderer (not on Maven Central): draws the line through a series' points.
package com.jidesoft.chart.render;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

import com.jidesoft.chart.style.ChartStyle;

public interface LineRenderer {

    /** Draws the line through the pixel points, filling down to baseline when the style has a fill. */
    void renderLine(Graphics2D g, Point2D[] points, ChartStyle style, double baseline);
}
