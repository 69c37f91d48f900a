/*
 * Shows histograms of word (numeric input) samples for three channels on a chart with a slider,
 * and reads off the value under a crosshair. It supplies the base class with its chart, protocol
 * labels, data object, sample kind and sample unit. Each form reset fixes the chart's range,
 * styles a red domain crosshair and registers this panel as the chart's progress listener. After
 * every finished redraw, chartProgress looks up the crosshair's x value in each series and writes
 * the matching y value into that channel's input panel. It then moves the slider to the crosshair.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.histogram.AdcPlcHistogramData;
import com.renlalio.common.model.histogram.AdcPlcWordHistogramData;
import com.renlalio.common.model.project.AdcProject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.AbstractButton;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.event.ChartProgressEvent;
import org.jfree.chart.event.ChartProgressListener;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import unnamed.HelpManager;
import unnamed.ResourceLoader;
import unnamed.DataArrayKind;

public class WordHistogramPanel extends AbstractHistogramPanel2 implements FocusListener, ChartProgressListener {

    public static final DataArrayKind dataType = DataArrayKind.NUMBER_IN;
    /**
     * chartProgress builds fixed three-slot series and index arrays, so changing this count alone
     * would not extend the per-channel amplitude readout.
     */
    private static final int CHANNEL_COUNT = 3;

    public WordHistogramPanel() {
        super(CHANNEL_COUNT);
        init();
    }

    private void init() {
    }

    @Override
    protected AbstractHistogramPanel createChart() {
        return new SliderHistogramPanel();
    }

    @Override
    protected String[] getProtocolLabels() {
        return new String[]{ResourceLoader.getBundleString("apps/uilabels/AdcHistogram", "LIFO"), ResourceLoader.getBundleString("apps/uilabels/AdcHistogram", "FIFO"), ResourceLoader.getBundleString("apps/uilabels/AdcHistogram", "WORDHISTO_COLLECT_N_SAMPLES")};
    }

    @Override
    protected AdcPlcHistogramData createPlcHistogramData() {
        return new AdcPlcWordHistogramData();
    }

    @Override
    public int getHistogramDataType() {
        return 1;
    }

    @Override
    protected DataArrayKind getSampleDataType() {
        return dataType;
    }

    @Override
    protected XYSeriesCollection filterSeries(XYSeriesCollection series) {
        return series;
    }

    /**
     * @return true if the current project has word histogram data
     */
    @Override
    protected boolean isOpenAllowed() {
        boolean isAllowed = false;
        AdcProject prj = ProjectManager.getCurrentProject();

        if (prj != null) {
            // Opening is refused when no project is loaded or when the project holds no word
            // histogram data.
            isAllowed = !prj.getWordHistogramData().isEmpty();
        }
        return isAllowed;
    }

    @Override
    protected void resetForm() {
        super.resetForm();
        AbstractHistogramPanel chart = getChart();

        if (chart != null) {
            chart.setRangeBounds(0.0, 4095);
            // This registration is what makes chartProgress run after each redraw of the chart.
            chart.getChart2().addProgressListener(this);
            XYPlot plot = chart.getChart2().getXYPlot();
            plot.setDomainCrosshairVisible(true);
            plot.setRangeCrosshairVisible(false);
            plot.setDomainCrosshairStroke(new BasicStroke(3));
            plot.setDomainCrosshairPaint(Color.red);
        }
    }

    @Override
    protected boolean allowsChannelEdit() {
        return true;
    }

    @Override
    protected void styleHelpButton(AbstractButton helpBtn) {
        HelpManager.bindHelpButton(this, helpBtn, "WORD_HISTOGRAM");
    }

    @Override
    protected String getSampleUnit() {
        return "msecs (1-65535)";
    }

    @Override
    public void focusGained(FocusEvent fe) {
    }

    @Override
    public void focusLost(FocusEvent fe) {
    }

    /**
     * Every progress event type other than DRAWING_FINISHED is ignored, so the readout only
     * updates once the crosshair position is final.
     */
    public void chartProgress(ChartProgressEvent cpe) {
        if (cpe.getType() == ChartProgressEvent.DRAWING_FINISHED) {

            AbstractHistogramPanel chart = getChart();
            if (chart == null) {
                return;
            }
            JFreeChart jChart = chart.getChart2();
            if (jChart == null) {
                return;
            }
            XYPlot plot = jChart.getXYPlot();
            // The cast truncates toward zero, so a crosshair at 12.7 looks up bin 12; a bin that a
            // series does not contain gives an index of -1.
            Integer bin = new Integer((int) plot.getDomainCrosshairValue());
            int numSeries = plot.getDataset().getSeriesCount();

            // All channels are cleared first, so a channel whose series has no point at this bin
            // ends up blank instead of keeping an old amplitude.
            HistogramInputPanel[] channels = getChannels();
            for (HistogramInputPanel channel : channels) {
                if (channel != null) {
                    channel.clearAmplitude();
                }
            }

            XYSeriesCollection dataset = (XYSeriesCollection) chart.getDataset();
            // Series past the dataset's count stay null, and the next line turns a null series
            // into index -1 so that channel is skipped.
            XYSeries series[] = new XYSeries[]{(numSeries <= 0) ? null : dataset.getSeries(1 - 1), (numSeries <= 1) ? null : dataset.getSeries(2 - 1), (numSeries <= 2) ? null : dataset.getSeries(3 - 1)};
            int binIdx[] = new int[]{(series[0] == null) ? -1 : series[0].indexOf(bin), (series[1] == null) ? -1 : series[1].indexOf(bin), (series[2] == null) ? -1 : series[2].indexOf(bin)};

            Vector seriesIdx;
            // The legend tag list sets how many channels are visited; each position pairs a
            // series, its bin index and the channel panel with the same number.
            if ((seriesIdx = getLegendTags()) != null) {
                for (int seriesNum = 0; seriesNum < seriesIdx.size(); seriesNum++) {
                    if (binIdx[seriesNum] >= 0) {
                        ((TagSeries) seriesIdx.get(seriesNum)).getOffset();
                        // Shows the y value at the found bin. For example, if series 0 holds (12,
                        // 350.0), channel 0 gets an amplitude of 350.0.
                        channels[seriesNum].setAmplitude(series[seriesNum].getDataItem(binIdx[seriesNum]).getYValue());
                    }
                }
            }

            ((SliderHistogramPanel) chart).syncSliderToValue(plot.getDomainCrosshairValue());
        }
    }
}
