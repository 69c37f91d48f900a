/*
 * Step-chart panel that adds one point per series for each record, at the next record index, with
 * each series placed in its own band inside the fixed range -0.1 to 6.3. A null record, or one
 * beyond maxRecords, still uses up an index but adds no points.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.common.model.histogram.AdcHistogramRecord;

import java.util.Vector;

import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class SampleHistogramPanel extends AbstractHistogramPanel {
	protected final double lowerBound = -0.1d;
	protected final double upperBound = 6.3d;

	public SampleHistogramPanel() {
		this(new Vector());
	}

	public SampleHistogramPanel(Vector legends) {
		super(legends);
		createChartPanel();
	}

	protected Range getRangeBounds() {
		return new Range(lowerBound, upperBound);
	}

	public void addRecord(AdcHistogramRecord histogramSample) {
		int index = nextRecordIndex();
		if (histogramSample != null && index <= maxRecords) {
			Vector v = getLegends();
			int[] sublist = histogramSample.getDataValues();
			XYSeries series;
			XYSeriesCollection ds = (XYSeriesCollection)getDataset();
			// The series count comes from the legends when present, otherwise from the dataset;
			// sample values are read by series position j.
			int count = v != null ? v.size() : ds.getSeriesCount();
			for (int j = 0; j < count; j++) {
				TagSeries key = v != null ? (TagSeries)v.elementAt(j) : null;
				series = ds.getSeries(j);
				int offset = 6 - (key != null ? key.getOffset() : j);
				// Simplifies to offset times 0.1 plus (value + offset - 1) times 0.9, so value 1
				// lands at offset and value 0 at offset - 0.9. For example, offset 6 gives 6 for a
				// 1 and 5.1 for a 0.
				series.add(index, ((sublist[j] + offset - 1) * 0.9d) + (offset * 0.1d));
			}
		}
	}

	protected boolean isRangeGridlinesVisible() {
		return false;
	}

	protected XYItemRenderer createRenderer() {
		return configureRenderer(new XYStepRenderer());
	}
}
