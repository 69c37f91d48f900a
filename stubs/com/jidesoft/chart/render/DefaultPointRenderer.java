// Stand-in for the commercial JIDE Charts class DefaultPointRenderer (not on Maven Central): draws a point as its style's shape, filled, with an optional outline.
package com.jidesoft.chart.render;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

import com.jidesoft.chart.style.ChartStyle;

public class DefaultPointRenderer implements PointRenderer {

    private boolean alwaysShowOutlines;
    private Color outlineColor = Color.BLACK;
    private float outlineWidth = 1f;

    public void setAlwaysShowOutlines(boolean always) {
        this.alwaysShowOutlines = always;
    }

    public boolean isAlwaysShowOutlines() {
        return alwaysShowOutlines;
    }

    public void setOutlineColor(Color outlineColor) {
        this.outlineColor = outlineColor;
    }

    public Color getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineWidth(float outlineWidth) {
        this.outlineWidth = outlineWidth;
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public void renderPoint(Graphics2D g, double x, double y, ChartStyle style) {
        Shape mark = style.getPointShape().create(x, y, style.getPointSize());
        g.setColor(style.getPointColor());
        if (style.getPointShape().isLine()) {
            g.setStroke(new BasicStroke(Math.max(1f, outlineWidth)));
            g.draw(mark);
            return;
        }
        g.fill(mark);
        if (alwaysShowOutlines && outlineColor != null) {
            g.setColor(outlineColor);
            g.setStroke(new BasicStroke(outlineWidth));
            g.draw(mark);
        }
    }
}
