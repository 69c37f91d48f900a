// Stand-in for the commercial JIDE Charts class RectangleSelectionEvent (not on Maven Central): a rectangle dragged out on a chart.
package com.jidesoft.chart.event;

import java.awt.Rectangle;

public class RectangleSelectionEvent extends ChartSelectionEvent {

    private final Rectangle location;

    public RectangleSelectionEvent(Object source, Rectangle location) {
        super(source);
        this.location = location;
    }

    /** The rectangle, in the chart's pixels. */
    public Rectangle getLocation() {
        return location;
    }
}
