/*
 * Opens the chart's options dialog from a menu; the shared instance is built once and stays bound
 * to the first chart passed. Any exception from the dialog goes to ErrorLog instead of reaching
 * the caller.
 */
package com.renlalio.apps.pac.desktop.common.chartfactory.charts;

import com.renlalio.apps.ui.ActionBase;

import java.awt.event.ActionEvent;

import unnamed.ErrorLog;

public class GraphOptionsAction extends ActionBase {

	private static GraphOptionsAction instance = null;

	private GraphChart chart = null;

	public static synchronized GraphOptionsAction getInstance(GraphChart chart) {
		if (instance == null) {
			instance = new GraphOptionsAction(chart);
		}
		return instance;
	}

	private GraphOptionsAction(GraphChart chart) {
		super("Graph Options...");
		this.chart = chart;
	}

	@Override
	public void performAction(ActionEvent e) {
		try {
			chart.showOptionsDialog();
		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

}
