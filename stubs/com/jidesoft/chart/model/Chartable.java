// Stand-in for the commercial JIDE Charts interface Chartable (not on Maven Central): a point a chart can plot.
package com.jidesoft.chart.model;

import com.jidesoft.range.Positionable;

public interface Chartable {

    Positionable getX();

    Positionable getY();
}
