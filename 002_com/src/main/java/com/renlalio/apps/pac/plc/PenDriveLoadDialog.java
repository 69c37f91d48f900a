/*
 * Lets the user pick a drive root and a CPU type, finds the legacy project archive in the folder
 * named after that CPU type, and loads it as the current project. The dialog is built on the first
 * show and reused afterwards, and actionPerformed routes the three buttons. Transfer first runs
 * validateSelection on the event thread, which stores the archive it finds in zipFile. runTransfer
 * then loads that archive on a background thread and hands the result back to the event thread to
 * swap projects. The wait cursor set before validation is reset when validation fails, when
 * loading returns null, or when setProject returns false.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.apps.formline.FormTextField;
import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.project.AdcProject;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import unnamed.HelpManager;
import unnamed.ProjectFile;
import unnamed.ProjectFileFacade;
import unnamed.ResourceLoader;

public class PenDriveLoadDialog implements ActionListener {

	/**
	 * Null until the first show(); after that the same instance is reopened, so the field text and
	 * combo selection stay as the user left them.
	 */
	private BaseDialog dialog;
	private JButton closeButton, helpButton, transferButton, browseButton;
	private JComboBox<String> cpuTypeCombo;
	private FormTextField fileNameField;
	/**
	 * Written only by validateSelection when it finds an archive; runTransfer reads it from its
	 * worker thread.
	 */
	private File zipFile;

	/**
	 * Help is bound only together with creation, so repeated calls do not bind it again; because
	 * the dialog is modal, setVisible blocks until it is hidden or disposed.
	 */
	public void show() {
		if (dialog == null) {
			dialog = createDialog();
			HelpManager.bindHelpButton(dialog.getRootPane(), helpButton, "XFER_FROM_USB_DRIVE");
		}
		dialog.setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == closeButton) {
			dialog.dispose();

		} else if (event.getSource() == transferButton) {
			// Set before validation; on success it stays on until runTransfer resets it or
			// disposes the dialog.
			dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if (validateSelection()) {
				// Only the archive load runs on this thread; runTransfer posts all project and
				// Swing work back through invokeLater.
				new Thread(() -> runTransfer()).start();
			} else {
				dialog.setCursor(Cursor.getDefaultCursor());
			}

		} else if (event.getSource() == browseButton) {
			// A null result leaves the field text unchanged.
			File selectedFolder = DriveChooser.chooseDrive(UiUtils.mainFrame());
			if (selectedFolder != null) {
				fileNameField.setValue(selectedFolder.getPath());
			}
		}
	}

	private BaseDialog createDialog() {
		// Create user interface components
		BaseDialog dialog = new BaseDialog(UiUtils.mainFrame());
		dialog.setTitle(ResourceLoader.getBundleString("apps/uilabels/AdcPenDriveTransfer", "TRANSFER_FROM_TITLE"));
		dialog.setModal(true);
		dialog.getRootPane().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseExited(MouseEvent event) {
				event.consume();
			}
		});

		helpButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcPenDriveTransfer", "HELP"));
		dialog.addEastButton(helpButton);

		closeButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcPenDriveTransfer", "CLOSE"));
		closeButton.addActionListener(this);
		dialog.addEastButton(closeButton);
		dialog.bindCloseButton(closeButton);

		transferButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcPenDriveTransfer", "TRANSFER"));
		transferButton.addActionListener(this);
		dialog.addEastButton(transferButton);
		dialog.makeDefaultButton(transferButton);

		// Create primary panel
		JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.add(createCpuPanel(),
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 4, 0), 0, 0));
		dialog.getContentPane().add(mainPanel, BorderLayout.CENTER);
		dialog.pack();
		return dialog;
	}

	/**
	 * Builds a two-row grid: the file name label, field and Browse button on row 0, and the CPU
	 * type label and combo on row 1.
	 */
	private JPanel createCpuPanel() {
		JPanel panel = new JPanel(new GridBagLayout());

		fileNameField = new FormTextField(16);
		fileNameField.setLabel(
				ResourceLoader.getBundleString("apps/uilabels/AdcPenDriveTransfer", "TRANSFER_FROM_FILE_NAME"));
		panel.add(fileNameField.getLabelComponent(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 3, 5), 0, 0));
		panel.add(fileNameField.getPanel(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 5, 3, 5), 0, 0));

		browseButton = new JButton(ResourceLoader.getBundleString("apps/uilabels/AdcPenDriveTransfer", "BROWSE"));
		browseButton.addActionListener(this);
		panel.add(browseButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 3, 5), 0, 0));

		// @formatter:off
		panel.add(
				new JLabel("CPU Type"),
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(5, 5, 3, 5), 0, 0
				)
		);

		// @formatter:off
		Map<AdcModuleDefine.PlcModelDef, TreeSet<String>> partNumbersByModel = new TreeMap<>((p1, p2) -> p1.getPartNumber().compareTo(p2.getPartNumber()));
		// Keeps only CPU definitions that support portable media; each entry must be a
		// PlcModelDef, or the cast throws ClassCastException.
		List<AdcModuleDefine.PlcModelDef> portableCpuDefs = AdcModuleDefine.getModelDefList(AdcCpuModule.class).stream()
				.map(def -> (AdcModuleDefine.PlcModelDef) def)
				.filter(def -> def.supportsPortableMedia())
				.collect(Collectors.toList());

		// Groups each portable CPU's part number under its equivalent model. An existing set is
		// reused through the toCollection supplier, or a new TreeSet is made, and the set is put
		// back. If parts A and B both have A as their equivalent, the entry for A holds {A, B}.
		// getEquivalent must return a non-null def, because the map's comparator calls
		// getPartNumber on both keys.
		portableCpuDefs.stream()
				.forEach(def -> {
					Stream.of((AdcModuleDefine.PlcModelDef) def.getEquivalent()).forEach(
							type -> Stream.of(partNumbersByModel.get(type)).forEach(
									classSet -> partNumbersByModel.put(type, Stream.of(def.getPartNumber())
											.collect(Collectors.toCollection(() -> classSet != null ? classSet : new TreeSet<>()))
									)
							)
					);
				});

		// Gives one label per model in key order, that is, sorted by the equivalent's part number;
		// each label joins its sorted part numbers, so {A, B} becomes "A / B".
		Vector<String> cpuTypeLabels = partNumbersByModel.values().stream()
				.map(value -> value.stream()
				.collect(Collectors.joining(" / ")))
				.collect(Collectors.toCollection(Vector::new));
		// @formatter:on

		cpuTypeCombo = new JComboBox<>(cpuTypeLabels);
		// Preselects the last label, the model whose part number sorts highest; with no portable
		// CPUs the index is -1, which leaves the combo with no selection.
		cpuTypeCombo.setSelectedIndex(partNumbersByModel.size() - 1);
		panel.add(cpuTypeCombo, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 3, 5), 0, 0));
		return panel;
	}

	/**
	 * Runs on a worker thread: loadProject happens here, and everything that touches the project
	 * manager or Swing runs later on the event thread.
	 */
	private void runTransfer() {
		AdcProject newProject = new ProjectFileFacade().loadProject(zipFile, true);
		SwingUtilities.invokeLater(() -> {
		if (newProject != null) {
			// close current project
			AdcProject currentProject = ProjectManager.getCurrentProject();
			if (currentProject != null) {
				// The old project is closed before the new one is offered to setProject.
				ProjectManager.closeProject(currentProject);
			}
			// open new project
			PlcSessionManager.clearDirty();

			newProject.getRuntimeEditMemMap().resetAllUnits();
			// If setProject returns false, the dialog stays open with the normal cursor, and the
			// previous project has already been closed at this point.
			if (ProjectManager.setProject(newProject)) {
				// Listeners receive OPENED, then EDITED, then a ladder selection event, and only
				// after that come validation and the CPU sync prompt.
				ViewDispatcher.dispatch(new ViewEvents.ProjectEvent(newProject,
						ViewEvents.ProjectEvent.ProjectAction.OPENED));
				ViewDispatcher.dispatch(new ViewEvents.ProjectEvent(newProject,
						ViewEvents.ProjectEvent.ProjectAction.EDITED));
				ViewDispatcher.dispatch(new ViewEvents.SelectionEvent(this, ViewEvents.SelectionEvent.SelectionType.LADDER));
				ProjectManager.validateProject(newProject);
				PlcSessionManager.syncProjectWithCpuOnPrompt(newProject, PlcSessionManager.getActiveCommLink());
				// pass the project's data view items to global data view panel instance
				DataViewPanel.getInstance()
						.importData(newProject.getDataView2Data());
				// Once the global data view panel has been given the items, the project's
				// reference is cleared, so the panel is the only holder from here on.
				newProject.setDataView2Data(null);
				dialog.dispose();
			} else {
				dialog.setCursor(Cursor.getDefaultCursor());
			}
		} else {
			dialog.setCursor(Cursor.getDefaultCursor());
		}
		});
	}

	/**
	 * Turns the drive root plus the first part number of the selected label into a folder, then
	 * into the legacy archive inside that folder. On success it stores the archive in zipFile and
	 * returns true. On failure it returns false and shows one error, except when checkDrive
	 * rejects the root, where no message is shown here.
	 */
	protected boolean validateSelection() {
		boolean isValid = false;
		Object value = fileNameField.getValue();
		// A null value or empty text both count as no folder.
		if (value != null && String.valueOf(value).length() > 0) {
			File rootFolder = new File(String.valueOf(value));
			if (DriveChooser.checkDrive(rootFolder, UiUtils.mainFrame())) {
				String plcFolder = (String) cpuTypeCombo.getSelectedItem();
				// Only the first part number names the folder: the label "A / B" resolves to
				// folder "A" under the root.
				int index = plcFolder.indexOf(" / ");
				String firstOnly = index < 0 ? plcFolder : plcFolder.substring(0, index);
				File projectFolder = new File(rootFolder, firstOnly);
				if (projectFolder.exists() && projectFolder.isDirectory()) {
					// The archive path must exist as a regular file; a directory of that name is
					// rejected.
					File projectZip = ProjectFile.getProjectFileLegacy(projectFolder);
					if (projectZip.exists() && !projectZip.isDirectory()) {
						zipFile = projectZip;
						isValid = true;
					} else {
						MessageDialogs.showError(UiUtils.activeWindow(),
								ResourceLoader.getBundleString("apps/uilabels/AdcPenDriveTransfer", "MISSING_ZIP_FILE"),
								ResourceLoader.getBundleString("apps/uilabels/AdcPenDriveTransfer", "TRANSFER_FROM_TITLE"));
					}
				} else {
					// The message gets the full combo label, not just the first part number used
					// to build the path.
					MessageDialogs.showError(UiUtils.activeWindow(),
							ResourceLoader.getBundleString("apps/uilabels/AdcPenDriveTransfer", "FOLDER_NOT_EXIST", plcFolder), //$NON-NLS-1$ //$NON-NLS-2$
							ResourceLoader.getBundleString("apps/uilabels/AdcPenDriveTransfer", "TRANSFER_FROM_TITLE"));
				}
			}
		} else {
			MessageDialogs.showError(UiUtils.activeWindow(),
					ResourceLoader.getBundleString("apps/uilabels/AdcPenDriveTransfer", "NO_FOLDER"),
					ResourceLoader.getBundleString("apps/uilabels/AdcPenDriveTransfer", "TRANSFER_FROM_TITLE"));
		}
		return isValid;
	}
}
