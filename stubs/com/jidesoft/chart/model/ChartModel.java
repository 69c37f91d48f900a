// Stand-in for the commercial JIDE Charts interface ChartModel (not on Maven Central): a named series of points.
package com.jidesoft.chart.model;

import javax.swing.event.ChangeListener;

public interface ChartModel extends Iterable<Chartable> {

    String getName();

    int getPointCount();

    Chartable getPoint(int index);

    void addChartModelListener(ChangeListener listener);

    void removeChartModelListener(ChangeListener listener);
}
