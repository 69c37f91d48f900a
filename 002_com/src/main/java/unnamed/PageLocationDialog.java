/*
 * Lets the user choose a file for importing or exporting an HMI editor page, then passes it to the
 * editor window singleton's import or export call. Each constructor runs configure, which builds
 * the components and takes the title, icon and label from the import or export action's short
 * description, and then shows the dialog. Browse checks the choice, writes it into the read-only
 * path field and enables OK. OK runs save, which disposes the dialog on success. A failed import
 * instead shows the conflicts pane expanded and disables OK.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HmiEditorWindow;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.UiUtils;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.nio.file.InvalidPathException;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

public class PageLocationDialog extends BaseDialog {
	private JTextField pathField;
	private JButton okButton;
	private JPanel locationPanel = null;
	private JLabel locationLabel = null;
	/**
	 * True for import, where an existing readable file is required; false for export, where the
	 * extension is appended and the file may be created.
	 */
	private boolean openMode = true;
	/**
	 * Appended to export paths and, with its dot removed, used as the chooser's filter extension
	 * "adhmi".
	 */
	private String fileExtension = ".adhmi";
	/**
	 * Stays hidden until an import fails.
	 */
	private CollapsiblePane conflictsPane = new CollapsiblePane();

	public PageLocationDialog(Window owner, boolean openMode) {
		super(owner, null, true , false);
		configure(openMode);
		setVisible(true);
	}
	
	/**
	 * Shows the given path and enables OK at once, so the checks in browse are not applied to it.
	 */
	public PageLocationDialog(Window owner, boolean openMode, String path) {
		super(owner, null, true , false);
		configure(openMode);
		pathField.setText(path);
		okButton.setEnabled(true);
		setVisible(true);
	}
	
	private void configure(boolean openMode) {
		this.openMode = openMode;
		initComponents();
		// The first word of the description names the icon and the label. A description such as
		// "Import Page" gives "import_icon.png" and the label "Import Location".
		String title = (String) (openMode ? ImportAction.getInstance() : ExportAction.getInstance()).getValue(Action.SHORT_DESCRIPTION);
		String dlgTitle = title.split(" ")[0]; //$NON-NLS-1$
		setIconImage(Toolkit.getDefaultToolkit().getImage(PageLocationDialog.class.getResource("/apps/images/htmleditor/icons/" + dlgTitle.toLowerCase() + "_icon.png"))); //$NON-NLS-1$ //$NON-NLS-2$
		setTitle(title);
		locationPanel.setBorder(BorderFactory.createTitledBorder(title));
		locationLabel.setText(dlgTitle + " Location"); //$NON-NLS-1$
		// Hidden before pack so the initial size leaves out the conflicts pane.
		conflictsPane.setVisible(false);
		pack();
	}
	
	private void initComponents() {
		okButton = new JButton("OK");
		okButton.setEnabled(false);
		JButton cancelButton = new JButton("Cancel");
		addEastButton(okButton);
		makeDefaultButton(okButton);
		addEastButton(cancelButton);
		bindCloseButton(cancelButton);
		okButton.addActionListener(e -> save(e));
		cancelButton.addActionListener(e -> dispose());
		
		locationPanel = new JPanel(new GridBagLayout());
		getContentPane().add(locationPanel, BorderLayout.NORTH);
		locationLabel = new JLabel();
		locationPanel.add(locationLabel, 
				new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, 
						GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		pathField = new JTextField(AppSettings.getUdsImportExportDir());
		pathField.setColumns(32);
		// Read-only, so only browse or the path constructor changes the path that save uses.
		pathField.setEditable(false);
		locationPanel.add(pathField, 
				new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, 
						GridBagConstraints.HORIZONTAL, new Insets(0, 20, 10, 5), 0, 0));
		JButton browseButton = new JButton("Browse...");
		browseButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				browse(e);				
			}
		});
		locationPanel.add(browseButton, 
				new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, 
						GridBagConstraints.NONE, new Insets(0, 5, 10, 10), 0, 0));
		
		conflictsPane.setStyle(1);
		conflictsPane.setTitle("Conflicts");
		conflictsPane.setContentAreaFilled(false);
		try {
			conflictsPane.setCollapsed(true);
		} catch (PropertyVetoException e1) {
			AppLogger.logError(e1);
		}
		conflictsPane.setEnabled(false);
		getContentPane().add(conflictsPane, BorderLayout.CENTER);
	}
	
	private void browse(ActionEvent ae) {
		JFileChooser fc = new JFileChooser(AppSettings.getHmiImportExportDir());
		fc.setDialogTitle("Select File");
		FileNameExtensionFilter filter = new FileNameExtensionFilter("HMI Editor File(s)", fileExtension.replace(".", ""));
		fc.setFileFilter(filter);		
		// Export also accepts a directory, which then becomes a file name once the extension is
		// appended.
		fc.setFileSelectionMode(openMode ? JFileChooser.FILES_ONLY : JFileChooser.FILES_AND_DIRECTORIES);

		if (fc.showDialog(this, "Select") == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			String path = file.getPath();
			// The extension is taken from the last dot in the whole path, so "page.ADHMI" gives
			// ".ADHMI". A path with no dot gives an empty extension.
			String ext = path.contains(".") ? path.substring(path.lastIndexOf(".")) : "";
			try {
				// In export mode a matching extension is stripped, ignoring case, before ".adhmi"
				// is appended, so "page.ADHMI" and "page" both become "page.adhmi". The result
				// must not be a directory, and toPath may throw InvalidPathException, which is
				// caught below.
				boolean fileValid = openMode ? file.isFile() && file.canRead() : 
					(file = new File((ext.equalsIgnoreCase(fileExtension) ? path.substring(0, path.length() - fileExtension.length()): path) + fileExtension)) != null && !file.isDirectory() && file.toPath() != null;
				if (fileValid) {
					pathField.setText(file.getAbsolutePath());
					okButton.setEnabled(true);
				} else {
					JOptionPane.showMessageDialog(this, "'" + file + "' is not a valid file", "Error", JOptionPane.ERROR_MESSAGE);
				}
			} catch (InvalidPathException e) {
				JOptionPane.showMessageDialog(this, "Invalid file name: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	private void save(ActionEvent ae) {
		File file = new File(pathField.getText());
		if (openMode) {
			try {				
				// The directory is stored before importing, so it is kept even when the import
				// fails.
				AppSettings.setHmiImportExportDir(file.getParent());
				HmiEditorWindow.getInstance().importHMIEditor(file);
				dispose();
			} catch (Exception e) {
				// After a failure the conflicts pane is shown expanded and OK is disabled, so the
				// same file cannot be sent again without browsing.
				conflictsPane.setVisible(openMode);
				conflictsPane.setEnabled(true);
				okButton.setEnabled(false);
				try {
					conflictsPane.setCollapsed(false);
				} catch (PropertyVetoException e1) {
					AppLogger.logError(e1);
				}
				AppLogger.logError(e);
				JOptionPane.showMessageDialog(UiUtils.activeWindow(), "'" + file + "' is not a valid file", "Error", JOptionPane.ERROR_MESSAGE);
			}
		} else {
			try {
				// A new file and any missing parent directories are created before export. An
				// existing file needs confirmation, and cancelling returns with the dialog still
				// open.
				if (!file.exists()) {
					file.getParentFile().mkdirs();
					file.createNewFile();
				} else {
					int resp = JOptionPane.showConfirmDialog(UiUtils.mainFrame(), "File already exists. Do you want to overwrite the file?", "Warning", JOptionPane.OK_CANCEL_OPTION);
					if (resp != JOptionPane.OK_OPTION) {
						return;
					}
				} 

				HmiEditorWindow.getInstance().exportHMIEditor(file);
				// Reached only after the export returns normally, so a failed write leaves the
				// stored directory unchanged.
				AppSettings.setHmiImportExportDir(file.getParent());
				dispose();
			} catch (IOException e) {
				AppLogger.logError(e);
				JOptionPane.showMessageDialog(UiUtils.activeWindow(), "Failed to write to file '" + file + "': " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}					
	}
}
