/*
 * Menu action that copies the chart's rendered image to the system clipboard through ChartUtils.
 * One shared instance is made on the first getInstance call and keeps that call's chart; later
 * calls return it unchanged.
 */
package com.renlalio.apps.pac.desktop.common.chartfactory.charts;

import com.renlalio.apps.ui.ActionBase;
import com.jidesoft.chart.util.ChartUtils;

import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;

public class CopyGraphAction extends ActionBase {

	private static CopyGraphAction instance = null;

	private GraphChart chart = null;
	private PageFormat pageFormat = null;

	public static synchronized CopyGraphAction getInstance(GraphChart chart) {
		if (instance == null) {
			instance = new CopyGraphAction(chart);
		}
		return instance;
	}

	private CopyGraphAction(GraphChart chart) {
		super("Copy Graph");
		this.chart = chart;
	}

	@Override
	public void performAction(ActionEvent e) {
		ChartUtils.copyImageToClipboard(chart);
	}

}
