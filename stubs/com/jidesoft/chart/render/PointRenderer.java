// Stand-in for the commercial JIDE Charts interface PointRenderer (not on Maven Central): draws the mark at one point of a series.
package com.jidesoft.chart.render;

import java.awt.Graphics2D;

import com.jidesoft.chart.style.ChartStyle;

public interface PointRenderer {

    /** Draws the mark centred on the pixel (x, y) in the style. */
    void renderPoint(Graphics2D g, double x, double y, ChartStyle style);
}
