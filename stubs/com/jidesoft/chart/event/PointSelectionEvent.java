// Stand-in for the commercial JIDE Charts class PointSelectionEvent (not on Maven Central): a click on a chart.
package com.jidesoft.chart.event;

import java.awt.Point;

public class PointSelectionEvent extends ChartSelectionEvent {

    private final Point location;

    public PointSelectionEvent(Object source, Point location) {
        super(source);
        this.location = location;
    }

    public Point getLocation() {
        return location;
    }
}
