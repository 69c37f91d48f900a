/*
 * Modal dialog that asks which parts to include in a debug report and which folder to save it in,
 * then passes the choice to a DebugBundle run under a busy indicator. The constructor builds and
 * shows the dialog and blocks until it closes. OK creates the folder first and keeps the dialog
 * open if that fails. The accepted folder is kept in a static field and offered by the next dialog
 * in the same run.
 */
package unnamed;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.BusyIndicator;
import com.renlalio.apps.util.UiUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileSystemView;

public class DebugReportDialog extends BaseDialog {
	/**
	 * Starts at the user's home directory and is replaced by the folder of each accepted report.
	 */
	private static Path defaultFolder = FileSystemView.getFileSystemView()
			.getHomeDirectory().toPath();
	
	private JTextField folderField;

	private JButton helpButton;
	private JButton okButton;

/**
 * initComponents must run first because okButton, helpButton and folderField are created there.
 */
public DebugReportDialog(Window parent) {
	super(parent);
	initComponents();
	setModal(true);
	makeDefaultButton(okButton);
	setTitle(ResourceLoader.getBundleString("apps/uilabels/AdcActions", "HELP_BUILD_DEBUG"));
	HelpManager.bindHelpButton(getRootPane(), helpButton, "SYSTEM_DEBUG_REPORT");
	folderField.setText(defaultFolder.toString());
	pack();
	// Because the dialog is modal, setVisible blocks here until it is closed.
	setVisible(true);
}

/**
 * Opens a folder-only chooser starting at the current text; the field changes only when the user
 * approves a selection.
 */
private void browseFolder() {
	JFileChooser chooser = new JFileChooser(folderField.getText());
	chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	if (chooser.showOpenDialog(UiUtils.mainFrame()) == JFileChooser.APPROVE_OPTION) {
		File file = chooser.getSelectedFile();
		if (file != null) {
			folderField.setText(file.getAbsolutePath());
		}
	}
}

private void initComponents() {
	JPanel buttonsPanel;
	JPanel checksPanel;
	JButton cancelButton;
	JCheckBox projectCheck;
	JCheckBox systemCheck;

	checksPanel = new JPanel(new GridBagLayout());
	{
		TitledBorder titledBorder = new TitledBorder(
				UIManager.getBorder("TitledBorder.border"),
				"Debug File Options", TitledBorder.LEADING, TitledBorder.TOP,
				null, null);
		EmptyBorder emptyBorder = new EmptyBorder(10, 10, 10, 10);
		checksPanel.setBorder(new CompoundBorder(titledBorder, emptyBorder));
	}

	buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
	{
		JPanel subPanel = new JPanel(new GridLayout(1, 0, 5, 0));
		buttonsPanel.add(subPanel);
		okButton = new JButton("OK");
		subPanel.add(okButton);
		cancelButton = new JButton("Cancel");
		// Cancel only disposes, and no folder is remembered.
		cancelButton.addActionListener(e -> dispose());
		subPanel.add(cancelButton);
		helpButton = new JButton("Help");
		subPanel.add(helpButton);
	}

	projectCheck = new JCheckBox("Include Project with Debug Information");
	// Both parts are included by default.
	projectCheck.setSelected(true);
	checksPanel.add(projectCheck, new GridBagConstraints(0, 0, 2, 1, 0, 0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0,
					0, 5), 0, 0));

	systemCheck = new JCheckBox("Include System Information");
	systemCheck.setSelected(true);
	checksPanel.add(systemCheck, new GridBagConstraints(0, 1, 2, 1, 0, 0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0,
					5, 5), 0, 0));

	// Creates the folder and any missing parents, and an existing folder is accepted. On failure
	// an error is shown and the dialog stays open so another path can be tried.
	okButton.addActionListener(e -> {
		Path path = Path.of(folderField.getText());
		try {
			Files.createDirectories(path);
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(DebugReportDialog.this, "Failed to create system report folder", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The dialog closes before the report starts, and the folder is remembered only after it
		// was created.
		dispose();
		defaultFolder = path;
		// The two checkboxes' states are read when OK is clicked.
		BusyIndicator.showBusyTask(null, "Creating System Report...", true, new DebugBundle(
				projectCheck.isSelected(), systemCheck.isSelected(), path));
	});

	checksPanel.add(new JLabel("Save Location"),
			new GridBagConstraints(0, 2, 2, 1, 0, 0,
					GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
					new Insets(10, 0, 5, 5), 0, 0));
	folderField = new JTextField();
	folderField.setColumns(25);
	// The text field sits in column 0 of row 3 with the Browse button beside it in column 1, while
	// the checkboxes and label above span both columns.
	checksPanel.add(folderField, new GridBagConstraints(0, 3, 1, 1, 0, 0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			new Insets(0, 10, 0, 5), 0, 0));
	JButton browseButton = new JButton("Browse...");
	browseButton.addActionListener(e -> browseFolder());
	checksPanel.add(browseButton, new GridBagConstraints(1, 3, 1, 1, 0, 0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
					0, 0, 0), 0, 0));

	getContentPane().setLayout(new BorderLayout(0, 10));
	getContentPane().add(checksPanel, BorderLayout.CENTER);
	getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
}
}
