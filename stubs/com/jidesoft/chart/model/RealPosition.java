// Part of the stand-in for the commercial JIDE Charts model (not on Maven Central): a coordinate of a chart point.
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

public class RealPosition implements Positionable {

    private final double position;

    public RealPosition(double position) {
        this.position = position;
    }

    public double position() {
        return position;
    }

    public int compareTo(Positionable other) {
        return Double.compare(position, other.position());
    }

    @Override
    public String toString() {
        return String.valueOf(position);
    }
}
