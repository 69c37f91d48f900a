/*
 * Base for Swing panels that wrap a JFreeChart XY plot, holding one XYSeries per legend entry in
 * an XYSeriesCollection. Subclasses supply the range bounds, the renderer, the gridline setting
 * and addRecord. The constructor only builds the dataset, so a subclass must call createChartPanel
 * before using the methods that dereference chartPanel. Legend entries must be TagSeries, and
 * their order matches series index and paint colour. Record indices come from nextRecordIndex,
 * counting up from 1 until resetRecordCount.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.common.model.histogram.AdcHistogramRecord;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Vector;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.general.Dataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import unnamed.ResourceLoader;

public abstract class AbstractHistogramPanel extends JPanel {
	protected final String resourceBase = "apps/uilabels/AdcHistogram";
	/**
	 * These values are read once from AdcSystem when the class loads; subclasses use maxRecords to
	 * cap record indices.
	 */
	public static final int maxRecords = AdcSystem.getHistoryCount();
	public static final int domainMin = AdcSystem.getItemsPerPage();
	protected final boolean tickLabelsVisible = AdcSystem.isTickerVisible();
	protected final int unusedInt = AdcSystem.getDelayFactor();
	/**
	 * Upper end of both domain axes: the fixed axis spans 1 to domainMax, and the auto axis shows
	 * a window of that width.
	 */
	public static final int domainMax = AdcSystem.getMaxSamples();

	private XYSeriesCollection dataset = null;
	private Vector legends = null;
	private ChartPanel chartPanel = null;
	private int counter = 0;
	/**
	 * Last index handed out by nextRecordIndex; 0 means none has been handed out yet.
	 */
	private int recordCount = 0;

	/**
	 * Both axes are rebuilt on each createAxes call, so selectDomainAxis installs new axis objects
	 * every time.
	 */
	private NumberAxis autoDomainAxis = null;
	private NumberAxis fixedDomainAxis = null;

	public AbstractHistogramPanel(Vector legends) {
		super(new BorderLayout());
		setOpaque(false);
		resetSeries(legends);
	}

	/**
	 * Replaces the dataset with a new empty collection and adds one series per legend; the plot
	 * keeps showing the old dataset until configurePlot or clearSeries sets the new one.
	 */
	public void resetSeries(Vector legends) {
		this.legends = legends;
		dataset = new XYSeriesCollection();
		if (legends != null) {
			addSeriesFromLegends(legends);
		}
	}

	private void addSeriesFromLegends(Vector legends) {
		for (int i = 0; i < legends.size(); i++) {
			// Each entry must be a TagSeries; its tag name becomes the series key.
			TagSeries key = (TagSeries)legends.elementAt(i);
			addSeries(key.getTagName());
		}
	}

	protected ChartPanel getChartPanel() {
		return chartPanel;
	}

	/**
	 * Pre-increment: the first call returns 1, which matches the fixed domain axis lower bound of
	 * 1.
	 */
	protected int nextRecordIndex() {
		return ++recordCount;
	}

	public abstract void addRecord(AdcHistogramRecord record);

	public void addSeries(String key) {
		XYSeries series = new XYSeries(key);
		dataset.addSeries(series);
	}

	public Dataset getDataset() {
		return dataset;
	}

	public void setDataset(Dataset dataset) {
		// Only an XYSeriesCollection is accepted; any other Dataset throws ClassCastException.
		this.dataset = (XYSeriesCollection)dataset;
	}

	/**
	 * Points the plot at the current dataset and the fixed domain axis, installs a new renderer
	 * from the subclass and applies the gridline choice. The range axis is created only when none
	 * exists, so a reconfigure keeps the existing range axis and its bounds. createAxes must have
	 * run first, or the domain axis is null.
	 */
	protected XYPlot configurePlot(XYPlot plot) {
		// store the data in the plot
		plot.setDataset(dataset);

		// set the x-axis
		plot.setDomainAxis(fixedDomainAxis);

		// set the background colors for the plot
		plot.setBackgroundPaint(Color.BLACK);

		// create the renderer for the data points
		plot.setRenderer(createRenderer());

		plot.setRangeGridlinesVisible(isRangeGridlinesVisible());
		// create the y-axis to show the amplitude

		if (plot.getRangeAxis() == null) {
			// Integer ticks with hidden labels and auto range turned off, so the y bounds stay at
			// getRangeBounds until changed explicitly.
			NumberAxis range = new NumberAxis();
			range.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			range.setTickLabelsVisible(false);
			range.setAutoRange(false);
			Range rangeBounds = getRangeBounds();
			range.setRange(rangeBounds.getLowerBound(), rangeBounds.getUpperBound());
			plot.setRangeAxis(range);
		}
		return plot;
	}

	/**
	 * createAxes runs first because configurePlot installs fixedDomainAxis.
	 */
	protected void createChartPanel() {
		createAxes();
		XYPlot plot = configurePlot(new XYPlot());
		JFreeChart chart = new JFreeChart(null, // title
				JFreeChart.DEFAULT_TITLE_FONT, // title font
				plot, // plot
				false); // do not create legend

		chartPanel = new HistogramChartPanel(chart);
		add(chartPanel, BorderLayout.CENTER);
	}

	protected void createAxes() {
		autoDomainAxis = new NumberAxis();
		autoDomainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		autoDomainAxis.setTickLabelsVisible(tickLabelsVisible);
		autoDomainAxis.setFixedAutoRange(domainMax);
		autoDomainAxis.setLabel(ResourceLoader.getBundleString(resourceBase, "DOMAIN_LBL"));

		fixedDomainAxis = new NumberAxis();
		fixedDomainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		fixedDomainAxis.setTickLabelsVisible(tickLabelsVisible);
		fixedDomainAxis.setRange(1.0d, domainMax);
		fixedDomainAxis.setLabel(ResourceLoader.getBundleString(resourceBase, "DOMAIN_LBL"));
	}

	protected abstract Range getRangeBounds();

	protected abstract XYItemRenderer createRenderer();

	/**
	 * Series i gets the colour of legend entry i; the renderer is returned unchanged when legends
	 * are null.
	 */
	protected XYItemRenderer configureRenderer(Object rendererObject) {
		XYItemRenderer rendered = (XYItemRenderer)rendererObject;
		if (legends != null && rendered != null) {
			for (int i = 0; i < legends.size(); i++) {
				TagSeries key = (TagSeries)legends.elementAt(i);
				rendered.setSeriesPaint(i, key.getColor());
			}
		}
		return rendered;
	}

	public void reconfigurePlot() {
		XYPlot plot = (XYPlot)chartPanel.getChart().getPlot();
		configurePlot(plot);
		// Captured before restoreAutoBounds so it can be reapplied afterwards.
		Range rangeBounds = plot.getRangeAxis().getRange();
		// After reconfiguring, the chart panel restores its auto bounds: the domain fits the data,
		// while the range keeps the configured bounds.
		chartPanel.restoreAutoBounds();
		plot.getRangeAxis().setRange(rangeBounds);
	}

	/**
	 * Goes back to the fixed domain axis, resets the range to the subclass bounds and removes
	 * every series; series must be added again before addRecord indexes into them.
	 */
	public void clearSeries() {
		selectDomainAxis(false);
		XYPlot plot = (XYPlot)chartPanel.getChart().getPlot();
		plot.getRangeAxis().setRange(getRangeBounds());
		dataset.removeAllSeries();
		plot.setDataset(dataset);
	}

	/**
	 * Rebuilds both axes, then installs autoDomainAxis when the argument is true and
	 * fixedDomainAxis when it is false.
	 */
	public void selectDomainAxis(boolean fixed) {
		createAxes();
		((XYPlot)chartPanel.getChart().getPlot()).setDomainAxis(fixed ? autoDomainAxis : fixedDomainAxis);
	}

	protected abstract boolean isRangeGridlinesVisible();

	public void setRangeBounds(double lower, double upper) {
		((XYPlot)chartPanel.getChart().getPlot()).getRangeAxis().setRange(lower, upper);
	}

	public JFreeChart getChart2() {
		return chartPanel.getChart();
	}

	public void setLegends(Vector legends) {
		this.legends = legends;
	}

	public Vector getLegends() {
		return legends;
	}

	/**
	 * The next call to nextRecordIndex returns 1 again; points already in the series are kept.
	 */
	public void resetRecordCount() {
		recordCount = 0;
	}
}
