package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.AppAction;
import com.renlalio.apps.ui.DriveChooser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileFilter;

import unnamed.ResourceLoader;

/**
 * Extends the <code>AppAction</code> class for actions that work with CSV files.
 * 
 *
 */
public abstract class CsvExportAction extends AppAction {

	/**
	 * Constructor.
	 * 
	 * @param text
	 */
	public CsvExportAction(String text) {
		super(text);
	}
	
	/**
	 * Shows a file-choosing dialog.<br>
	 * The value of <code>approveButtonLabel</code> will be displayed on the confirmation button. <br>
	 * The <code>component</code> parameter is any UI component that will be used
	 * to identify the parent <code>Window</code> of the dialog.<br>
	 * A FileFilter will restrict the selection to CSV files (*.csv)<br>
	 * If the user chose a file and did not cancel the dialog, the pathname
	 * of the selected file is returned, ending with ".csv"; otherwise null.
	 * 
	 * @param component
	 * @param csvFileDialogTitle
	 * @param approveButtonLabel
	 * @param selectedIcon
	 */
	protected String chooseCsvFile(Component component, String csvFileDialogTitle, String approveButtonLabel, String selectedIcon) {
		// selectedIcon is a file name resolved under apps/images/.
		DriveChooser fc = new DriveChooser(null, ResourceLoader.loadImageResource("apps/images/" + selectedIcon));
		fc.setDialogTitle(csvFileDialogTitle);
		fc.setFileFilter(fileFilter);
		// owner is null when no Window ancestor is found, and the dialog then opens without a
		// parent.
		Window owner = findWindow(component);
		int result = fc.showDialog(owner, approveButtonLabel);
		
		if (result == JFileChooser.APPROVE_OPTION) {
			File csvFile = fc.getSelectedFile();
			String filename = csvFile.getPath();
			
			// The extension check is case-sensitive: "data" becomes "data.csv", but "data.CSV"
			// becomes "data.CSV.csv".
			if (!filename.endsWith(".csv"))
				filename += ".csv";
			
			return filename;
		}
		else {
			return null;
		}
	}
	
	private FileFilter fileFilter = new FileFilter() {

		@Override
		public boolean accept(File f) {
			// Directories stay listed so the user can navigate; the name test is case-sensitive.
			return f.isDirectory() || f.getName().endsWith(".csv");
		}

		@Override
		public String getDescription() {
			return "CSV files(.csv)";
		}
		
	};
	
	/**
	 * Walks up the containment chain, but leaves a popup menu's chain for its invoker's. Items in
	 * a context menu therefore resolve to the window of the component that opened the menu.
	 * component must be non-null.
	 */
	private Window findWindow(Component component) {
		Container parent = component.getParent();
		
		while (parent != null) {
			if (parent instanceof Window) {
				return (Window)parent;
			}
			else if (parent instanceof JPopupMenu) {
				return findWindow(((JPopupMenu)parent).getInvoker());
			}
			else {
				parent = parent.getParent();
			}
		}
		
		return null;
	}
}
