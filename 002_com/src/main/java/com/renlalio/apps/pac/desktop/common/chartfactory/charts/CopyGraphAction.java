package com.renlalio.apps.pac.desktop.common.chartfactory.charts;

import com.renlalio.apps.ui.AppAction;
import com.jidesoft.chart.util.ChartUtils;

import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;

/**
 * There is one shared instance. Each getInstance call binds it to the chart given in that call.
 */
@SuppressWarnings("serial")
public class CopyGraphAction extends AppAction {

	private static CopyGraphAction instance = null;
	private AbstractTagChart chart = null;
	private PageFormat pageFormat = null;

	/**
	 * Returns the shared <code>CopyGraphAction</code>, creating it on first
	 * use and binding it to the given chart
	 * 
	 * @param chart
	 *            the chart to provide to the action
	 */
	public static synchronized CopyGraphAction getInstance(
			AbstractTagChart chart) {
		if (instance == null)
			instance = new CopyGraphAction(chart);
		instance.chart = chart;
		return instance;
	}

	/**
	 * Constructor for the <code>CopyGraphAction</code> class
	 * 
	 * @param chart
	 *            the chart to provide to the action
	 */
	private CopyGraphAction(AbstractTagChart chart) {
		super("Copy Graph");
		this.chart = chart;
	}

	/**
	 * Writes the current chart to an image in the system clipboard
	 * 
	 * @param ae
	 *            the details of an action
	 */
	@Override
	public void performAction(ActionEvent ae) {
		// Puts the chart on the system clipboard as an image.
		ChartUtils.copyImageToClipboard(this.chart);
	}
}
