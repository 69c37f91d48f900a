// Stand-in for the commercial JIDE Charts class PointSelection (not on Maven Central): the point of a series nearest a spot, and how far it is.
package com.jidesoft.chart.event;

import com.jidesoft.chart.model.Chartable;

public class PointSelection {

    private final Chartable selected;
    private final double distance;

    public PointSelection(Chartable selected, double distance) {
        this.selected = selected;
        this.distance = distance;
    }

    public Chartable getSelected() {
        return selected;
    }

    /** The distance in pixels. */
    public double getDistance() {
        return distance;
    }
}
