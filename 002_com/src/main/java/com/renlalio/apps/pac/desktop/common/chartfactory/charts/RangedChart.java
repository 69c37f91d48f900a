package com.renlalio.apps.pac.desktop.common.chartfactory.charts;

import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.TimeAxis;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.TimeRange;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

public class RangedChart extends AbstractTagChart {

	/**
	 * Ranges backing the Y and X axes
	 */
	private NumericRange valueRange = null;

	private TimeRange timeRange = null;

	/**
	 * Constructor for the <code>RangedChart</code> class
	 * 
	 * @param fileStem
	 *            passed on to the base chart
	 */
	public RangedChart(String fileStem) {
		super(fileStem);

	}

	/**
	 * Initializes panel with the chart.
	 */
	@Override
	protected void initChart() {
		// The axes are assigned before the base initChart runs, so they are already set when it
		// executes.
		this.valueRange = new NumericRange(0, 5000);
		// The time range starts empty, at the current moment.
		this.timeRange = new TimeRange(System.currentTimeMillis(),
				System.currentTimeMillis());
		super.xAxis = new TimeAxis(timeRange);
		super.yAxis = new Axis(valueRange);

		super.initChart();
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		// Reports the page as existing without drawing anything.
		return Printable.PAGE_EXISTS;
	}

}
