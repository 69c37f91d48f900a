/*
 * GraphChart variant whose value axis spans 0 to 5000 and whose time axis starts as an empty range
 * at the current time.
 */
package com.renlalio.apps.pac.desktop.common.chartfactory.charts;

import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.TimeAxis;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.TimeRange;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

public class RangeGraphChart extends AbstractTagChart {

	private NumericRange xRange = null;
	private TimeRange timeRange = null;

	public RangeGraphChart(String chartName) {
		super(chartName);
	}

	protected void initChart() {

		xRange = new NumericRange(0, 5000);
		timeRange = new TimeRange(System.currentTimeMillis(), System.currentTimeMillis());
		xAxis = new TimeAxis(timeRange);
		yAxis = new Axis(xRange);

		// The axes are assigned before the parent's setup runs, so that setup finds them already
		// set.
		super.initChart();

	}
	
	/**
	 * Reports that a page exists without drawing anything on it.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		return Printable.PAGE_EXISTS;

	}

}
