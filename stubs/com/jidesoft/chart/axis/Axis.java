// Stand-in for the commercial JIDE Charts class Axis (not on Maven Central): the range one direction of a chart shows, with its ticks and labels.
package com.jidesoft.chart.axis;

import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

public class Axis {

    private Range<?> range;
    private boolean visible = true;
    private boolean ticksVisible = true;
    /** Set when the range was given rather than worked out by the chart. */
    private boolean manual;
    private Range<?> lastAutoRange;

    public Axis() {
        this(new NumericRange(0, 1));
    }

    public Axis(Range<?> range) {
        this.range = range;
    }

    public Range<?> getRange() {
        return range;
    }

    /** Shows this range; the chart no longer ranges the axis itself unless it is the range it last gave. */
    public void setRange(Range<?> range) {
        this.range = range;
        manual = range != lastAutoRange;
    }

    /** The range shown now. */
    public Range<?> getOutputRange() {
        return range;
    }

    /** Used by the chart when it works the range out from its data. */
    public void setAutoRange(Range<?> range) {
        this.range = range;
        this.lastAutoRange = range;
    }

    public boolean isManualRange() {
        return manual;
    }

    public double minimum() {
        return range.minimum();
    }

    public double maximum() {
        return range.maximum();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isTicksVisible() {
        return ticksVisible;
    }

    public void setTicksVisible(boolean ticksVisible) {
        this.ticksVisible = ticksVisible;
    }

    /** The label of a tick at this value. */
    public String format(double value) {
        if (Math.abs(value) >= 1000 || value == Math.rint(value)) {
            return String.valueOf(Math.round(value));
        }
        return String.format("%.3g", value);
    }

    /** A new range of the same kind as this axis's. */
    public Range<?> createRange(double min, double max) {
        return new NumericRange(min, max);
    }
}
