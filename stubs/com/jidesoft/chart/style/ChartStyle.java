// Stand-in for the commercial JIDE Charts class ChartStyle (not on Maven Central): how one series is drawn: line, fill and points.
package com.jidesoft.chart.style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

import com.jidesoft.chart.PointShape;

public class ChartStyle {

    private Color lineColor = Color.BLACK;
    private Color pointColor = Color.BLACK;
    private Color lineFill;
    private int lineWidth = 1;
    private Stroke lineStroke;
    private int pointSize = 6;
    private PointShape pointShape = PointShape.CIRCLE;
    private boolean pointsVisible;
    private boolean linesVisible;

    public ChartStyle() {
        this(Color.BLACK, true, true);
    }

    public ChartStyle(Color color) {
        this(color, true, true);
    }

    /** A style in one colour, showing points and lines as asked. */
    public ChartStyle(Color color, boolean pointsVisible, boolean linesVisible) {
        this.lineColor = color;
        this.pointColor = color;
        this.pointsVisible = pointsVisible;
        this.linesVisible = linesVisible;
    }

    public ChartStyle(ChartStyle other) {
        lineColor = other.lineColor;
        pointColor = other.pointColor;
        lineFill = other.lineFill;
        lineWidth = other.lineWidth;
        lineStroke = other.lineStroke;
        pointSize = other.pointSize;
        pointShape = other.pointShape;
        pointsVisible = other.pointsVisible;
        linesVisible = other.linesVisible;
    }

    /** This style with lines shown. */
    public ChartStyle withLines() {
        linesVisible = true;
        return this;
    }

    /** This style with points shown. */
    public ChartStyle withPoints() {
        pointsVisible = true;
        return this;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    public Color getPointColor() {
        return pointColor;
    }

    public void setPointColor(Color pointColor) {
        this.pointColor = pointColor;
    }

    /** The colour under the line, down to the axis; null for none. */
    public Color getLineFill() {
        return lineFill;
    }

    public void setLineFill(Color lineFill) {
        this.lineFill = lineFill;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** The stroke of the line; without one a plain line of the line width. */
    public Stroke getLineStroke() {
        return lineStroke != null ? lineStroke : new BasicStroke(lineWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    }

    public void setLineStroke(Stroke lineStroke) {
        this.lineStroke = lineStroke;
    }

    public int getPointSize() {
        return pointSize;
    }

    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
    }

    public PointShape getPointShape() {
        return pointShape;
    }

    public void setPointShape(PointShape pointShape) {
        this.pointShape = pointShape;
    }

    public boolean isPointsVisible() {
        return pointsVisible;
    }

    public void setPointsVisible(boolean pointsVisible) {
        this.pointsVisible = pointsVisible;
    }

    public boolean isLinesVisible() {
        return linesVisible;
    }

    public void setLinesVisible(boolean linesVisible) {
        this.linesVisible = linesVisible;
    }
}
