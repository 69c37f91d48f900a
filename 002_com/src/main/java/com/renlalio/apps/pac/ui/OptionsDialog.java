/*
 * Presents a modal, tabbed options editor whose controls are loaded from AppSettings and written
 * back to it. The constructor builds every control in initComponents, pairs radio buttons with
 * integer values, then fills the controls through loadSettings. Apply and OK both run
 * applySettings, which writes settings that changed, pushes some of them straight to the data
 * view, the ladder display settings or open connections, and dispatches view events. It then runs
 * loadSettings for Apply or dispose for OK. Cancel and the window's close box dispose the dialog
 * without writing anything, and picked colours wait in swatch panels until applied.
 */
package com.renlalio.apps.pac.ui;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.editor.ladder.LadderDisplaySettings;
import com.renlalio.apps.pac.print.PrintColumnsPanel;
import com.renlalio.apps.pac.print.WrapOptionsPanel;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.DriveChooser;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.project.AdcProjectLink;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import unnamed.AppLogger;
import unnamed.CheckBoxEditor;
import unnamed.FeatureMatrix;
import unnamed.HelpManager;
import unnamed.NumericField;
import unnamed.ResourceLoader;
import unnamed.RequestSender;
import unnamed.Transport;
import unnamed.ValueButtonGroup;
import unnamed.ValueTextField;

/**
 * Modal dialog for editing the application options, grouped into tabs.
 */
public class OptionsDialog extends BaseDialog {
	/**
	 * Swatch panels whose background holds the colour picked for each data view state. The chooser
	 * only changes these backgrounds, and applySettings copies a background into AppSettings when
	 * it differs from the stored colour, so a pick made before Cancel is dropped.
	 */
	private JPanel tagEditedColorPanel = null;
	private JPanel tagDeletedColorPanel = null;
	private JPanel tagDifferColorPanel = null;

	/**
	 * Indexes for tabs by name
	 */
	static public int TAB_GENERAL = 0;
	static public int TAB_PROJECT_SAVE = 1;
	static public int TAB_PROJECT_TRANSFER = 2;
	static public int TAB_LADDER = 3;
	static public int TAB_DATA_VIEW = 4;
	static public int TAB_CONNECTION = 5;
	static public int TAB_TAG_DB = 6;

	/**
	 * Working copy of the ladder display settings, shared with the text options and fonts panels
	 * that initComponents builds around it. applySettings fills it from the controls, asks it
	 * which settings differ, and saves it only when something does.
	 */
	private LadderDisplaySettings ladderEditor = new LadderDisplaySettings(false);


	private JButton applyButton;
	private CheckBoxEditor autoSaveCsvCheckBox;
	private CheckBoxEditor autoSaveCheckBox;
	private NumericField autoSaveMinutesSpinner;
	private JButton browseButton;
	private CheckBoxEditor backupCopyCheckBox;
	private ValueTextField backupLocationField;
	private JButton cancelButton;
	private CheckBoxEditor monitorModeCheckBox;
	private CheckBoxEditor blockDetailCheckBox;
	private CheckBoxEditor instructionCommentCheckBox;
	private CheckBoxEditor rungCommentCheckBox;
	private CheckBoxEditor tagDetailCheckBox;
	private CheckBoxEditor tagNameCheckBox;
	private CheckBoxEditor taskCommentCheckBox;
	private CheckBoxEditor blockFillsCheckBox;
	private CheckBoxEditor copyRetentiveCheckBox;
	private CheckBoxEditor enableAutoEditsCheckBox;
	private CheckBoxEditor blockFillsDiscretesCheckBox;
	private CheckBoxEditor hmiIconCheckBox;
	private CheckBoxEditor ioIconCheckBox;
	private CheckBoxEditor remoteIconCheckBox;
	private JButton helpButton;
	private CheckBoxEditor warnDeleteTagCheckBox;
	private CheckBoxEditor defaultRetentiveCheckBox;
	/**
	 * Shows the default ladder column count, while the stored setting holds an element position;
	 * the two convert as position/2+1 when the model is built and columns*2-1 on apply.
	 */
	private JSpinner defaultColumnsSpinner;
	private JTabbedPane tabbedPane;
	private JRadioButton lineNormalRadio;
	private JRadioButton lineShadowRadio;
	private JRadioButton lineDoubleRadio;
	private JRadioButton dragReplaceRadio;
	private JRadioButton dragInsertRadio;
	private PrintColumnsPanel fontsPanel;
	/**
	 * Value groups stand for integers rather than selected buttons; the constructor gives each
	 * radio its integer, and AppSettings stores those integers.
	 */
	private ValueButtonGroup lineStyleGroup;
	private JRadioButton thicknessNormalRadio;
	private ValueButtonGroup lineThicknessGroup;
	private ValueButtonGroup splitLayoutGroup;
	private ValueButtonGroup dragModeGroup;
	private JRadioButton splitHorizontalRadio;
	private JRadioButton splitVerticalRadio;
	private JButton okButton;
	/**
	 * A plain JCheckBox with no modified flag, unlike the CheckBoxEditor fields, so applySettings
	 * compares its state with the stored value itself.
	 */
	private JCheckBox optimizeRungCheckBox;
	private JSpinner recentProjectsSpinner;
	/**
	 * Remote communication timeout in seconds, limited to 1..30 where it is built.
	 */
	private NumericField timeoutSpinner;
	private CheckBoxEditor clearEditsCheckBox;
	private CheckBoxEditor warningMessageCheckBox;
	private JButton tagDeletedColorButton;
	private JButton tagEditedColorButton;
	private JButton tagDifferColorButton;
	private WrapOptionsPanel textOptionsPanel;
	private CheckBoxEditor transferDocCheckBox;
	private CheckBoxEditor transferGsCheckBox;
	private CheckBoxEditor uploadRetentiveCheckBox;
	private CheckBoxEditor uploadRs232CheckBox;
	private CheckBoxEditor uploadRs485CheckBox;
	private CheckBoxEditor populateCommentsCheckBox;
	private CheckBoxEditor alternatingShadeCheckBox;

	private CheckBoxEditor enableSoundCheckBox;

	/**
	 * Constructor for the Options dialog.
	 *
	 * @param owner window for containing dialog
	 */
	public OptionsDialog(Window owner) {
		super(owner);

		// Every control must exist before the close button, default button, help binding and value
		// limits below refer to them.
		initComponents();
		bindCloseButton(this.cancelButton);
		makeDefaultButton(this.okButton);

		// Sets the backup field and Browse button from the check box's current state; the item
		// listener added in initComponents keeps them in step on each later change of selection.
		updateBackupControls();

		HelpManager.bindHelpButton(getRootPane(), this.helpButton, "OPTION");

		// Auto save interval limits: 1 to 35791 minutes, with at most five digits typed.
		autoSaveMinutesSpinner.setMin(1);
		autoSaveMinutesSpinner.setMax(35791);
		autoSaveMinutesSpinner.setMaxLength(5);

		// map each radio button to the value it stands for
		lineStyleGroup.onValuesChanged(
				Arrays.asList(lineNormalRadio, lineShadowRadio),
				Arrays.asList(0, 1));
		// Pairs go by position. Thickness gives Normal 1 and Double 2; the split layout gives
		// Horizontal 1 and Vertical 0; drag mode gives Insert 1 and Replace 0. The line style
		// pairs above give Normal 0 and With Shadow 1.
		lineThicknessGroup.onValuesChanged(
				Arrays.asList(thicknessNormalRadio, lineDoubleRadio),
				Arrays.asList(1, 2));
		splitLayoutGroup.onValuesChanged(
				Arrays.asList(splitHorizontalRadio, splitVerticalRadio),
				Arrays.asList(1, 0));
		dragModeGroup.onValuesChanged(
				Arrays.asList(dragInsertRadio, dragReplaceRadio),
				Arrays.asList(1, 0));

		// Loading comes after the pairings, so each group's stored value is set only once its
		// radio-to-value pairs exist.
		loadSettings();
		pack();
	}

	/**
	 * Show the dialog with the specified tab selected
	 *
	 * @param owner window for containing dialog
	 * @param tabIndex index of tab to select when showing dialog
	 */
	public OptionsDialog(Window owner, int tabIndex) {
		this(owner);
		// The dialog is fully built and loaded before the tab is chosen; the index should be one
		// of the TAB_ constants, because JTabbedPane rejects an index outside 0..6 other than -1.
		this.tabbedPane.setSelectedIndex(tabIndex);
	}

	/**
	 * Loads the dialog's controls from the application settings.
	 */
	private void loadSettings() {
		// Covers the check boxes, value groups and numeric fields. The three colour swatches, the
		// default column spinner and the rung optimisation box are filled only in initComponents,
		// so Apply's reload leaves them as they are.
		autoSaveCheckBox.setValue2(AppSettings.getAutoSave());
		autoSaveCsvCheckBox.setValue2(AppSettings.getAutoCsv());
		autoSaveMinutesSpinner.setValue2(AppSettings.getAutoSaveTime());
		backupCopyCheckBox.setValue2(AppSettings.getBackup());
		backupLocationField.setValue2(AppSettings.getBackupLocation());
		warningMessageCheckBox.setValue2(AppSettings.getReplaceWarning());

		uploadRetentiveCheckBox.setValue2(AppSettings.getUploadRetentive());
		uploadRs232CheckBox.setValue2(AppSettings.getUploadRs232());
		uploadRs485CheckBox.setValue2(AppSettings.getUploadRs485());

		transferDocCheckBox.setValue2(AppSettings.getTransferDoc());
		transferGsCheckBox.setValue2(AppSettings.getTransferGs());
		copyRetentiveCheckBox.setValue2(AppSettings.getCopyRetentive());

		lineStyleGroup.setValue2(AppSettings.getLadderLineStyle());
		lineThicknessGroup.setValue2(AppSettings.getLadderLineThickness());
		blockFillsCheckBox.setValue2(AppSettings.getUseBlockfillContactStates());
		splitLayoutGroup.setValue2(AppSettings.getDvLayout());
		dragModeGroup.setValue2(AppSettings.getInsertMode());
		blockFillsDiscretesCheckBox.setValue2(AppSettings.getEnhanceDiscretes());
		enableAutoEditsCheckBox.setValue2(AppSettings.getEnableAutoEdits());
		clearEditsCheckBox.setValue2(AppSettings.getSetEditToInit());
		enableSoundCheckBox.setValue2(AppSettings.getEnableSound());
		timeoutSpinner.setValue2(AppSettings.getRemoteCommTimeout());

		taskCommentCheckBox.setValue2(AppSettings.getShowTaskComment());
		rungCommentCheckBox.setValue2(AppSettings.getShowRungComment());
		instructionCommentCheckBox.setValue2(AppSettings.getShowInstComment());
		tagNameCheckBox.setValue2(AppSettings.getShowTagName());
		blockDetailCheckBox.setValue2(AppSettings.getShowBlockDetail());
		tagDetailCheckBox.setValue2(AppSettings.getShowTagDetail());
		monitorModeCheckBox.setValue2(AppSettings.getEnableMonitor());
		alternatingShadeCheckBox.setValue2(AppSettings.getAltBackground());
		// The icon boxes are loaded only with the INSTICON feature, matching initComponents, which
		// places them on screen only then, and applySettings, which reads them only then.
		if (FeatureMatrix.Feature.INSTICON.isEnabled()) {
			hmiIconCheckBox.setValue2(AppSettings.getShowHmiTagUse());
			ioIconCheckBox.setValue2(AppSettings.getShowIoTagUse());
			remoteIconCheckBox.setValue2(AppSettings.getShowRemoteTagUse());
		}

		warnDeleteTagCheckBox.setValue2(AppSettings.getShowDeleteInUseWarning());
		populateCommentsCheckBox.setValue2(AppSettings.getPopulateParentComments());
		defaultRetentiveCheckBox.setValue2(AppSettings.getDefaultRetentiveTags());
		// Replaces the starting value of 4 that the spinner's model was built with.
		recentProjectsSpinner.setValue(AppSettings.getRecentProjectsCount());
	}

	/**
	 * Configuration controls have been changed (OK or Apply buttons pressed).
	 * Store the changed settings and notify the affected views.
	 */
	private void applySettings(Runnable callback) {
		// Most settings are written only when their control reports a modification, so untouched
		// options keep their stored values. The casts expect Boolean from check boxes and Integer
		// from numeric fields and value groups.
		if (autoSaveCheckBox.isModified()) {
			Boolean autoSave = (Boolean)autoSaveCheckBox.getValue();
			AppSettings.setAutoSave(autoSave);
			// Open views learn the new auto save flag through a BooleanEvent that carries the
			// current project.
			ViewDispatcher.dispatch(
					new ViewEvents.BooleanEvent(
							ProjectManager.getCurrentProject(), autoSave));
		}

		if (autoSaveMinutesSpinner.isModified()) {
			Integer minutes = (Integer)autoSaveMinutesSpinner.getValue();
			AppSettings.setAutoSaveTime(minutes);
			// The new interval in minutes goes out as an IndexEvent for the current project.
			ViewDispatcher.dispatch(
					new ViewEvents.IndexEvent(
							ProjectManager.getCurrentProject(), minutes));
		}

		if (backupCopyCheckBox.isModified()) {
			AppSettings.setBackup((Boolean)backupCopyCheckBox.getValue());
		}

		// The backup location is stored on its own, whether or not backups are enabled.
		if (backupLocationField.isModified()) {
			AppSettings.setBackupLocation((String)backupLocationField.getValue());
		}

		if (autoSaveCsvCheckBox.isModified()) {
			AppSettings.setAutoCsv((Boolean)autoSaveCsvCheckBox.getValue());
		}

		if (warningMessageCheckBox.isModified()) {
			AppSettings.setReplaceWarning((Boolean)warningMessageCheckBox.getValue());
		}

		if (uploadRetentiveCheckBox.isModified()) {
			AppSettings.setUploadRetentive((Boolean)uploadRetentiveCheckBox.getValue());
		}

		if (uploadRs232CheckBox.isModified()) {
			AppSettings.setUploadRs232((Boolean)uploadRs232CheckBox.getValue());
		}

		if (uploadRs485CheckBox.isModified()) {
			AppSettings.setUploadRs485((Boolean)uploadRs485CheckBox.getValue());
		}

		if (transferDocCheckBox.isModified()) {
			AppSettings.setTransferDoc((Boolean)transferDocCheckBox.getValue());
		}

		if (transferGsCheckBox.isModified()) {
			AppSettings.setTransferGs((Boolean)transferGsCheckBox.getValue());
		}

		if (copyRetentiveCheckBox.isModified()) {
			AppSettings.setCopyRetentive((Boolean)copyRetentiveCheckBox.getValue());
		}

		// Besides being stored, the layout value, 1 for Horizontal and 0 for Vertical, is applied
		// at once to the shared data view's split orientation.
		if (splitLayoutGroup.isModified()) {
			Integer value = (Integer)splitLayoutGroup.getValue();
			AppSettings.setDvLayout(value);
			DataViewPanel.getInstance().setSplitOrientation(value);
		}

		// Drag mode is only stored; no view is told here.
		if (dragModeGroup.isModified()) {
			Integer value = (Integer)dragModeGroup.getValue();
			AppSettings.setInsertMode(value);
		}

		// The discrete block fill flag is also handed to the data view's filter flag straight
		// away.
		if (blockFillsDiscretesCheckBox.isModified()) {
			Boolean value = (Boolean)blockFillsDiscretesCheckBox.getValue();
			AppSettings.setEnhanceDiscretes(value);
			DataViewPanel.getInstance().setFilterFlag(value);
		}

		if (enableAutoEditsCheckBox.isModified()) {
			AppSettings.setEnableAutoEdits((Boolean)enableAutoEditsCheckBox.getValue());
		}

		if (enableSoundCheckBox.isModified()) {
			AppSettings.setEnableSound((Boolean)enableSoundCheckBox.getValue());
		}

		if (clearEditsCheckBox.isModified()) {
			AppSettings.setSetEditToInit((Boolean)clearEditsCheckBox.getValue());
		}


		// Colours have no modified flag, so each swatch is compared with the stored colour. A
		// colour that differs is stored and pushed to the data view: edited goes to
		// setSelectionColor, deleted to setForcedColor and properties-differ to setEditedColor.
		Color value = tagEditedColorPanel.getBackground();
		if (!value.equals(AppSettings.getEditStatusColor())) {
			AppSettings.setEditStatusColor(value);
			DataViewPanel.getInstance().setSelectionColor(value);
		}
		value = tagDeletedColorPanel.getBackground();
		if (!value.equals(AppSettings.getTagDeletedColor())) {
			AppSettings.setTagDeletedColor(value);
			DataViewPanel.getInstance().setForcedColor(value);
		}
		value = tagDifferColorPanel.getBackground();
		if (!value.equals(AppSettings.getPropsDifferColor())) {
			AppSettings.setPropsDifferColor(value);
			DataViewPanel.getInstance().setEditedColor(value);
		}

		// Ladder options are always copied into the working settings object, changed or not;
		// collectChangedSettings below decides what actually differs. Line style becomes true only
		// when With Shadow, value 1, is selected.
		ladderEditor.setLadderLineStyle(lineStyleGroup.getValue().equals(1));
		ladderEditor.setLadderLineThickness((Integer)lineThicknessGroup.getValue());
		textOptionsPanel.applyOptions(ladderEditor);

		// setRowStates takes the flags by position, so the order of this list matters. The
		// three icon flags are appended at the end, which keeps the first eight positions the same
		// in both branches.
		if (FeatureMatrix.Feature.INSTICON.isEnabled()) {
			ladderEditor.setRowStates(Arrays.asList(
					(Boolean)blockFillsCheckBox.getValue(),
					(Boolean)taskCommentCheckBox.getValue(),
					(Boolean)rungCommentCheckBox.getValue(),
					(Boolean)instructionCommentCheckBox.getValue(),
					(Boolean)tagNameCheckBox.getValue(),
					(Boolean)tagDetailCheckBox.getValue(),
					(Boolean)monitorModeCheckBox.getValue(),
					(Boolean)alternatingShadeCheckBox.getValue(),
					(Boolean)hmiIconCheckBox.getValue(),
					(Boolean)ioIconCheckBox.getValue(),
					(Boolean)remoteIconCheckBox.getValue()));
		} else {
			ladderEditor.setRowStates(Arrays.asList(
					(Boolean)blockFillsCheckBox.getValue(),
					(Boolean)taskCommentCheckBox.getValue(),
					(Boolean)rungCommentCheckBox.getValue(),
					(Boolean)instructionCommentCheckBox.getValue(),
					(Boolean)tagNameCheckBox.getValue(),
					(Boolean)tagDetailCheckBox.getValue(),
					(Boolean)monitorModeCheckBox.getValue(),
					(Boolean)alternatingShadeCheckBox.getValue()));
		}
		// Block detail is the first edit flag; the grid flag is passed back as the working
		// settings already hold it, so this dialog never changes it.
		ladderEditor.setEditFlags((Boolean)blockDetailCheckBox.getValue(), ladderEditor.isGridVisible());

		// Font choices go into the same working object before changes are collected, so they count
		// toward the change map.
		fontsPanel.save(ladderEditor);

		// An empty map means nothing on the Ladder tab changed, so nothing is saved or dispatched.
		// Otherwise the settings are saved to preferences and the map goes out with a STYLE event.
		Map ladderChanges = ladderEditor.collectChangedSettings();
		if (!ladderChanges.isEmpty()) {
			ladderEditor.saveToPreferences();

			ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(ladderChanges,
					ViewEvents.ValidationEvent2.ValidationAction.STYLE));
		}

		// Stored position = columns*2-1: 10 columns gives 19, and the spinner's 3..20 range gives
		// 5..39. Reading back, 19/2+1 is 10, so odd positions round-trip exactly, while an even
		// stored 20 reads as 11 and is rewritten as 21.
		int value2 = ((Integer)defaultColumnsSpinner.getValue()).intValue()*2-1;
		if (value2 != AppSettings.getLastElementPosition()) {
			AppSettings.setLastElementPosition(value2);
		}

		// The plain check box is compared with the stored value, and the setting is written only
		// on a difference.
		if (optimizeRungCheckBox.isSelected() != AppSettings.getOptimizesRungLength()) {
			AppSettings.setOptimizesRungLength(optimizeRungCheckBox.isSelected());
		}

		// The new timeout is stored in every case. Open connections are updated only when there is
		// an active link and its link source is 1. Each Transport that RequestSender collects then
		// gets the new value.
		if (timeoutSpinner.isModified()) {
			int timeout = (Integer)timeoutSpinner.getValue();
			AppSettings.setRemoteCommTimeout(timeout);

			// update the open connections of the active link
			AdcProjectLink commLink = PlcSessionManager.getActiveCommLink();
			if (commLink != null && commLink.getLinkSource() == 1) {
				for (Transport transport : RequestSender.collectConnections()) {
					transport.setTimeout(timeout);
				}
			}
		}

		if (warnDeleteTagCheckBox.isModified()) {
			AppSettings.setShowDeleteInUseWarning(
					(Boolean)warnDeleteTagCheckBox.getValue());
		}

		// Changing comment population stores the flag and dispatches a VALIDATED event for the
		// current task.
		if (populateCommentsCheckBox.isModified()) {
			AppSettings.setPopulateParentComments(
					(Boolean)populateCommentsCheckBox.getValue());

			ViewDispatcher.dispatch(
					new ViewEvents.ValidationEvent2(
							ProjectManager.getCurrentTask(),
							ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
		}

		if (defaultRetentiveCheckBox.isModified()) {
			AppSettings.setDefaultRetentiveTags(
					(Boolean)defaultRetentiveCheckBox.getValue());
		}

		// Always written, even when unchanged.
		AppSettings.setRecentProjectsCount((Integer)recentProjectsSpinner.getValue());
		// Runs last, after every setting is stored. Apply passes loadSettings to refill the
		// controls from what was just written, and OK passes dispose.
		callback.run();
	}

	/**
	 * Disable the backup directory field if backup copy creation is not enabled
	 */
	private void updateBackupControls() {
		// Reads the box's live selection, not the stored setting, so the field follows the box
		// while the user edits.
		boolean value = backupCopyCheckBox.isSelected();

		backupLocationField.setEnabled(value);
		browseButton.setEnabled(value);
	}

	// builds the tabs and the button bar
	private void initComponents() {
		// The value groups are created first because the radio button blocks further down add
		// their buttons to them.
		this.lineStyleGroup = new ValueButtonGroup();
		this.lineThicknessGroup = new ValueButtonGroup();
		this.splitLayoutGroup = new ValueButtonGroup();
		this.dragModeGroup = new ValueButtonGroup();

		tabbedPane = new JTabbedPane();
		JPanel generalPanel = new JPanel(new GridBagLayout());
		JPanel projectSavePanel = new JPanel(new GridBagLayout());
		JPanel projectTransferPanel = new JPanel(new GridBagLayout());
		JPanel ladderPanel = new JPanel(new GridBagLayout());
		JPanel ladderSettingsPanel = new JPanel(new GridBagLayout());
		JPanel lineStylePanel = new JPanel(new GridBagLayout());
		lineNormalRadio = new JRadioButton();
		lineShadowRadio = new JRadioButton();
		dragInsertRadio = new JRadioButton();
		dragReplaceRadio = new JRadioButton();
		JPanel lineThicknessPanel = new JPanel(new GridBagLayout());
		thicknessNormalRadio = new JRadioButton();
		lineDoubleRadio = new JRadioButton();
		JPanel monitorDisplayPanel = new JPanel(new GridLayout(1, 0));
		blockFillsCheckBox = new CheckBoxEditor();
		JPanel warningMessagePanel = new JPanel(new GridBagLayout());
		warningMessageCheckBox = new CheckBoxEditor();
		JPanel sizePanel = new JPanel(new GridBagLayout());
		defaultColumnsSpinner = new JSpinner();
		optimizeRungCheckBox = new JCheckBox();
		// Both panels get the shared ladderEditor; applySettings later hands it back to them
		// through applyOptions and save.
		textOptionsPanel = new WrapOptionsPanel(ladderEditor, false, false, false);
		JPanel editorDisplayPanel = new JPanel(new GridBagLayout());
		taskCommentCheckBox = new CheckBoxEditor();
		rungCommentCheckBox = new CheckBoxEditor();
		instructionCommentCheckBox = new CheckBoxEditor();
		hmiIconCheckBox = new CheckBoxEditor();
		ioIconCheckBox = new CheckBoxEditor();
		remoteIconCheckBox = new CheckBoxEditor();
		tagNameCheckBox = new CheckBoxEditor();
		tagDetailCheckBox = new CheckBoxEditor();
		blockDetailCheckBox = new CheckBoxEditor();
		monitorModeCheckBox = new CheckBoxEditor();
		fontsPanel = new PrintColumnsPanel(this.ladderEditor, false);
		JPanel fontsContainerPanel = new JPanel(new GridBagLayout());
		JPanel dataViewPanel = new JPanel(new GridBagLayout());
		JPanel connectionPanel = new JPanel(new GridBagLayout());
		JPanel tagDbPanel = new JPanel(new GridBagLayout());
		JPanel buttonBarPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 5));
		JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 5, 0));
		helpButton = new JButton();
		cancelButton = new JButton();
		applyButton = new JButton();
		okButton = new JButton();

		//======== this ========
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Closing the window only disposes it; settings are written only by Apply or OK.
		setTitle("Options");
		setModal(true);
		Container contentPane = getContentPane();

		//======== tabbedPane ========
		{

			//======== generalPanel ========
			{

				JPanel mainMenuPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));

				recentProjectsSpinner = new JSpinner();
				// Starts at 4 within 0..9 in steps of 1; loadSettings replaces the starting value.
				recentProjectsSpinner.setModel(new SpinnerNumberModel(4, 0, 9, 1));
				mainMenuPanel.setBorder(BorderFactory.createTitledBorder("Main Menu"));
				mainMenuPanel.add(new JLabel("Number of recent projects to remember"));
				mainMenuPanel.add(recentProjectsSpinner);
				generalPanel.add(mainMenuPanel,
						new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
								GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
								new Insets(10, 10, 10, 10), 0, 0));
			}
			tabbedPane.addTab("General", generalPanel);


			//======== projectSavePanel ========
			{

                JPanel projectSaveOptionsPanel = new JPanel(new GridBagLayout());
                projectSaveOptionsPanel.setBorder(BorderFactory.createTitledBorder(""));

                autoSaveCheckBox = new CheckBoxEditor();
                autoSaveCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
                autoSaveCheckBox.setText("<html>Automatically save the project to the<br>indicated project location every:</html>");
                autoSaveCheckBox.setMargin(new Insets(0, 0, 0, 0));
                // Enables the interval field only while auto save is checked. The field starts
                // disabled, and a ChangeListener runs on any change to the button's state.
                autoSaveCheckBox.addChangeListener(e -> autoSaveMinutesSpinner.setEnabled(autoSaveCheckBox.isSelected()));
                projectSaveOptionsPanel.add(autoSaveCheckBox,
                        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                      new Insets(10, 10, 10, 5), 0, 0));

                autoSaveMinutesSpinner = new NumericField();
                // Disabled until the auto save box's change listener enables it.
                autoSaveMinutesSpinner.setEnabled(false);
                projectSaveOptionsPanel.add(autoSaveMinutesSpinner,
                        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                      new Insets(10, 0, 10, 5), 0, 0));

                projectSaveOptionsPanel.add(new JLabel("minutes"),
                        new GridBagConstraints(2, 0, 2, 1, 0.0, 0.0,
                                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                      new Insets(0, 0, 0, 0), 0, 0));

                backupCopyCheckBox = new CheckBoxEditor("Maintain a separate backup copy of the project. (Project name.backup.adpro)");
                backupCopyCheckBox.setBorder(null);
                backupCopyCheckBox.setMargin(new Insets(0, 0, 0, 0));
                // Keeps the backup location field and Browse button enabled only while the box is
                // checked.
                backupCopyCheckBox.addItemListener(e -> updateBackupControls());
                projectSaveOptionsPanel.add(backupCopyCheckBox,
                        new GridBagConstraints(0, 1, 4, 1, 1.0, 0.0,
                                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                      new Insets(0, 10, 5, 0), 0, 0));

                projectSaveOptionsPanel.add(new JLabel("Project Backup Location"),
                        new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0,
                                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                      new Insets(0, 27, 5, 0), 0, 0));

                backupLocationField = new ValueTextField();
                backupLocationField.setColumns(42);
                // Neither editable nor focusable, so Browse is the only way to change the path.
                backupLocationField.setEditable(false);
                backupLocationField.setFocusable(false);
                projectSaveOptionsPanel.add(backupLocationField,
                        new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0,
                                                      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                      new Insets(0, 27, 10, 5), 0, 0));

                browseButton = new JButton("Browse");
                browseButton.setEnabled(false);
                browseButton.addActionListener(e -> browseBackupDirectory(e));
                projectSaveOptionsPanel.add(browseButton,
                        new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0,
                                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                      new Insets(0, 0, 10, 0), 0, 0));

                autoSaveCsvCheckBox = new CheckBoxEditor("Automatically save CSV file. (Project name.csv)");
                autoSaveCsvCheckBox.setBorder(null);
                autoSaveCsvCheckBox.setMargin(new Insets(0, 0, 0, 0));
                projectSaveOptionsPanel.add(autoSaveCsvCheckBox,
                        new GridBagConstraints(0, 4, 4, 1, 0.0, 0.0,
                                                      GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                      new Insets(0, 10, 10, 0), 0, 0));

				projectSavePanel.add(projectSaveOptionsPanel,
						new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
								GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
								new Insets(10, 10, 10, 10), 0, 0));
			}
			tabbedPane.addTab("Project Save", projectSavePanel);


			//======== projectTransferPanel ========
			{

				JPanel uploadOptionsPanel = new JPanel();
				uploadOptionsPanel.setLayout(new GridBagLayout());
				uploadOptionsPanel.setBorder(BorderFactory.createTitledBorder("Transfer Project from CPU Options"));

				uploadRs232CheckBox = new CheckBoxEditor("Upload current CPU RS-232 settings and copy to project");
				// Hidden, yet its value is still loaded and saved like the visible boxes.
				uploadRs232CheckBox.setVisible(false);

				uploadRetentiveCheckBox = new CheckBoxEditor("Upload current retentive values and copy to initial values");
				uploadRetentiveCheckBox.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
				uploadRetentiveCheckBox.setMargin(new Insets(0, 0, 0, 0));
				uploadOptionsPanel.add(uploadRetentiveCheckBox,
						new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(10, 10, 5, 0), 0, 0));

				uploadRs232CheckBox.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
				uploadRs232CheckBox.setMargin(new Insets(0, 0, 0, 0));
				uploadOptionsPanel.add(uploadRs232CheckBox,
						new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(0, 10, 5, 0), 0, 0));

				uploadRs485CheckBox = new CheckBoxEditor("Upload current CPU RS-485 settings and copy to project");
				// Also hidden; its value still goes through loadSettings and applySettings.
				uploadRs485CheckBox.setVisible(false);
				uploadRs485CheckBox.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
				uploadRs485CheckBox.setMargin(new Insets(0, 0, 0, 0));
				uploadOptionsPanel.add(uploadRs485CheckBox,
						new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(0, 10, 10, 0), 0, 0));
				projectTransferPanel.add(uploadOptionsPanel,
						new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
								GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
								new Insets(10, 10, 5, 10), 0, 0));

				JPanel transferToCpuPanel = new JPanel();
				transferToCpuPanel.setLayout(new GridBagLayout());
				transferToCpuPanel.setBorder(BorderFactory.createTitledBorder("Transfer Project to CPU Options"));

				transferDocCheckBox = new CheckBoxEditor("Transfer documentation (instruction and ladder rung comments)");
				transferDocCheckBox.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
				transferDocCheckBox.setMargin(new Insets(0, 0, 0, 0));
				transferToCpuPanel.add(transferDocCheckBox,
						new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(10, 10, 5, 0), 0, 0));

				transferGsCheckBox = new CheckBoxEditor("Transfer GS drive configuration");
				transferGsCheckBox.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
				transferGsCheckBox.setMargin(new Insets(0, 0, 0, 0));
				transferToCpuPanel.add(transferGsCheckBox,
						new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(0, 10, 5, 0), 0, 0));

				copyRetentiveCheckBox = new CheckBoxEditor("Copy current retentive tag values to initial values");
				copyRetentiveCheckBox.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
				copyRetentiveCheckBox.setMargin(new Insets(0, 0, 0, 0));
				transferToCpuPanel.add(copyRetentiveCheckBox,
						new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(0, 10, 10, 0), 0, 0));
				projectTransferPanel.add(transferToCpuPanel,
						new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
								GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
								new Insets(0, 10, 0, 10), 0, 0));
			}
			tabbedPane.addTab("Project Transfer", projectTransferPanel);


			//======== ladderPanel ========
			{

				//======== ladderSettingsPanel ========
				{
					ladderSettingsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

					//======== lineStylePanel ========
					{
						lineStylePanel.setBorder(BorderFactory.createTitledBorder("Line Style"));

						//---- lineNormalRadio ----
						lineStyleGroup.add(lineNormalRadio);
						lineNormalRadio.setText("Normal");
						lineStylePanel.add(lineNormalRadio,
								new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
										GridBagConstraints.WEST, GridBagConstraints.NONE,
										new Insets(0, 0, 0, 0), 0, 0));

						//---- lineShadowRadio ----
						lineStyleGroup.add(lineShadowRadio);
						lineShadowRadio.setText("With Shadow");
						lineStylePanel.add(lineShadowRadio,
								new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
										GridBagConstraints.WEST, GridBagConstraints.NONE,
										new Insets(0, 0, 0, 0), 0, 0));
					}
					ladderSettingsPanel.add(lineStylePanel,
							new GridBagConstraints(0, 0, 1, 1, 0.2, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 2, 2), 0, 0));

					//======== lineThicknessPanel ========
					{
						lineThicknessPanel.setBorder(BorderFactory.createTitledBorder("Line Thickness"));

						//---- thicknessNormalRadio ----
						lineThicknessGroup.add(thicknessNormalRadio);
						thicknessNormalRadio.setText("Normal");
						lineThicknessPanel.add(thicknessNormalRadio,
								new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
										GridBagConstraints.WEST, GridBagConstraints.NONE,
										new Insets(0, 0, 0, 0), 0, 0));

						//---- lineDoubleRadio ----
						lineThicknessGroup.add(lineDoubleRadio);
						lineDoubleRadio.setText("Double");
						lineThicknessPanel.add(lineDoubleRadio,
								new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
										GridBagConstraints.WEST, GridBagConstraints.NONE,
										new Insets(0, 0, 0, 0), 0, 0));
					}
					ladderSettingsPanel.add(lineThicknessPanel,
							new GridBagConstraints(1, 0, 1, 1, 0.2, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 2, 2), 0, 0));

					//======== monitorDisplayPanel ========
					{
						monitorDisplayPanel.setBorder(BorderFactory.createTitledBorder("Monitor Display Option"));
						monitorDisplayPanel.setRequestFocusEnabled(false);

						//---- blockFillsCheckBox ----
						blockFillsCheckBox.setText("<html>Use Block Fills on<br>Contacts and Coils");
						// A single check box in a one-row GridLayout, so it fills the titled
						// panel.
						monitorDisplayPanel.add(blockFillsCheckBox);
					}
					ladderSettingsPanel.add(monitorDisplayPanel,
							new GridBagConstraints(2, 0, 1, 1, 0.2, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 2, 2), 0, 0));

					//======== warningMessagePanel ========
					{
						warningMessagePanel.setBorder(BorderFactory.createTitledBorder("Warning Message Option"));

						//---- warningMessageCheckBox ----
						warningMessageCheckBox.setText("<html>Show warning message<br>when replacing an<br>instruction");
						warningMessagePanel.add(warningMessageCheckBox,
								new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
										GridBagConstraints.WEST, GridBagConstraints.NONE,
										new Insets(0, 0, 0, 0), 0, 0));
					}
					ladderSettingsPanel.add(warningMessagePanel,
							new GridBagConstraints(3, 0, 1, 1, 0.2, 0.0,
									GridBagConstraints.WEST, GridBagConstraints.BOTH,
									new Insets(0, 0, 2, 2), 0, 0));

					//======== sizePanel ========
					{
						sizePanel.setBorder(BorderFactory.createTitledBorder("Size Option"));
						sizePanel.add(new JLabel("Default Columns"),
								new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
										GridBagConstraints.WEST, GridBagConstraints.NONE,
										new Insets(0, 5, 5, 5), 0, 0));

						//---- defaultColumnsSpinner ----
						defaultColumnsSpinner.setModel(new SpinnerNumberModel(AppSettings.getLastElementPosition() / 2 + 1, 3, 20, 1));
						sizePanel.add(defaultColumnsSpinner,
								new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
										GridBagConstraints.WEST, GridBagConstraints.NONE,
										new Insets(0, 0, 5, 0), 0, 0));

						//---- optimizeRungCheckBox ----
						optimizeRungCheckBox.setSelected(AppSettings.getOptimizesRungLength());
						optimizeRungCheckBox.setText("Optimize Rung Lengths");
						sizePanel.add(optimizeRungCheckBox,
								new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
										GridBagConstraints.WEST, GridBagConstraints.NONE,
										new Insets(0, 0, 0, 0), 0, 0));
					}
					ladderSettingsPanel.add(sizePanel,
							new GridBagConstraints(4, 0, 1, 1, 0.2, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 2, 0), 0, 0));
				}
				ladderPanel.add(ladderSettingsPanel,
						new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
								GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(0, 0, 0, 0), 0, 0));

				// Text and Editor Display options panels side by side
				{
					JPanel textAndEditorPanel = new JPanel(new GridBagLayout());

					// Text display panel.
					{
						JPanel textDisplayPanel = new JPanel(new BorderLayout(0, 0));
						textDisplayPanel.setBorder(BorderFactory.createTitledBorder(null, "Text Options", TitledBorder.LEFT, TitledBorder.TOP));
						textDisplayPanel.add(textOptionsPanel, BorderLayout.WEST);

						textAndEditorPanel.add(textDisplayPanel,
								new GridBagConstraints(0, 0, 1, 1, 0.5, 0.0,
										GridBagConstraints.WEST, GridBagConstraints.BOTH,
										new Insets(0, 0, 0, 2), 0, 0));
					}

					// Editor display panel.
					{
						//======== editorDisplayPanel ========
						{
							editorDisplayPanel.setBorder(BorderFactory.createTitledBorder("Editor Display Options"));

							//---- taskCommentCheckBox ----
							taskCommentCheckBox.setText("Task Comment");
							editorDisplayPanel.add(taskCommentCheckBox,
									new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
											GridBagConstraints.WEST, GridBagConstraints.NONE,
											new Insets(0, 0, 0, 0), 0, 0));

							//---- rungCommentCheckBox ----
							rungCommentCheckBox.setText("Rung Comment");
							editorDisplayPanel.add(rungCommentCheckBox,
									new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
											GridBagConstraints.WEST, GridBagConstraints.NONE,
											new Insets(0, 0, 0, 0), 0, 0));

							//---- instructionCommentCheckBox ----
							instructionCommentCheckBox.setText("Instruction Comment");
							editorDisplayPanel.add(instructionCommentCheckBox,
									new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
											GridBagConstraints.WEST, GridBagConstraints.NONE,
											new Insets(0, 0, 0, 0), 0, 0));

							//---- tagNameCheckBox ----
							tagNameCheckBox.setText("Tag Name");
							editorDisplayPanel.add(tagNameCheckBox,
									new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
											GridBagConstraints.WEST, GridBagConstraints.NONE,
											new Insets(0, 0, 0, 0), 0, 0));

							//---- tagDetailCheckBox ----
							tagDetailCheckBox.setText("Tag Detail");
							editorDisplayPanel.add(tagDetailCheckBox,
									new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
											GridBagConstraints.WEST, GridBagConstraints.NONE,
											new Insets(0, 0, 0, 0), 0, 0));

							//---- blockDetailCheckBox ----
							blockDetailCheckBox.setText("Block Detail");
							editorDisplayPanel.add(blockDetailCheckBox,
									new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
											GridBagConstraints.WEST, GridBagConstraints.NONE,
											new Insets(0, 0, 0, 0), 0, 0));

							//---- monitorModeCheckBox ----
							monitorModeCheckBox.setText("Monitor Mode");
							editorDisplayPanel.add(monitorModeCheckBox,
									new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
											GridBagConstraints.WEST, GridBagConstraints.NONE,
											new Insets(0, 0, 0, 0), 0, 0));

							//---- alternatingShade ----
							alternatingShadeCheckBox = new CheckBoxEditor();
							// Created here, unlike the other editor display boxes, which are built
							// near the top of initComponents.
							alternatingShadeCheckBox.setText("<html>Alternating<br>Rung Shade");
							editorDisplayPanel.add(alternatingShadeCheckBox,
									new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0,
											GridBagConstraints.WEST, GridBagConstraints.NONE,
											new Insets(0, 0, 0, 0), 0, 0));
						}
						// With INSTICON the editor options span two rows beside the text options,
						// and a Ladder Icons panel holding the HMI, I/O and Remote boxes sits
						// under the text options. Without it the editor options take a single row.
						if (FeatureMatrix.Feature.INSTICON.isEnabled()) {
							textAndEditorPanel.add(editorDisplayPanel,
									new GridBagConstraints(1, 0, 1, 2, 0.5, 0.0,
											GridBagConstraints.WEST, GridBagConstraints.BOTH,
											new Insets(0, 0, 0, 0), 0, 0));
							JPanel ladderIcons = new JPanel(new GridBagLayout());
							{
								JPanel ladderDisplayOptionsPanel = new JPanel(new BorderLayout(0, 0));
								ladderIcons.setBorder(BorderFactory.createTitledBorder(null, "Ladder Icons", TitledBorder.LEFT, TitledBorder.TOP));

								// An empty panel in the row below the icon boxes takes the icon
								// panel's vertical weight of 0.5.
								ladderIcons.add(ladderDisplayOptionsPanel,
										new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5,
												GridBagConstraints.WEST, GridBagConstraints.BOTH,
												new Insets(0, 0, 0, 2), 0, 0));
								
								hmiIconCheckBox.setText("HMI");
								ladderIcons.add(hmiIconCheckBox,
										new GridBagConstraints(0, 0, 1, 1, .33, 0.0,
												GridBagConstraints.WEST, GridBagConstraints.NONE,
												new Insets(0, 0, 0, 0), 0, 0));
								
								ioIconCheckBox.setText("I/O");
								ladderIcons.add(ioIconCheckBox,
										new GridBagConstraints(1, 0, 1, 1, .33, 0.0,
												GridBagConstraints.WEST, GridBagConstraints.NONE,
												new Insets(0, 0, 0, 0), 0, 0));
								
								remoteIconCheckBox.setText("Remote");
								ladderIcons.add(remoteIconCheckBox,
										new GridBagConstraints(2, 0, 1, 1, .33, 0.0,
												GridBagConstraints.WEST, GridBagConstraints.NONE,
												new Insets(0, 0, 0, 0), 0, 0));
							}
							// The combined panel goes in row 1 of the Ladder tab in both branches;
							// this branch gives it half weights, the other full horizontal weight
							// and no vertical weight.
							ladderPanel.add(textAndEditorPanel,
									new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5,
											GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
											new Insets(0, 0, 2, 0), 0, 0));
							
							textAndEditorPanel.add(ladderIcons,
									new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5,
											GridBagConstraints.WEST, GridBagConstraints.BOTH,
											new Insets(0, 0, 0, 0), 0, 0));
						} else {
							textAndEditorPanel.add(editorDisplayPanel,
									new GridBagConstraints(1, 0, 1, 1, .5, 0.0,
											GridBagConstraints.WEST, GridBagConstraints.BOTH,
											new Insets(0, 0, 0, 0), 0, 0));
							ladderPanel.add(textAndEditorPanel,
									new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
											GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
											new Insets(0, 0, 2, 0), 0, 0));
						}
					}
				}

				//======== fontsContainerPanel ========
				{
					fontsContainerPanel.setBorder(BorderFactory.createTitledBorder("Fonts"));
					fontsContainerPanel.add(fontsPanel,
							new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 5, 2, 5), 0, 0));
				}
				// With PROVISION the Fonts panel goes in row 3 of the Ladder tab, otherwise in row
				// 2; this class places nothing else in row 2.
				if (FeatureMatrix.Feature.PROVISION.isEnabled()) {
					ladderPanel.add(fontsContainerPanel,
							new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 0, 0), 0, 0));
					
				} else {
					ladderPanel.add(fontsContainerPanel,
							new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
									GridBagConstraints.CENTER, GridBagConstraints.BOTH,
									new Insets(0, 0, 0, 0), 0, 0));
				}
			}
			tabbedPane.addTab("Ladder", ladderPanel);


			//======== dataViewPanel ========
			{

				JPanel dataViewTablePanel = new JPanel(new GridBagLayout());
	
				dataViewTablePanel.setBorder(BorderFactory.createTitledBorder("Dataview Table"));

				{
					// Each colour button shows its colour through a bordered child panel whose
					// background is the current pick. All three buttons share chooseTagColor,
					// which tells them apart by event source.
					this.tagDifferColorPanel = new JPanel();
					this.tagDifferColorPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
					this.tagDifferColorPanel.setBackground(AppSettings.getPropsDifferColor());
					
					this.tagDifferColorButton = new JButton();
					this.tagDifferColorButton.setFocusable(false);
					this.tagDifferColorButton.add(tagDifferColorPanel);
					this.tagDifferColorButton.setHorizontalTextPosition(SwingConstants.LEFT);
					this.tagDifferColorButton.setIconTextGap(0);
					this.tagDifferColorButton.setMargin(new Insets(2, 2, 2, 2));
					this.tagDifferColorButton.addActionListener(this::chooseTagColor);
				}

				{
					this.tagDeletedColorPanel = new JPanel();
					this.tagDeletedColorPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
					this.tagDeletedColorPanel.setBackground(AppSettings.getTagDeletedColor());
					
					this.tagDeletedColorButton = new JButton();
					this.tagDeletedColorButton.setFocusable(false);
					this.tagDeletedColorButton.add(tagDeletedColorPanel);
					this.tagDeletedColorButton.setForeground(new Color(51, 51, 255));
					this.tagDeletedColorButton.setHorizontalTextPosition(SwingConstants.LEFT);
					this.tagDeletedColorButton.setIconTextGap(0);
					this.tagDeletedColorButton.setMargin(new Insets(2, 2, 2, 2));
					this.tagDeletedColorButton.addActionListener(this::chooseTagColor);
				} 
	
				dataViewTablePanel.add(new JLabel("Tag Edited Not Sent to CPU:"),
						new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(10, 10, 5, 5), 0, 0));

				{
					this.tagEditedColorPanel = new JPanel();
					this.tagEditedColorPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
					this.tagEditedColorPanel.setBackground(AppSettings.getEditStatusColor());
					
					this.tagEditedColorButton = new JButton();
					this.tagEditedColorButton.setFocusable(false);
					this.tagEditedColorButton.add(tagEditedColorPanel);
					this.tagEditedColorButton.setForeground(new Color(51, 51, 255));
					this.tagEditedColorButton.setHorizontalTextPosition(SwingConstants.LEFT);
					this.tagEditedColorButton.setIconTextGap(0);
					this.tagEditedColorButton.setMargin(new Insets(2, 2, 2, 2));
					this.tagEditedColorButton.addActionListener(this::chooseTagColor);
				}
				// Grid places edited at column 1 and deleted at column 3 of row 0, and
				// properties-differ at column 1 of row 1, each widened by an ipadx of 15.
				dataViewTablePanel.add(tagEditedColorButton,
						new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.BOTH,
								new Insets(10, 0, 5, 10), 15, 0));
					
				dataViewTablePanel.add(new JLabel("Tag Deleted in Local Project:"),
						new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(10, 5, 5, 5), 0, 0));
				dataViewTablePanel.add(tagDeletedColorButton,
						new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.BOTH,
								new Insets(10, 0, 5, 0), 15, 0));
					
				dataViewTablePanel.add(new JLabel("Tag Properties Differ from CPU:"),
						new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(0, 10, 10, 5), 0, 0));
				dataViewTablePanel.add(tagDifferColorButton,
						new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.BOTH,
								new Insets(0, 0, 10, 10), 15, 0));

				blockFillsDiscretesCheckBox = new CheckBoxEditor("Use Block Fills on Discretes");
				blockFillsDiscretesCheckBox.setBorder(null);
				blockFillsDiscretesCheckBox.setMargin(new Insets(0, 0, 0, 0));
				dataViewTablePanel.add(blockFillsDiscretesCheckBox,
						new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(0, 10, 5, 0), 0, 0));
				
				enableAutoEditsCheckBox = new CheckBoxEditor("Enable Auto Edits");
				enableAutoEditsCheckBox.setBorder(null);
				enableAutoEditsCheckBox.setMargin(new Insets(0, 0, 0, 0));
				dataViewTablePanel.add(enableAutoEditsCheckBox,
						new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(0, 10, 5, 0), 0, 0));

				clearEditsCheckBox = new CheckBoxEditor("Clear Edits to Initial Value");
				clearEditsCheckBox.setBorder(null);
				clearEditsCheckBox.setMargin(new Insets(0, 0, 0, 0));
				dataViewTablePanel.add(clearEditsCheckBox,
						new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(0, 10, 10, 0), 0, 0));

				{
					JPanel splitLayoutPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
	
					splitLayoutPanel.add(new JLabel("Splitpane Layout"));
	
					this.splitHorizontalRadio = new JRadioButton("Horizontal");
					splitLayoutPanel.add(splitHorizontalRadio);
					this.splitLayoutGroup.add(splitHorizontalRadio);
					// Horizontal starts selected; loadSettings then selects by the stored value.
					this.splitHorizontalRadio.setSelected(true);
	
					this.splitVerticalRadio = new JRadioButton("Vertical");
					splitLayoutPanel.add(splitVerticalRadio);
					this.splitLayoutGroup.add(splitVerticalRadio);
					
					dataViewTablePanel.add(splitLayoutPanel,
							new GridBagConstraints(0, 5, 5, 1, 1.0, 0.0,
									GridBagConstraints.WEST, GridBagConstraints.NONE,
									new Insets(0, 10, 10, 0), 0, 0));
				}
	
				{
					JPanel dragModePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
			
					dragModePanel.add(new JLabel("Drag mode"));
			
					this.dragInsertRadio = new JRadioButton("Insert");
					dragModePanel.add(dragInsertRadio);
					this.dragModeGroup.add(dragInsertRadio);
					// Insert starts selected; loadSettings then selects by the stored value.
					this.dragInsertRadio.setSelected(true);
			
					this.dragReplaceRadio = new JRadioButton("Replace");
					dragModePanel.add(dragReplaceRadio);
					this.dragModeGroup.add(dragReplaceRadio);
					
					dataViewTablePanel.add(dragModePanel,
							new GridBagConstraints(0, 6, 6, 1, 1.0, 0.0,
									GridBagConstraints.WEST, GridBagConstraints.NONE,
									new Insets(0, 10, 10, 0), 0, 0));
				} 

				dataViewPanel.add(dataViewTablePanel,
						new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
								GridBagConstraints.NORTH,
								GridBagConstraints.HORIZONTAL,
								new Insets(10, 10, 0, 10), 0, 0));

				// A plain JPanel starts with a FlowLayout, which the next line left-aligns.
				JPanel ioViewPanel = new JPanel();
                ((FlowLayout)ioViewPanel.getLayout()).setAlignment(FlowLayout.LEFT);
				ioViewPanel.setBorder(BorderFactory.createTitledBorder("IO View Table"));

				enableSoundCheckBox = new CheckBoxEditor("Enable Sound");
				enableSoundCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
				ioViewPanel.add(enableSoundCheckBox);
				dataViewPanel.add(ioViewPanel,
						new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
								GridBagConstraints.NORTH,
								GridBagConstraints.HORIZONTAL,
								new Insets(10, 10, 0, 10), 0, 0));
			}
			tabbedPane.addTab("Data View", dataViewPanel);


			//======== connectionPanel ========
			{

				//======== remoteCommPanel ========
				{
					JPanel remoteCommPanel = new JPanel();
					remoteCommPanel.setLayout(new GridBagLayout());
					remoteCommPanel.setBorder(BorderFactory.createTitledBorder("Remote CPU Communication"));

					remoteCommPanel.add(new JLabel("Timeout"),
							new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
									GridBagConstraints.WEST, GridBagConstraints.NONE,
									new Insets(10, 10, 10, 10), 0, 0));

					// Bounds 1 and 30 match the seconds label beside the field.
					timeoutSpinner = new NumericField(false, true, 1, 30);
					remoteCommPanel.add(timeoutSpinner,
							new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
									GridBagConstraints.WEST, GridBagConstraints.NONE,
									new Insets(10, 0, 10, 5), 0, 0));

					remoteCommPanel.add(new JLabel("seconds (1-30)"),
							new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
									GridBagConstraints.WEST, GridBagConstraints.NONE,
									new Insets(10, 0, 10, 0), 0, 0));

					// Tells the user that a new timeout reaches a connection only after
					// reconnecting; applySettings updates open connections only for an active link
					// whose source is 1.
					final String helpText = "<html>Note: Retry count is fixed at 2.<br>" +
							"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
							"Please disconnect from and re-connect to CPU to have the new value take effect.</html>";
					remoteCommPanel.add(new JLabel(helpText),
							new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0,
									GridBagConstraints.WEST, GridBagConstraints.NONE,
									new Insets(0, 10, 10, 0), 0, 0));
					connectionPanel.add(remoteCommPanel,
							new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
									GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
									new Insets(10, 10, 0, 10), 0, 0));
				}
			}
			tabbedPane.addTab("Connection", connectionPanel);

			//======== tagDbPanel ========
			{
				//======== tagDbOptionsPanel ========
				{
					JPanel tagDbOptionsPanel = new JPanel(new GridBagLayout());
					tagDbOptionsPanel.setBorder(BorderFactory.createTitledBorder(""));

					warnDeleteTagCheckBox = new CheckBoxEditor("Warn before deleting a tag that is known to be in use");
					warnDeleteTagCheckBox.setMargin(new Insets(0, 0, 0, 0));
					// Starts checked; loadSettings replaces it with the stored choice.
					warnDeleteTagCheckBox.setSelected(true);
					tagDbOptionsPanel.add(warnDeleteTagCheckBox,
							new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
									GridBagConstraints.WEST, GridBagConstraints.NONE,
									new Insets(10, 10, 5, 0), 0, 0));

					populateCommentsCheckBox = new CheckBoxEditor("Populate Comments from Parent Comment");
					populateCommentsCheckBox.setMargin(new Insets(0, 0, 0, 0));
					tagDbOptionsPanel.add(populateCommentsCheckBox,
							new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
									GridBagConstraints.WEST, GridBagConstraints.NONE,
									new Insets(0, 10, 10, 0), 0, 0));

					tagDbPanel.add(tagDbOptionsPanel,
							new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
									GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
									new Insets(10, 10, 0, 10), 0, 0));
				}

				JPanel retentiveOptionsPanel = new JPanel(new GridBagLayout());
				retentiveOptionsPanel.setBorder(BorderFactory.createTitledBorder("Retentive Tag Options"));
				defaultRetentiveCheckBox = new CheckBoxEditor("Default to retentive when creating new tags");
				defaultRetentiveCheckBox.setMargin(new Insets(0, 0, 0, 0));
				defaultRetentiveCheckBox.setSelected(false);
				// The prompt appears only when the box has just been checked and at least one of
				// the upload-retentive and copy-retentive boxes is off. An action listener runs on
				// clicks but not on setSelected, so unchecking the box in the Cancel case does not
				// reopen the prompt.
				defaultRetentiveCheckBox.addActionListener(
						e -> {
							if (defaultRetentiveCheckBox.isSelected()) {
								if (!uploadRetentiveCheckBox.isSelected() || !copyRetentiveCheckBox.isSelected()) {
									JButton yesButton = new JButton("Yes");
									// Custom option buttons must set the pane's value themselves.
									// findOptionPane walks up from the clicked button to its
									// JOptionPane, and setting the value closes the prompt and
									// chooses the return index.
									yesButton.addActionListener(
											e0 -> findOptionPane((JComponent) e0.getSource()).setValue(yesButton));
									JButton noButton = new JButton("No");
									noButton.addActionListener(
											e1 -> findOptionPane((JComponent) e1.getSource()).setValue(noButton));
									// Local buttons, separate from the dialog's own Cancel and
									// Help fields of the same names.
									JButton cancelButton = new JButton("Cancel");
									cancelButton.addActionListener(
											e2 -> findOptionPane((JComponent) e2.getSource()).setValue(cancelButton));
									// Help sets no value, so pressing it leaves the prompt open.
									JButton helpButton = new JButton("Help");
									HelpManager.bindHelpButton(OptionsDialog.this.getRootPane(), helpButton, "OPTION");
									JButton[] buttonList = new JButton[] {yesButton, noButton, cancelButton, helpButton};
									
									// HTML fragments that show each related option's current state
									// in green or red inside the message list.
									String onFlag = "<span style='color:green'><b>on</b></span>";
									String offFlag = "<span style='color:red'><b>off</b></span>";
									
									// showOptionDialog returns the index of the chosen button in
									// buttonList, or -1 when the prompt is closed from its frame.
									int flag = JOptionPane.showOptionDialog(
											OptionsDialog.this,
											"<html>For retentive values to work as expected for project transfers, it is suggested that these options also be on:"
											+ "<ul>"
											+ "<li>'Upload current retentive values and copy to initial values (currently: "
												+ (uploadRetentiveCheckBox.isSelected() ? onFlag : offFlag) + ")'</li>"
											+ "<li>'Copy current retentive tag values to initial values (currently: "
												+ (copyRetentiveCheckBox.isSelected() ? onFlag : offFlag) + ")'</li>"
											+ "</ul>"
											+ "Turn on both of these options now?</html>", 
											"Suggested Retentive Options", 
											JOptionPane.YES_NO_CANCEL_OPTION, 
											JOptionPane.QUESTION_MESSAGE, 
											null, 
											buttonList,
											buttonList[0]);
									// Yes (0) turns on both related boxes; Cancel (2) unchecks the
									// default-retentive box again; No (1) or closing the prompt
									// leaves all three boxes as they are. Nothing is stored until
									// Apply or OK.
									switch (flag) {
									case 0:
										uploadRetentiveCheckBox.setSelected(true);
										copyRetentiveCheckBox.setSelected(true);
										break;
									case 2:
										defaultRetentiveCheckBox.setSelected(false);
										break;
									}
								}
							}
						}
				);
				retentiveOptionsPanel.add(defaultRetentiveCheckBox,
						new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
								GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(10, 10, 5, 0), 0, 0));
				tagDbPanel.add(retentiveOptionsPanel,
						new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
								GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
								new Insets(10, 10, 0, 10), 0, 0));
			}
			tabbedPane.addTab("Tag DB", tagDbPanel);
			
		}
		contentPane.add(tabbedPane, BorderLayout.CENTER);

		//======== buttonBarPanel ========
		{

			//======== buttonPanel ========
			{

				//---- helpButton ----
				helpButton.setText("Help");
				buttonPanel.add(helpButton);

				//---- cancelButton ----
				cancelButton.setText("Cancel");
				// Cancel disposes without writing, so changes made since the last Apply are lost.
				cancelButton.addActionListener(e -> dispose());
				buttonPanel.add(cancelButton);

				//---- applyButton ----
				applyButton.setText("Apply");
				// Apply writes the changes, then reloads the controls from the stored settings and
				// keeps the dialog open.
				applyButton.addActionListener(e -> applySettings(this::loadSettings));
				buttonPanel.add(applyButton);

				//---- okButton ----
				okButton.setText("OK");
				// OK writes the changes, then disposes the dialog.
				okButton.addActionListener(e -> applySettings(this::dispose));
				buttonPanel.add(okButton);
			}
			buttonBarPanel.add(buttonPanel);
		}
		contentPane.add(buttonBarPanel, BorderLayout.SOUTH);
	}

	/**
	 * Recurses up the parent chain from the given component, one level per call, until it reaches
	 * a JOptionPane, which it returns. The option buttons in the retentive prompt use it to find
	 * the pane they sit in.
	 */
	protected JOptionPane findOptionPane(JComponent e) {
		JOptionPane optPane = null;
		if (!(e instanceof JOptionPane)) {
			optPane = this.findOptionPane((JComponent)e.getParent());
		}
		else {
			optPane = (JOptionPane)e;
		}
		return optPane;
	}
	
	/**
	 * Opens a colour chooser for whichever of the three buttons fired, seeded with that state's
	 * stored colour rather than the pending swatch colour. A cancelled chooser returns null and
	 * leaves the swatch as it was. Only the swatch changes here; applySettings stores it.
	 */
	private void chooseTagColor(ActionEvent event) {
		Color selectedColor;
		if (event.getSource() == tagEditedColorButton) {
			selectedColor = JColorChooser
					.showDialog(OptionsDialog.this, "Choose Color", AppSettings.getEditStatusColor());
	
			if (selectedColor != null) {
				tagEditedColorPanel.setBackground(selectedColor);
			}
		}
		else if (event.getSource() == tagDeletedColorButton) {
			selectedColor = JColorChooser
					.showDialog(OptionsDialog.this, "Choose Color", AppSettings.getTagDeletedColor());
	
			if (selectedColor != null) {
				tagDeletedColorPanel.setBackground(selectedColor);
			}
		}
		else if (event.getSource() == tagDifferColorButton) {
			selectedColor = JColorChooser
					.showDialog(OptionsDialog.this, "Choose Color", AppSettings.getPropsDifferColor());
	
			if (selectedColor != null) {
				tagDifferColorPanel.setBackground(selectedColor);
			}
		}
	}

	/**
	 * Show a directory-only chooser for the backup file location.
	 *
	 * @param e action source
	 */
	private void browseBackupDirectory(ActionEvent e) {
		// The field's current value, as text, becomes the chooser's starting directory.
		String startDir = String.valueOf(backupLocationField.getValue());

		DriveChooser dc = new DriveChooser(startDir, ResourceLoader.loadImageResource("apps/images/open.png"), true);

		dc.setApproveButtonText("Select");
		// allow only directories to be selected; no files
		try {
			dc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		} catch (Exception ex) {
			// A failure to set directory-only mode is logged, and the chooser is still shown.
			AppLogger.logError(ex);
		}
		dc.setDialogType(JFileChooser.OPEN_DIALOG);
		dc.setDialogTitle(ResourceLoader.getBundleString("apps/uilabels/AdcProjectProperties", "SELECT_BACKUP_DIR"));

		int val = dc.showOpenDialog(this);
		// Only an approved choice updates the field; cancelling keeps the previous path. The new
		// path is shown in the field, and applySettings stores it once the field reports a
		// modification.
		if (val == JFileChooser.APPROVE_OPTION) {
			String path = dc.getSelectedFile().toString();
			backupLocationField.setDisplayValue(path);
		}
	}


}
