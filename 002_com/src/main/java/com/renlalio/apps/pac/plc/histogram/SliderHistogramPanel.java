/*
 * Plots histogram records as series against a fixed range axis, with a slider under the chart that
 * places the domain crosshair. stateChanged maps slider positions 0 to 100 linearly onto the
 * current domain axis range. syncSliderToValue maps a domain value back to a slider position
 * without triggering that mapping again. addRecord adds one x index per record, with one y value
 * for each legend that has a tag.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.apps.ui.ColorPalette;
import com.renlalio.common.model.histogram.AdcHistogramRecord;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Vector;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.SliderUI;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import unnamed.ResourceLoader;
import unnamed.TagUtils;

/**
 * Histogram panel with a slider that moves the domain crosshair.
 */
public class SliderHistogramPanel extends AbstractHistogramPanel implements ChangeListener {

	/**
	 * getRangeBounds returns these fixed bounds for the range axis.
	 */
	private final double minValue = 0.0;
	private final double maxValue = 4095.0;
	private JSlider slider = null;

	public SliderHistogramPanel() {
		this(new Vector());
	}

	public SliderHistogramPanel(Vector legends) {
		super(legends);
		createChartPanel();
		XYPlot plot = getChartPanel().getChart().getXYPlot();
		plot.setBackgroundPaint(Color.BLACK);
		NumberAxis axis = (NumberAxis) plot.getRangeAxis();
		axis.setTickLabelsVisible(true);
		axis.setLabel(ResourceLoader.getBundleString("apps/uilabels/AdcHistogram", "RANGE_LBL"));
		// The slider runs from 0 to 100 and starts at 50; its value is read as a percentage of the
		// domain axis length.
		slider = new JSlider(0, 100, 50);
		slider.setOpaque(false);
		slider.setBackground(ColorPalette.Rgb_204_204_204);
		slider.setPaintLabels(false);
		slider.setPaintTicks(false);
		slider.setPaintTrack(false);
		slider.setUI((SliderUI) AdcHistoSliderUI.createUI(slider));
		slider.addChangeListener(this);
		add(slider, BorderLayout.SOUTH);
	}

	@Override
	protected XYItemRenderer createRenderer() {
		return configureRenderer(new StandardXYItemRenderer());
	}

	@Override
	public void addRecord(AdcHistogramRecord record) {
		// The same index is the x value for every series of this record; records whose index
		// exceeds maxRecords are ignored.
		int index = nextRecordIndex();
		if (record != null && index <= maxRecords) {
			int[] data = record.getDataValues();
			Vector legends = getLegends();
			XYSeriesCollection dataset = (XYSeriesCollection) getDataset();
			// With legends, data value i goes to series i under legend i; without them, the count
			// comes from the dataset, but nothing is added because there is no tag.
			int count = legends != null ? legends.size() : dataset.getSeriesCount();
			for (int i = 0; i < count; i++) {
				TagSeries legend = legends != null ? (TagSeries) legends.elementAt(i) : null;
				XYSeries series = dataset.getSeries(i);
				AdcAbstractTag tag = legend != null ? legend.getTag() : null;
				if (tag != null) {
					// For float tags the int holds raw float bits, so Float.intBitsToFloat
					// reinterprets the bits instead of converting the number.
					if (TagUtils.isFloatTag(tag)) {
						series.add(index, Float.intBitsToFloat(data[i]));
					} else {
						series.add(index, data[i]);
					}
				}
			}
		}
	}

	public void stateChanged(ChangeEvent e) {
		int value = slider.getValue();
		XYPlot plot = getChartPanel().getChart().getXYPlot();
		ValueAxis xAxis = plot.getDomainAxis();
		Range xRange = xAxis.getRange();
		// Example: an axis from 100 to 300 with the slider at 25 gives 100 + 0.25 * 200 = 150.
		double cross = xAxis.getLowerBound() + (value / 100.0 * xRange.getLength());
		plot.setDomainCrosshairValue(cross);
	}

	public void syncSliderToValue(double value) {
		XYPlot plot = getChartPanel().getChart().getXYPlot();
		ValueAxis xAxis = plot.getDomainAxis();
		// Inverse of stateChanged: 150 on a 100 to 300 axis gives (150 - 100) / 200 * 100 = 25;
		// the cast truncates toward zero.
		int newValue = (int) ((value - xAxis.getLowerBound()) / xAxis.getRange().getLength() * 100);
		// The listener is removed around setValue so the change does not call stateChanged and
		// move the crosshair to the truncated position.
		slider.removeChangeListener(this);
		slider.setValue(newValue);
		slider.addChangeListener(this);
	}

	/**
	 * Gets the range bounds.
	 *
	 * @return the range bounds
	 */
	@Override
	protected Range getRangeBounds() {
		return new Range(minValue, maxValue);
	}

	/**
	 * Checks if is range gridlines visible.
	 *
	 * @return true, if is range gridlines visible
	 */
	@Override
	protected boolean isRangeGridlinesVisible() {
		return true;
	}
	
}
