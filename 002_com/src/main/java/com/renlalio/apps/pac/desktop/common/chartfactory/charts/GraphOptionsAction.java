package com.renlalio.apps.pac.desktop.common.chartfactory.charts;

import com.renlalio.apps.ui.AppAction;

import java.awt.event.ActionEvent;

import unnamed.LegacyErrorLogger;

/**
 * There is one shared instance, bound to the chart given on the most recent call.
 */
@SuppressWarnings("serial")
public class GraphOptionsAction extends AppAction {

	private static GraphOptionsAction instance = null;
	private AbstractTagChart chart = null;

	/**
	 * Returns the shared <code>GraphOptionsAction</code>, creating it for the
	 * given chart on first use
	 * 
	 * @param chart
	 *            the chart to provide to the action
	 */
	public static synchronized GraphOptionsAction getInstance(
			AbstractTagChart chart) {
		if (instance == null)
			instance = new GraphOptionsAction(chart);
		else
			instance.chart = chart;
		return instance;
	}

	/**
	 * Constructor for the <code>GraphOptionsAction</code> class
	 * 
	 * @param chart
	 *            the chart to provide to the action
	 */
	private GraphOptionsAction(AbstractTagChart chart) {
		super("Graph Options...");
		this.chart = chart;
	}

	/**
	 * Brings up a settings dialog for editing settings relating to the
	 * current graph
	 * 
	 * @param e
	 *            the details of an action
	 */
	@Override
	public void performAction(ActionEvent e) {
		// Any failure from the settings dialog is logged, not passed on to the caller.
		try {
			this.chart.showSettingsDialog();
		} catch (Exception e1) {
			LegacyErrorLogger.logError(e1);
		}
	}
}
