/*
 * Histogram panel variant for boolean inputs. It passes 6 to its superclass and uses a
 * SampleHistogramPanel as its chart, bit histogram data objects, three protocol labels and the
 * BIT_HISTOGRAM help key. filterSeries rebuilds a dataset so that each bit's points sit at its own
 * level, the same encoding SampleHistogramPanel uses when it adds records.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.histogram.AdcPlcBitHistogramData;
import com.renlalio.common.model.histogram.AdcPlcHistogramData;
import com.renlalio.common.model.project.AdcProject;

import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;

import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import unnamed.HelpManager;
import unnamed.ResourceLoader;
import unnamed.DataArrayKind;

public class BitHistogramPanel extends AbstractHistogramPanel2 {
	public static final DataArrayKind inputType = DataArrayKind.BOOLEAN_IN;

	public BitHistogramPanel() {
		super(6);
		init();
	}

	private void init() {
	}

	protected AbstractHistogramPanel createChart() {
		return new SampleHistogramPanel();
	}

	protected AdcPlcHistogramData createPlcHistogramData() {
		return new AdcPlcBitHistogramData();
	}

	protected String[] getProtocolLabels() {
		String[] protocolLabels = new String[3];
		protocolLabels[0] = ResourceLoader.getBundleString("apps/uilabels/AdcHistogram", "LIFO");
		protocolLabels[1] = ResourceLoader.getBundleString("apps/uilabels/AdcHistogram", "FIFO");
		protocolLabels[2] = ResourceLoader.getBundleString("apps/uilabels/AdcHistogram", "BITHISTO_COLLECT_N_SAMPLES");
		return protocolLabels;
	}

	/**
	 * Allowed only when a project is open and its bit histogram data is not empty.
	 */
	protected boolean isOpenAllowed() {
		boolean openAllowed = false;
		AdcProject project = ProjectManager.getCurrentProject();
		if (project != null) {
			openAllowed = !project.getBitHistogramData().isEmpty();
		}
		return openAllowed;
	}

	/**
	 * Copies each series, keeping a point at its level when the integer part of y equals that
	 * level and moving it to level minus 0.9 otherwise. The level is 6 minus the legend entry's
	 * offset, or 6 minus the series index when there are no legends. For example, legend offset 2
	 * gives level 4: y 4 stays 4, and y 3.1 (integer part 3) becomes 3.1. The legends must have at
	 * least as many entries as the dataset has series.
	 */
	protected XYSeriesCollection filterSeries(XYSeriesCollection ds) {
		XYSeriesCollection newDs = new XYSeriesCollection();
		if (ds != null) {
			int countIn = ds.getSeriesCount();
			Vector v = getLegendTags();
			for (int i = 0; i < countIn; i++) {
				TagSeries key = v != null ? (TagSeries)v.elementAt(i) : null;
				int offset = 6 - (key != null ? key.getOffset() : i);
				XYSeries seriesIn = ds.getSeries(i);
				XYSeries series = new XYSeries(seriesIn.getKey());
				series.setDescription(seriesIn.getDescription());
				for (XYDataItem item : (List<XYDataItem>) seriesIn.getItems()) {
					series.add(item.getX(), item.getY().intValue() == offset ? offset : offset - 0.9d);
				}
				newDs.addSeries(series);
			}
		}
		return newDs;
	}

	public int getHistogramDataType() {
		return 0;
	}

	protected DataArrayKind getSampleDataType() {
		return inputType;
	}

	protected void resetForm() {
		super.resetForm();
	}

	protected void styleHelpButton(AbstractButton button) {
		HelpManager.bindHelpButton(this, button, "BIT_HISTOGRAM");
	}

	protected String getSampleUnit() {
		// Returned as fixed text, not through ResourceLoader like the protocol labels.
		return "scans (1-65535)"; //$NON-NLS-1$
	}
}
