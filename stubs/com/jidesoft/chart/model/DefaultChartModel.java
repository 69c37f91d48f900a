// Stand-in for the commercial JIDE Charts class DefaultChartModel (not on Maven Central): a named list of chart points that tells its listeners when it changes.
package com.jidesoft.chart.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class DefaultChartModel implements ChartModel {

    private String name;
    private final List<Chartable> points = new ArrayList<>();
    private final EventListenerList listeners = new EventListenerList();

    public DefaultChartModel() {
        this("");
    }

    public DefaultChartModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        fireChanged();
    }

    public int getPointCount() {
        return points.size();
    }

    public Chartable getPoint(int index) {
        return points.get(index);
    }

    public void addPoint(Chartable point) {
        points.add(point);
        fireChanged();
    }

    public void addPoint(double x, double y) {
        addPoint(new ChartPoint(x, y));
    }

    public void removePoint(int index) {
        points.remove(index);
        fireChanged();
    }

    public void clearPoints() {
        points.clear();
        fireChanged();
    }

    public Iterator<Chartable> iterator() {
        return new ArrayList<>(points).iterator();
    }

    public void addChartModelListener(ChangeListener listener) {
        listeners.add(ChangeListener.class, listener);
    }

    public void removeChartModelListener(ChangeListener listener) {
        listeners.remove(ChangeListener.class, listener);
    }

    protected void fireChanged() {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listeners.getListeners(ChangeListener.class)) {
            l.stateChanged(e);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
