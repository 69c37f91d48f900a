/*
 * Asks the user for a PNG file name in the project directory, writes the chart image there, then
 * confirms the saved path in a message box. Like the other chart actions, it is a single shared
 * instance bound to the chart of the first getInstance call.
 */
package com.renlalio.apps.pac.desktop.common.chartfactory.charts;

import com.renlalio.apps.ui.ActionBase;
import com.renlalio.apps.ui.FileChooser;
import com.renlalio.apps.util.AppPreferences;
import com.renlalio.apps.util.WindowUtil;
import com.jidesoft.chart.util.ChartUtils;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import unnamed.ResourceLoader;

public class SaveGraphAction extends ActionBase {

	private static SaveGraphAction instance = null;

	private GraphChart chart = null;

	public static synchronized SaveGraphAction getInstance(GraphChart chart) {
		if (instance == null) {
			instance = new SaveGraphAction(chart);
		}
		return instance;
	}

	private SaveGraphAction(GraphChart chart) {
		super("Save Graph...");
		this.chart = chart;
	}

	@Override
	public void performAction(ActionEvent e) {
		FileChooser fc = new FileChooser(AppPreferences.getProjectDir(), ResourceLoader.loadImageFromResource("apps/images/save.png"));
		final String extension = ".png";
		FileFilter filter = new FileFilter() {
			@Override
			public boolean accept(File file) {
				// Shows folders so the user can navigate, and only files ending in .png, ignoring
				// case.
				return file != null && (file.isDirectory() || file.getName().toLowerCase().endsWith(extension));
			}

			@Override
			public String getDescription() {
				return "Graphics File (*" + extension + ")";
			}

		};
		fc.setFileFilter(filter);
		Calendar cal = GregorianCalendar.getInstance();
		// Suggests a name built from the 12-hour clock without zero padding, so 3:07:09 gives
		// exporteddata.3.7.9.png.
		fc.setSelectedFile(new File(AppPreferences.getProjectDir(), "exporteddata." + cal.get(Calendar.HOUR) + "." + cal.get(Calendar.MINUTE) + "." + cal.get(Calendar.SECOND) + extension));
		Window parentWindow = WindowUtil.getActiveWindow();
		int choice = fc.showSaveDialog(parentWindow);
		if (choice == JFileChooser.APPROVE_OPTION) {

			File file = fc.getSelectedFile();
			String name = file.getName();
			// Adds the extension when it is missing, so "chart" is saved as "chart.png" while
			// "chart.PNG" is kept as typed.
			if (!name.toLowerCase().endsWith(extension)) {
				file = new File(file.getParent(), name + extension);
			}
			
			try {
				ChartUtils.writePngToFile(chart, file);
				JOptionPane.showMessageDialog(parentWindow, "Saved to: '" + file + "'", "Graph Saved", JOptionPane.INFORMATION_MESSAGE);
			} catch (IOException e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(parentWindow, "Could not save to: '" + file + "'\n" + e1.getMessage(), "Graph Not Saved", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

}
