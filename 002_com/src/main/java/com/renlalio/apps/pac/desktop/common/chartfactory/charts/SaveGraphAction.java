package com.renlalio.apps.pac.desktop.common.chartfactory.charts;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;
import com.jidesoft.chart.util.ChartUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import javax.swing.JOptionPane;

/**
 * There is one shared instance. Each getInstance call binds it to the chart given in that call.
 */
@SuppressWarnings("serial")
public class SaveGraphAction extends AppAction {

	private static SaveGraphAction instance = null;
	private AbstractTagChart chart = null;

	/**
	 * Returns the shared <code>SaveGraphAction</code>, creating it on first
	 * use and binding it to the given chart
	 * 
	 * @param chart
	 *            the chart to provide to the action
	 */
	public static synchronized SaveGraphAction getInstance(
			AbstractTagChart chart) {
		if (instance == null)
			instance = new SaveGraphAction(chart);
		instance.chart = chart;
		return instance;
	}

	/**
	 * Constructor for the <code>SaveGraphAction</code> class
	 * 
	 * @param chart
	 *            the chart to provide to the action
	 */
	private SaveGraphAction(AbstractTagChart chart) {
		super("Save Graph");
		this.chart = chart;
	}

	/**
	 * Saves the current graph to the project directory in PNG format
	 * 
	 * @param e
	 *            the details of an action
	 */
	@Override
	public void performAction(ActionEvent e) {

		Calendar calendar = Calendar.getInstance();

		// The name uses the date and the 24-hour clock with unpadded fields, so
		// 15:07:09 on 2 March 2024 gives exporteddata.2024.3.2.15.7.9.png.
		String filename = "exporteddata." + calendar.get(Calendar.YEAR) + "."
				+ (calendar.get(Calendar.MONTH) + 1) + "."
				+ calendar.get(Calendar.DAY_OF_MONTH) + "."
				+ calendar.get(Calendar.HOUR_OF_DAY) + "."
				+ calendar.get(Calendar.MINUTE) + "."
				+ calendar.get(Calendar.SECOND) + ".png";
		try {
			// save to the project dir

			File outputFile = new File(AppSettings.getProjectDir(), filename);
			// A write failure is printed to the console and shown to the user.
			ChartUtils.writePngToFile(this.chart, outputFile);

			JOptionPane.showMessageDialog(UiUtils.mainFrame(),
					"Saved to: '" + outputFile + "'", "Graph Saved",
					JOptionPane.INFORMATION_MESSAGE);
		} catch (IOException e1) {
			e1.printStackTrace();
			JOptionPane.showMessageDialog(UiUtils.mainFrame(),
					"Could not save graph: " + e1.getMessage(), "Graph Not Saved",
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
