/*
 * Shows a modal dialog where the user enters or browses to a drive path, checks that path, and
 * saves the project into a subfolder of it on a background thread. show builds the dialog and
 * registers this object as the listener for the Close, Transfer and Browse buttons, and
 * actionPerformed dispatches on the event source. validateTarget must succeed before the save
 * starts, because it sets targetFolder, which the save thread reads. The dialog closes only when
 * the save reports success; otherwise it stays open with the normal cursor back.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.formline.FormTextField;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.project.AdcProject;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import unnamed.HelpManager;
import unnamed.ProjectFileFacade;
import unnamed.ResourceLoader;

/**
 * This class presents the dialog for transferring the current project to a pen drive.
 */
public class PenDriveTransferDialog implements ActionListener {
	
	/**
	 * Each call to show creates a new dialog and new buttons and fields, so actionPerformed
	 * compares event sources with the instances from the latest call.
	 */
	private BaseDialog transferDialog;
	private JButton closeButton;
	private JButton helpButton;
	private JButton transferButton;
	private JButton browseButton;
	private FormTextField fileNameField;
	private JCheckBox includeUserProjectBox;
	
	private final AdcProject project;
	/**
	 * Set only by a successful validateTarget and stays null until then.
	 */
	private File targetFolder;
	
	/**
	 * Constructor for pen drive transfer dialog.
	 * 
	 * @param project the project
	 */
	public PenDriveTransferDialog(AdcProject project) {
		
		this.project = project;
	}
	
	/**
	 * Show the dialog to input the drive to which the project will be transferred.
	 */
	public void show() {
		
		transferDialog = new BaseDialog(UiUtils.mainFrame());
		transferDialog.setTitle(ResourceLoader.getBundleString(
				"apps/uilabels/AdcPenDriveTransfer", "TRANSFER_TO_TITLE"));
		// Because the dialog is modal, setVisible at the end of show blocks until the dialog is
		// disposed.
		transferDialog.setModal(true);
		transferDialog.setResizable(false);
		// This class adds no listener to the help button; HelpManager binds it near the end of
		// show.
		helpButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcPenDriveTransfer",
				"HELP"));
		transferDialog.addEastButton(helpButton);
		closeButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcPenDriveTransfer",
				"CLOSE"));
		closeButton.addActionListener(this);
		transferDialog.addEastButton(closeButton);
		transferDialog.bindCloseButton(closeButton);
		transferButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcPenDriveTransfer",
				"TRANSFER"));
		transferButton.addActionListener(this);
		transferDialog.addEastButton(transferButton);
		transferDialog.makeDefaultButton(transferButton);
		
		// Place all the panel components in a row in a master panel
		JPanel panel = new JPanel(new GridBagLayout());
		
		JPanel drivePanel = new JPanel(new GridBagLayout());
		
		// y is the grid row. The post-increments after Browse and after the check box move each
		// next component down, so the label, the field and Browse share row 0 and the check box
		// sits on row 1.
		int y = 0;
		fileNameField = new FormTextField(16);
		fileNameField.setLabel(ResourceLoader.getBundleString("apps/uilabels/AdcPenDriveTransfer",
				"TRANSFER_TO_FILE_NAME"));
		drivePanel.add(fileNameField.getLabelComponent(),	new GridBagConstraints(0, y, 1, 1,
				0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 3, 5), 0, 0));
		drivePanel.add(fileNameField.getPanel(), new GridBagConstraints(1, y, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 3, 5), 0, 0));
		browseButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcPenDriveTransfer",
				"BROWSE"));
		browseButton.addActionListener(this);
		drivePanel.add(browseButton, new GridBagConstraints(2, y++, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 3, 5), 0, 0));
		includeUserProjectBox = new JCheckBox("Include User Project");
		includeUserProjectBox.setSelected(true);
		// Spans all three columns under the name row; its state is read only when the save runs.
		drivePanel.add(includeUserProjectBox, new GridBagConstraints(0, y++, 3, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 3, 5),
				0, 0));
		panel.add(drivePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 4, 0), 0, 0));
		transferDialog.getContentPane().add(panel, BorderLayout.CENTER);
		
		HelpManager.bindHelpButton(transferDialog.getRootPane(), helpButton, "XFER_TO_USB_DRIVE");
		
		transferDialog.pack();
		transferDialog.setVisible(true);
	}
	
	/**
	 * Handle choosing the folder, transferring, and closing.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		if (e.getSource() == closeButton) {
			transferDialog.dispose();
		}
		else if (e.getSource() == transferButton) {
			// validateTarget shows its own error where it has one, so a false result just leaves
			// the dialog open for another try.
			if (!validateTarget())
				return;
			transferDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Saves off the event thread under a wait cursor; the boolean result decides whether
			// the dialog closes or the cursor is restored.
			new Thread(() -> {
				ProjectFileFacade facade = new ProjectFileFacade();
				if (facade.saveProject(transferDialog,
						targetFolder, project, includeUserProjectBox.isSelected(),
						1))
					transferDialog.dispose();
				else
					transferDialog.setCursor(Cursor.getDefaultCursor());
			}).start();
		}
		else if (e.getSource() == browseButton) {
			// A null result means no drive was chosen, and the field keeps its text.
			File drive = DriveChooser.chooseDrive(UiUtils.mainFrame());
			if (drive != null)
				fileNameField.setValue(drive.getPath());
		}
	}
	
	/**
	 * Verify that the target name is specified and is a valid path name and that it
	 * can be created as a directory if it doesn't exist.
	 * 
	 * @return true if the name is valid, false if not
	 */
	private boolean validateTarget() {
		
		String title = ResourceLoader.getBundleString("apps/uilabels/AdcPenDriveTransfer", "TRANSFER_TO_TITLE");
		Object fileObj = fileNameField.getValue();
		// Rejects both a null value and one whose text is empty with the NO_FOLDER message, before
		// any file check.
		if (fileObj == null || String.valueOf(fileObj).isEmpty()) {
			MessageDialogs.showError(UiUtils.activeWindow(), ResourceLoader.getBundleString("apps/uilabels/AdcPenDriveTransfer",
					"NO_FOLDER"), title);
			return false;
		}
		File drive = new File(String.valueOf(fileObj));
		// On false this returns without a message of its own; checkDrive decides on the path.
		if (!DriveChooser.checkDrive(drive, UiUtils.mainFrame()))
			return false;
		
		// Create a subfolder named after the effective part number of the admin module
		String subFolder = project.getPlcConfig().getAdminModule(0,
				1, 0).getEffectivePartNumber();
		// The subfolder name is the part number read above. For example, a field holding
		// /media/usb and a part number ABC-1 give /media/usb/ABC-1.
		targetFolder = new File(drive, subFolder);
		// An existing directory is reused; otherwise mkdirs creates it with any missing parents,
		// and only a failure there is reported, with CREATE_FAILED naming the subfolder.
		if (!targetFolder.isDirectory() && !targetFolder.mkdirs()) {
			MessageDialogs.showError(UiUtils.activeWindow(), ResourceLoader.getBundleString("apps/uilabels/AdcPenDriveTransfer",
					"CREATE_FAILED", subFolder), title);
			return false;
		}
		return true;
	}
}
