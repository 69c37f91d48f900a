// Stand-in for the commercial JIDE Charts class ChartPoint (not on Maven Central): an (x, y) point of a chart series.
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

public class ChartPoint implements Chartable, Highlightable {

    private final RealPosition x;
    private final RealPosition y;
    private Highlight highlight;

    public ChartPoint(Number x, Number y) {
        this.x = new RealPosition(x.doubleValue());
        this.y = new RealPosition(y.doubleValue());
    }

    public ChartPoint(double x, double y) {
        this.x = new RealPosition(x);
        this.y = new RealPosition(y);
    }

    public Positionable getX() {
        return x;
    }

    public Positionable getY() {
        return y;
    }

    public Highlight getHighlight() {
        return highlight;
    }

    public void setHighlight(Highlight highlight) {
        this.highlight = highlight;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
