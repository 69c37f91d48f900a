/*
 * Wraps a histogram chart so that every zoom, finished drag, or bounds reset ends by shifting the
 * domain axis so it never starts below zero, then dispatches a marker event for the chart.
 * Dragging is tracked by a flag that mouseDragged sets and a non-popup mouseReleased clears, so a
 * plain click does not trigger a refresh. restoreAutoBounds also swaps in a new integer-tick
 * domain axis sized to the plot data. When the plot has no data, that axis falls back to zero
 * through AbstractHistogramPanel.domainMax.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;

public class HistogramChartPanel extends ChartPanel {
    /**
     * Set on every drag event and cleared only by a non-popup release, so one drag produces one
     * refresh.
     */
    private boolean dragged;
    /**
     * Domain range captured at construction and updated when the PROPERTIES action runs.
     */
    private Range lastDomainRange;

    public HistogramChartPanel(JFreeChart chart) {
        // The flags turn off the properties entry, the zoom entries and tooltips, and keep the
        // save and print entries in the popup menu.
        super(chart, false, true, true, false, false);
        // initialize the start domain range
        saveDomainRange();
    }

    public void zoomInDomain(double x, double y) {
        super.zoomInDomain(x, y);

        // keep the domain non-negative and refresh markers
        refreshDomain();
    }

    public void zoomOutDomain(double x, double y) {
        super.zoomOutDomain(x, y);

        // keep the domain non-negative and refresh markers
        refreshDomain();
    }

    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);

        // only do stuff if not in popup and drag ended
        if (!e.isPopupTrigger() && dragged) {
            dragged = false;
            // keep the domain non-negative and refresh markers
            refreshDomain();
        }
    }

    public void mouseDragged(MouseEvent e) {
        super.mouseDragged(e);

        // mark that we are dragging
        dragged = true;
    }

    public void restoreAutoDomainBounds() {
        super.restoreAutoDomainBounds();
        refreshDomain();
    }

    public void restoreAutoRangeBounds() {
        super.restoreAutoRangeBounds();
        refreshDomain();
    }

    public void restoreAutoBounds() {
        super.restoreAutoBounds();

        // replace the domain axis with an integer axis over the data range
        XYPlot plot = this.getChart().getXYPlot();
        // The cast assumes the chart was built with a NumberAxis as its domain axis.
        NumberAxis currAxis = (NumberAxis) plot.getDomainAxis();
        NumberAxis newAxis = new NumberAxis();
        newAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        newAxis.setTickLabelsVisible(currAxis.isTickLabelsVisible());
        Range dataRange = plot.getDataRange(currAxis);
        if (dataRange != null) {
            // The axis starts over the data, for example 3..40, rather than a fixed window.
            newAxis.setRange(dataRange);
        } else {
            newAxis.setRange(new Range(0, AbstractHistogramPanel.domainMax));
        }

        // A fixed auto range keeps the auto-ranged window at domainMax units wide.
        newAxis.setFixedAutoRange(AbstractHistogramPanel.domainMax);
        newAxis.setLabel(currAxis.getLabel());
        // Label and tick visibility are copied first so that replacing the axis keeps how it
        // looks.
        plot.setDomainAxis(newAxis);

        refreshDomain();
    }

    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);

        if (e.getActionCommand().equals("PROPERTIES")) {
            Range range = this.getChart().getXYPlot().getDomainAxis().getRange();
            if (range != lastDomainRange) {
                lastDomainRange = range;
            }
        }
    }

    private void saveDomainRange() {
        lastDomainRange = this.getChart().getXYPlot().getDomainAxis().getRange();
    }

    private void refreshDomain() {
        JFreeChart chart = this.getChart();
        ValueAxis axis = chart.getXYPlot().getDomainAxis();

        // ensure that it never scrolls below 0
        Range range = axis.getRange();
        // Shifts the range rather than clipping it, so the width is kept: a range of -3..10 gives
        // dist 3 and becomes 0..13.
        double dist = 0.0 - range.getLowerBound();
        if (dist > 0) {
            axis.setRange(0, range.getUpperBound() + dist);
        }

        // Dispatched after the clamp so that receivers see the final axis range.
        ViewDispatcher.dispatch(new ViewEvents.MarkerEvent(chart));

    }

}
