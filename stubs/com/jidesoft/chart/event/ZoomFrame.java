// Stand-in for the commercial JIDE Charts class ZoomFrame (not on Maven Central): the x and y ranges of one zoom level.
package com.jidesoft.chart.event;

import com.jidesoft.range.Range;

public class ZoomFrame {

    private final Range<?> xRange;
    private final Range<?> yRange;

    public ZoomFrame(Range<?> xRange, Range<?> yRange) {
        this.xRange = xRange;
        this.yRange = yRange;
    }

    public Range<?> getXRange() {
        return xRange;
    }

    public Range<?> getYRange() {
        return yRange;
    }
}
