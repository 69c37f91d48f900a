/*
 * Builds a Swing dialog for editing an AdcInst_AREG instruction. The constructor lays out the
 * controls, binds each operand tag field to the inherited tag context, and fills the module list
 * from the current PLC session. It then pairs each operand name with its control so the inherited
 * editor code can read and write them. Picking a module rebuilds the three axis lists from that
 * module's axis setup, and picking the master or correction axis refreshes the capture-axis and
 * unit labels. The chosen module is kept in amcModule and read by every axis lookup, including
 * verify(), which checks the axis and capture-input choices and shows an error dialog for each
 * problem it finds.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcInst_AREG;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.CheckBoxEditor;
import unnamed.InstructionEditorPanel;
import unnamed.Operand;
import unnamed.ResourceLoader;
import unnamed.TagDataTypeMap;
import unnamed.DataArrayKind;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;
import unnamed.ValueControl;

/**
 * Editor dialog for one AdcInst_AREG; relies on the InstructionEditor base for tagContext, the
 * header panel, operand/icon binding, capture-input and unit-label helpers.
 */
public class AdcInst_AREG_Editor extends InstructionEditor {
	private CheckBoxEditor encoderAsPrimaryMasterCheckBox;
	private CheckBoxEditor useFeederAxisCheckBox;
	private ValueComboBox moduleNameComboBox;
	private ValueComboBox masterAxisComboBox;
	private ValueComboBox correctionAxisComboBox;
	private ValueComboBox feederAxisComboBox;
	private ValueComboBox targetCaptureInputComboBox;
	private InstructionEditorPanel commentEditor;
	private TagSelectorPanel moveStatusField;
	private TagSelectorPanel lastCorrectionField;
	private TagSelectorPanel correctionRatioField;
	private TagSelectorPanel accumRatioField;
	private TagSelectorPanel targetOffsetField;
	private TagSelectorPanel corrMaxDistField;
	private TagSelectorPanel corrMaxVelField;
	private TagSelectorPanel correctionRampsField;
	private TagSelectorPanel inProgressField;
	private TagSelectorPanel completeField;
	private ValueComboBox productCaptureInputComboBox;
	private JLabel accumulationAxisLabel;
	private JLabel feederRatioLabel;
	private JLabel targetOffsetLabel;
	private JLabel corrMaxDistLabel;
	private JLabel corrMaxVelLabel;
	private JLabel correctionRampLabel;
	private TagSelectorPanel masterCycleField;
	private JLabel masterUnitsLabel;
	private JLabel targetOffsetUnitsLabel;
	private JLabel corrDistUnitsLabel;
	private JLabel corrVelUnitsLabel;
	private JLabel correctionRampUnitsLabel;
	private JLabel targetCaptureAxisLabel;
	private JLabel productCaptureAxisLabel;
	/**
	 * Module whose name is selected in moduleNameComboBox, looked up in reloadModules(true); null
	 * when the session has no module by that name, in which case axis lookups are skipped and
	 * verify() performs no checks.
	 */
	private AdcAmcModule amcModule;
	/**
	 * Module names read once from the current PLC in the constructor; an empty list makes the
	 * module combo show a single error entry instead.
	 */
	List<String> amcModuleNames = null;
	/**
	 * Same object the superclass receives, kept here already cast to AdcInst_AREG.
	 */
	AdcInst_AREG instruction = null;

	/**
	 * Shared ActionListener that routes events by source: a new module rebuilds the axis lists, a
	 * new master axis relabels the capture inputs, a new correction axis refreshes the units, and
	 * any checkbox re-applies the enabled state.
	 */
	ActionListener eventHandler = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent event) {
			// Sources are compared by identity against the fields, so only the combo boxes
			// registered in the constructor reach a branch; the feeder and capture-input combos
			// are never registered and fall through silently.
			if (event.getSource() instanceof ValueComboBox) {
				ValueComboBox cb = (ValueComboBox) event.getSource();
				if (cb.equals(moduleNameComboBox)) {
					reloadModules(true);
				} else if (cb.equals(masterAxisComboBox)) {
					updateAxisNameLabels();
				} else if (cb.equals(correctionAxisComboBox)) {
					updateUnitLabels();
				}
			} else if (event.getSource() instanceof CheckBoxEditor) {
				updateEnabledState();
			}
		}
	};

	/**
	 * The constructor assumes the instruction really is an AdcInst_AREG; any other AdcInstruction
	 * makes the cast below throw ClassCastException.
	 */
	public AdcInst_AREG_Editor(Frame parentFrame, AdcInstruction instruction) {
		super(parentFrame, instruction);
		this.instruction = (AdcInst_AREG) instruction;

		// Must run before anything else here, since every control field stays null until
		// initComponents creates it.
		initComponents();

		this.commentEditor.bindInstruction(this);

		// One NUMBER_IN map is shared by the numeric input fields; the boolean and float fields
		// each get their own map.
		TagDataTypeMap num_input_map = new TagDataTypeMap(
				DataArrayKind.NUMBER_IN);
		moveStatusField.configure(this.tagContext, num_input_map);
		moveStatusField.setName("Move Status");
		moveStatusField.setLabel("Status");

		lastCorrectionField.configure(this.tagContext, num_input_map);
		lastCorrectionField.setName("Last Correction");
		lastCorrectionField.setLabel("LastCorrection");

		inProgressField.configure(this.tagContext, new TagDataTypeMap(
				DataArrayKind.BOOLEAN_OUT));
		inProgressField.setName("In Progress");
		inProgressField.setLabel("InProgress");

		completeField.configure(this.tagContext, new TagDataTypeMap(
				DataArrayKind.BOOLEAN_OUT));
		completeField.setName("Complete");
		completeField.setLabel("Complete");

		correctionRatioField.configure(this.tagContext, new TagDataTypeMap(
				DataArrayKind.FLOAT_IN));
		correctionRatioField.setName("Correction Ratio");
		correctionRatioField.setLabel("CorrectionRatio");

		accumRatioField.configure(this.tagContext, new TagDataTypeMap(
				DataArrayKind.FLOAT_IN));
		accumRatioField.setName("Accumulator Ratio");
		accumRatioField.setLabel("AccumRatio");

		masterCycleField.configure(this.tagContext, num_input_map);
		masterCycleField.setName("Master Cycle");
		masterCycleField.setLabel("MasterCycle");

		targetOffsetField.configure(this.tagContext, num_input_map);
		targetOffsetField.setName("Target Offset");
		targetOffsetField.setLabel("TargetOffset");

		corrMaxDistField.configure(this.tagContext, num_input_map);
		corrMaxDistField.setName("Max Correction Distance");
		corrMaxDistField.setLabel("CorrMaxDist");

		corrMaxVelField.configure(this.tagContext, num_input_map);
		corrMaxVelField.setName("Max Correction Velocity");
		corrMaxVelField.setLabel("CorrMaxVel");

		correctionRampsField.configure(this.tagContext, num_input_map);
		correctionRampsField.setName("Correction Ramps");
		correctionRampsField.setLabel("CorrRamps");

		amcModuleNames = PlcSessionManager.getCurrentPlc()
				.getAmcModuleNames();
		// With no modules configured the combo shows one placeholder label; reloadModules(true)
		// then looks that text up as a module name, and if none matches it falls back to the
		// default axis names.
		if ( amcModuleNames.size() == 0 ) {
			List<String> errorList = new ArrayList<String>( );
			errorList.add( "No AMC Modules Configured" );
			this.moduleNameComboBox.setLabels( errorList );
		}
		else {
			this.moduleNameComboBox.setLabels( amcModuleNames );
		}
		// Initial fill of the axis lists, unit labels and enabled state, followed by the
		// capture-input choices.
		reloadModules( true );
		updateInputOptions( );

		// Listeners are attached only after the initial population above, so that setup is not
		// routed through eventHandler; the feeder checkbox also has a ChangeListener from
		// initComponents, so both paths call updateEnabledState.
		useFeederAxisCheckBox.addActionListener( eventHandler );
		moduleNameComboBox.addActionListener( eventHandler );
		masterAxisComboBox.addActionListener(eventHandler);
		correctionAxisComboBox.addActionListener(eventHandler);


		// setup icons for panel
		String[] operand_names = { 
				"Comment", 
				"ModuleName", 
				"MoveStatus", 
				"InProgressBit", 
				"CompleteBit", 
				"LastCorrection", 
				"EncoderAsPrimaryMasterOpt", 
				"MasterAxisId" , 
				"CorrectionAxisId" , 
				"UseFeederAxisOpt" , 
				"FeederAxisId" , 
				"CorrectionAxisRatio" , 
				"FeederAxisRatio" , 
				"PrimaryInput" ,
				"SecondaryInput" ,
				"TargetOffset" ,
				"CorrectionDistance" ,
				"CorrectionMaxVelocity" , 
				"CorrectionRampRate" };

		// The two lists are built in the same order, 19 names against 19 controls, so adding,
		// removing or reordering an entry in one list needs the same change in the other.
		applyEntries(Arrays.asList(operand_names), Arrays.asList(new ValueControl[] {
				commentEditor,
				moduleNameComboBox,
				moveStatusField,
				inProgressField,
				completeField,
				lastCorrectionField,
				encoderAsPrimaryMasterCheckBox,
				masterAxisComboBox,
				correctionAxisComboBox,
				useFeederAxisCheckBox,
				feederAxisComboBox, 
				correctionRatioField,
				accumRatioField,
				targetCaptureInputComboBox, 
				productCaptureInputComboBox,
				targetOffsetField,
				corrMaxDistField,
				corrMaxVelField,
				correctionRampsField,
		}));
		// Sets the capture-axis labels for the initial master selection, replacing the wide
		// placeholder text from initComponents before pack() sizes the window.
		updateAxisNameLabels();
		applyIcons( Arrays.asList( new JComponent[] {
				targetOffsetLabel} ) );
		
		pack();
	}
	
	/**
	 * The feeder label, combo and ratio label follow the accumulation checkbox directly; the
	 * accumulator ratio field is enabled only when the box is checked and usesTargetSign() is
	 * false.
	 */
	private void updateEnabledState() {
		boolean enableFeeder = useFeederAxisCheckBox.isSelected();
		accumulationAxisLabel.setEnabled( enableFeeder );
		feederAxisComboBox.setEnabled( enableFeeder );
		feederRatioLabel.setEnabled( enableFeeder );
		accumRatioField.setEnabled( enableFeeder && !usesTargetSign() );
	}
	
	/**
	 * Matches the master combo's selected text against the module's axis names and, on a match,
	 * shows "on Axis '<name>'" next to both capture inputs; with no module or no match, for
	 * example while "Select axis" is chosen, both labels are cleared.
	 */
	private void updateAxisNameLabels( ) {
		String axisName = "";
		if ( amcModule != null ) {
			HashMap<Integer,AdcAmcAxisSetup> axesSetup = amcModule.getAxesSetup();
			for ( Integer axisId : axesSetup.keySet()) {
				if ( axesSetup.get( axisId ).getAxisName().equals(
						masterAxisComboBox.getSelectedText())) {
					axisName = axesSetup.get( axisId ).getAxisName();
					break;
				}
			}
		}
		if ( !axisName.isEmpty( ) ) {
			String text = "on Axis '" + axisName + "'";
			targetCaptureAxisLabel.setText( text );
			productCaptureAxisLabel.setText( text );
		}
		else {
			targetCaptureAxisLabel.setText( "" );
			productCaptureAxisLabel.setText( "" );

		}
	}
	
	/**
	 * Hands both capture-input combos to the inherited populateCaptureInputs, so they are filled
	 * from the same source.
	 */
	private void updateInputOptions( ) {
		populateCaptureInputs( new Vector<ValueComboBox>( Arrays.asList(
				targetCaptureInputComboBox,productCaptureInputComboBox )));
	}
	
	/**
	 * Runs the checks only when a module is selected, and returns true without any checks when
	 * amcModule is null. Axis errors form one if/else chain, so at most one axis dialog appears,
	 * but the capture-input checks still run afterwards, so a single call can show two dialogs.
	 */
	@Override
	protected boolean verify() {
		boolean result = true;
		// Zero stands for "no axis with that name", the same id the "Select axis" placeholder
		// carries in the combos.
		int masterAxisId = 0;
		int correctionAxisId = 0;
		int feederAxisId = 0;
		if ( amcModule != null ) {
			HashMap<Integer,AdcAmcAxisSetup> axesSetup = amcModule.getAxesSetup();
			// Unlike the label helpers, this loop does not break, so if two axes share a name the
			// id kept is the last one in HashMap iteration order.
			for ( Integer axisId : axesSetup.keySet()) {
				if ( axesSetup.get( axisId ).getAxisName().equals(
						masterAxisComboBox.getSelectedText())) {
					masterAxisId = axisId;
				}
				if ( axesSetup.get( axisId ).getAxisName().equals(
						correctionAxisComboBox.getSelectedText())) {
					correctionAxisId = axisId;
				}
				if ( axesSetup.get( axisId ).getAxisName().equals(
						feederAxisComboBox.getSelectedText())) {
					feederAxisId = axisId;
				}
			}
			// For example, master "Select axis" and correction "Axis A": no axis is named "Select
			// axis", so masterAxisId stays 0 and the missing-ids error is shown.
			if ( masterAxisId == 0 || correctionAxisId == 0) {
				MessageDialogs.showError(this, 
						ResourceLoader.getBundleString(
								"apps/uilabels/AdcInstructionErrors", "AMC_NO_MASTER_SLAVE_IDS",
								"Correction" ),
								ResourceLoader
								.getBundleString(
										"apps/uilabels/AdcInstructionErrors",
												"ERROR"));
				result = false;
			} else if (!encoderAsPrimaryMasterCheckBox.isSelected( ) &&
					masterAxisId == correctionAxisId ) {
				MessageDialogs.showError(this, 
						ResourceLoader.getBundleString(
								"apps/uilabels/AdcInstructionErrors", "AMC_SAME_MASTER_SLAVE_IDS",
								"Correction" ),
								ResourceLoader
								.getBundleString(
										"apps/uilabels/AdcInstructionErrors",
												"ERROR"));
				result = false;
			} else if ( encoderAsPrimaryMasterCheckBox.isSelected( ) &&
					!axesSetup.get(  masterAxisId  ).getEnableEncoderOpt( ) ) {
				MessageDialogs.showError(this, 
						ResourceLoader.getBundleString(
								"apps/uilabels/AdcInstructionErrors", "AMC_ENCODER_OPTION_NOT_SELECTED"),
								ResourceLoader
								.getBundleString(
										"apps/uilabels/AdcInstructionErrors",
												"ERROR"));
				result = false;
			} else if ( useFeederAxisCheckBox.isSelected( ) ) {
				if ( feederAxisId == 0 ) {
					MessageDialogs.showError(this, 
							ResourceLoader.getBundleString(
									"apps/uilabels/AdcInstructionErrors", 
									"AMC_FEEDER_ID_MISSING"),
									ResourceLoader.getBundleString(
											"apps/uilabels/AdcInstructionErrors",
													"ERROR"));
					result = false;
				}
				else if ( feederAxisId == correctionAxisId ) {
					MessageDialogs.showError(this, 
							ResourceLoader.getBundleString(
									"apps/uilabels/AdcInstructionErrors", 
									"AMC_SAME_SLAVE_FEEDER_IDS"),
									ResourceLoader.getBundleString(
											"apps/uilabels/AdcInstructionErrors",
													"ERROR"));
					result = false;
				}
				else if ( feederAxisId == masterAxisId  ) {
					MessageDialogs.showError(this, 
							ResourceLoader.getBundleString(
									"apps/uilabels/AdcInstructionErrors", 
									"AMC_INVALID_MASTER_AXIS_AS_FEEDER"),
									ResourceLoader.getBundleString(
											"apps/uilabels/AdcInstructionErrors",
													"ERROR"));
					result = false;
				}
			}
			
			// Capture inputs are read as ints with 0 meaning none chosen; both must be set and
			// must differ, and the pair 2 and 3 is rejected in either order.
			int primaryCapInput = (int) targetCaptureInputComboBox.getValue( );
			int secondaryCapInput = (int) productCaptureInputComboBox.getValue( );
			if ( primaryCapInput == 0 || secondaryCapInput == 0 ) {
				MessageDialogs.showError(this, 
						ResourceLoader.getBundleString(
								"apps/uilabels/AdcInstructionErrors", "AMC_NO_INPUTS_SELECTED"),
						ResourceLoader
						.getBundleString(
								"apps/uilabels/AdcInstructionErrors",
										"ERROR"));
				result = false;			
			}
			else if ( primaryCapInput == secondaryCapInput ) {
				MessageDialogs.showError(this, 
						ResourceLoader.getBundleString(
								"apps/uilabels/AdcInstructionErrors", "AMC_DUP_INPUTS_SELECTED"),
						ResourceLoader
						.getBundleString(
								"apps/uilabels/AdcInstructionErrors",
										"ERROR"));
				result = false;
			}
			else if ( (primaryCapInput == 2 && secondaryCapInput == 3) ||
					(primaryCapInput == 3 && secondaryCapInput == 2)) {
				MessageDialogs.showError(this, 
						ResourceLoader.getBundleString(
								"apps/uilabels/AdcInstructionErrors", "AMC_INVALID_INPUTS_SELECTED"),
						ResourceLoader
						.getBundleString(
								"apps/uilabels/AdcInstructionErrors",
										"ERROR"));
				result = false;				
			}
		}
		return result;
	}
	
	/**
	 * Always accepts; all of this editor's checks are done in verify().
	 */
	@Override
	protected boolean isValidInput() {
		return true;
	}

	/**
	 * The state argument is ignored; the call only re-applies the checkbox-driven enabling.
	 */
	@Override
	public void setUsingStructure(boolean state) {
		updateEnabledState( );
	}

	/**
	 * This editor has no single tag, position or units component, so all three hooks return null.
	 */
	@Override
	protected Component getTagComponent() {
		return null;
	}

	@Override
	protected Component getPositionComponent() {
		return null;
	}

	@Override
	protected Component getUnitsComponent() {
		return null;
	}
	
	/**
	 * Finds the first axis whose name matches the correction combo (id 0 if none) and asks the
	 * inherited buildUnitLabels for unit strings. Entry 2 goes to the master-cycle, target-offset
	 * and distance labels, entry 3 to velocity and entry 4 to the ramp rate, so the returned
	 * vector needs at least five entries.
	 */
	private void updateUnitLabels( ) {
		int correctionAxisId = 0;
		if ( amcModule != null ) {
			HashMap<Integer,AdcAmcAxisSetup> axesSetup = amcModule.getAxesSetup();
			for ( Integer axisId : axesSetup.keySet()) {
				if ( axesSetup.get( axisId ).getAxisName().equals(
						correctionAxisComboBox.getSelectedText())) {
					correctionAxisId = axisId;
					break;
				}
			}
		}
		Vector<String> units = this.buildUnitLabels( amcModule, correctionAxisId );
		masterUnitsLabel.setText( units.get( 2 ) );
		// invalidate() marks each label for re-layout, since new unit text can change its width.
		masterUnitsLabel.invalidate( );
		targetOffsetUnitsLabel.setText( units.get( 2 ) );
		targetOffsetUnitsLabel.invalidate( );
		corrDistUnitsLabel.setText( units.get( 2 ) );
		corrDistUnitsLabel.invalidate( );
		corrVelUnitsLabel.setText( units.get( 3 ) );
		corrVelUnitsLabel.invalidate( );
		correctionRampUnitsLabel.setText( units.get( 4 ) );
		correctionRampUnitsLabel.invalidate( );
	}
	/**
	 * External refreshes keep the current axis lists and selections and only refresh the unit
	 * labels and enabled state.
	 */
	@Override
	protected void refreshTagDisplay( ) {
		this.reloadModules( false );
	}

	/**
	 * Calls the superclass refresh directly rather than this class's override, which would loop
	 * back here. With reloadData true it re-reads the module and rebuilds all three axis combos;
	 * with false it only refreshes the labels and enabled state.
	 */
	protected void reloadModules(boolean reloadData ) {
		super.refreshTagDisplay();
		if ( reloadData ) {
			// look up the selected module and reload its axis lists
			amcModule = PlcSessionManager.getCurrentPlc()
					.getAmcModule(this.moduleNameComboBox.getSelectedText());
			List<String> axesNames = new ArrayList<String>( );
			List<Integer> axesIds = new ArrayList<Integer>( );
			// A known module lists a "Select axis" entry with id 0 first, then each configured
			// axis name with its id, in the map's value order, so names and ids stay aligned by
			// position.
			if ( amcModule != null ) {
				axesNames.add( "Select axis" );
				axesIds.add( 0 );
				for ( AdcAmcAxisSetup axisSetup : 
					amcModule.getAxesSetup().values( ) ) {
					axesNames.add( axisSetup.getAxisName( ) );
					axesIds.add( axisSetup.getAxisId( ) );
				}
			}
			else {
				// Without a module the default axis map supplies the lists, with no placeholder,
				// so index 0 then selects a real default axis.
				Map<Integer,String> defaultNames = 
						AdcAmcModule.AMC_INFO.GetDefaultAxisNamesMap( );
				axesNames.addAll( defaultNames.values( ) );
				axesIds.addAll( defaultNames.keySet( ) );
			}
			this.masterAxisComboBox.onValuesChanged( axesNames, axesIds );
			this.correctionAxisComboBox.onValuesChanged( axesNames, axesIds );
			this.feederAxisComboBox.onValuesChanged( axesNames, axesIds );
			// Rebuilding always resets all three axis selections to the first entry, so switching
			// modules discards earlier axis choices.
			this.masterAxisComboBox.selectIndex( 0 );
			this.correctionAxisComboBox.selectIndex( 0 );
			this.feederAxisComboBox.selectIndex( 0 );
		}
		// Runs on both paths, so the unit labels and enabling always match the current correction
		// axis and checkbox.
		updateUnitLabels( );
		updateEnabledState( );
	}

	/**
	 * Lays out a GridBagLayout in five columns, using curr_row to move down: the header takes row
	 * 0, and the module and In Progress share row 1. The Drivetrain panel spans rows 2 to 6 in
	 * columns 0 to 2, while Complete, Instruction Status and Last Correction fill rows 2 to 4 in
	 * columns 3 and 4.
	 */
	private void initComponents() {
		GridBagConstraints gridBagConstraints;

		getContentPane().setLayout(new GridBagLayout());

		int curr_row = 0;
		getContentPane().add(
				this.createHeaderPanel(),
				new GridBagConstraints(0, curr_row++, 5, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 15, 0), 0, 0));

		getContentPane().add(
				new JLabel("Module Name:"),
				new GridBagConstraints(0, curr_row, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 5), 0, 0));

		moduleNameComboBox = new ValueComboBox();
		moduleNameComboBox.setName( "cbModuleName" );
		getContentPane().add(
				this.moduleNameComboBox,
				new GridBagConstraints(1, curr_row, 2, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 5), 0, 0));
		
		getContentPane().add(
				new JLabel("In Progress" ),
				new GridBagConstraints(3, curr_row, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 5), 0, 0));
		
		this.inProgressField = new TagSelectorPanel();
		getContentPane().add(
				this.inProgressField,
				new GridBagConstraints(4, curr_row++, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 0), 0, 0));
		
		
		// Nested panel with its own GridBagLayout holding the encoder option, the master,
		// correction and accumulation axes, and the two ratio fields.
		JPanel driveTrainParamsPanel = new JPanel( );
		driveTrainParamsPanel.setBorder(new TitledBorder(null, "Drivetrain", 
				TitledBorder.LEADING, TitledBorder.TOP, null, null) );
		driveTrainParamsPanel.setLayout( new GridBagLayout() );
		
		encoderAsPrimaryMasterCheckBox = new CheckBoxEditor();
		encoderAsPrimaryMasterCheckBox.setText("Use Encoder as Primary Master Axis");
		encoderAsPrimaryMasterCheckBox.setName( "encoderAsPrimaryMasterChkbx" );
		driveTrainParamsPanel.add( this.encoderAsPrimaryMasterCheckBox,
				new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 0, 0, 5), 0, 0) );
		
		driveTrainParamsPanel.add(
				new JLabel("Master Axis"),
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(5, 0, 0, 5), 0, 0));
		
		this.masterAxisComboBox = new ValueComboBox( );
		driveTrainParamsPanel.add( masterAxisComboBox,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 0, 0, 5), 0, 0));
		
		driveTrainParamsPanel.add(
				new JLabel("Correction Axis"),
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(5, 0, 0, 5), 0, 0));
		
		this.correctionAxisComboBox = new ValueComboBox( );
		driveTrainParamsPanel.add( this.correctionAxisComboBox,
				new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 0, 0, 5), 0, 0));
		
		driveTrainParamsPanel.add(
				new JLabel("Ratio"),
				new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(5, 10, 0, 5), 0, 0));
		
		correctionRatioField = new TagSelectorPanel();
		driveTrainParamsPanel.add(
				correctionRatioField,
				new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 0, 0, 5), 0, 0));

		this.useFeederAxisCheckBox = new CheckBoxEditor( );
		this.useFeederAxisCheckBox.setText("Use Accumulation Axis");
		this.useFeederAxisCheckBox.setName( "useFeederAxisChkbx" );
		// Reacts to every state change of the checkbox, in addition to the ActionListener attached
		// in the constructor.
		this.useFeederAxisCheckBox.addChangeListener( new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent event) {
				updateEnabledState( );
			}
			
		} );
		driveTrainParamsPanel.add(
				this.useFeederAxisCheckBox,
				new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 0, 0, 5), 0, 0));

		
		accumulationAxisLabel = new JLabel("Accumulation Axis");
		// The feeder controls start disabled, matching what updateEnabledState gives for an
		// unchecked accumulation box.
		this.accumulationAxisLabel.setEnabled(false); 
		driveTrainParamsPanel.add(
				accumulationAxisLabel,
				new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 5), 0, 0));
				
		this.feederAxisComboBox = new ValueComboBox( );
		this.feederAxisComboBox.setEnabled(false);
		driveTrainParamsPanel.add(
				feederAxisComboBox,
				new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 5), 0, 0));
		
		this.feederRatioLabel = new JLabel("Ratio");
		feederRatioLabel.setEnabled(false);
		driveTrainParamsPanel.add(
				feederRatioLabel,
				new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 10, 5, 5), 0, 0));
		
		accumRatioField = new TagSelectorPanel();
		driveTrainParamsPanel.add(
				accumRatioField,
				new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 5), 0, 0));
		
		// gridheight 5 reserves rows 2 to 6 for the panel so the status fields in columns 3 and 4
		// can sit beside it.
		getContentPane().add(
				driveTrainParamsPanel, 
				new GridBagConstraints(0, curr_row, 3, 5, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 5, 0), 0, 0));
		
		getContentPane().add(
				new JLabel("Complete" ),
				new GridBagConstraints(3, curr_row, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 5), 0, 0));
		
		this.completeField = new TagSelectorPanel();
		getContentPane().add(
				this.completeField,
				new GridBagConstraints(4, curr_row++, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 0), 0, 0));
		
		getContentPane().add(
				new JLabel("Instruction Status"),
				new GridBagConstraints(3, curr_row, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 5), 0, 0));
		
		this.moveStatusField = new TagSelectorPanel();
		getContentPane().add(
				this.moveStatusField,
				new GridBagConstraints(4, curr_row++, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 0), 0, 0));
		
		
		getContentPane().add(
				new JLabel("Last Correction"),
				new GridBagConstraints(3, curr_row, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 5));

		lastCorrectionField = new TagSelectorPanel();
		getContentPane().add(
				this.lastCorrectionField,
				new GridBagConstraints(4, curr_row++, 1, 1, 0.0, 0.0,
						GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));

		// After Last Correction curr_row is 5; adding 2 gives row 7, the first row below the
		// Drivetrain panel's five-row span, so the capture inputs don't overlap it.
		curr_row += 2;
		getContentPane()
				.add(new JLabel("Target Capture Input"),
						new GridBagConstraints(0, curr_row, 1, 1, 0.0, 0.0,
								GridBagConstraints.EAST,
								GridBagConstraints.NONE,
								new Insets(5, 10, 5, 5), 0, 0));

		// Each capture combo shares a left-aligned FlowLayout row with a label that
		// updateAxisNameLabels fills with the master axis name.
		JPanel targetCaptureInputComboBoxPanel = new JPanel(
				new FlowLayout( FlowLayout.LEFT, 5, 0));
		this.targetCaptureInputComboBox = new ValueComboBox();
		this.targetCaptureAxisLabel = new JLabel( "MMMMMMMMMMMMMMMMMMMM");
		targetCaptureInputComboBoxPanel.add( this.targetCaptureInputComboBox );
		targetCaptureInputComboBoxPanel.add( this.targetCaptureAxisLabel );
		getContentPane().add(targetCaptureInputComboBoxPanel,
				new GridBagConstraints(1, curr_row++, 4, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 0, 5, 5), 0, 0));
		
		getContentPane()
		.add(new JLabel("Product Capture Input"), new GridBagConstraints(0, curr_row,
				1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));

		JPanel productCaptureInputComboBoxPanel = new JPanel(
				new FlowLayout(  FlowLayout.LEFT, 5, 0));
		this.productCaptureInputComboBox = new ValueComboBox();
		this.productCaptureAxisLabel = new JLabel( "MMMMMMMMMMMMMMMMMMMM");
		productCaptureInputComboBoxPanel.add( this.productCaptureInputComboBox );
		productCaptureInputComboBoxPanel.add( this.productCaptureAxisLabel );
		
		getContentPane().add(productCaptureInputComboBoxPanel,
				new GridBagConstraints(1, curr_row++, 3, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(5, 0, 5, 5), 0, 0));

		
		//
		// Master Cycle and Target Offset
		//
		this.masterCycleField = new TagSelectorPanel();
		// The master-cycle field and its units label are created and later configured and given
		// unit text, but this method never adds them to the content pane.
		this.masterUnitsLabel = new JLabel( "<units>");
		// Kept in a field because the constructor passes this label to applyIcons.
		this.targetOffsetLabel = new JLabel("Target Offset");
		getContentPane().add(
				this.targetOffsetLabel,
				new GridBagConstraints(0, curr_row, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(5, 10, 0, 5), 0, 0));
		this.targetOffsetField = new TagSelectorPanel();
		getContentPane().add(
				this.targetOffsetField,
				new GridBagConstraints(1, curr_row, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(5, 0, 5, 5), 0, 0));
		this.targetOffsetUnitsLabel = new JLabel( "<units>");
		getContentPane()
				.add(this.targetOffsetUnitsLabel,
						new GridBagConstraints(2, curr_row++, 3, 1, 0.0, 0.0,
								GridBagConstraints.WEST,
								GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5,
										5), 0, 0));

		this.corrMaxDistLabel = new JLabel("Max Correction Distance");
		getContentPane().add(
				this.corrMaxDistLabel,
				new GridBagConstraints(0, curr_row, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 10, 0, 5), 0, 0));
		this.corrMaxDistField = new TagSelectorPanel();
		getContentPane().add(
				this.corrMaxDistField,
				new GridBagConstraints(1, curr_row, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 5), 0, 0));
		this.corrDistUnitsLabel = new JLabel( "<units>");
		getContentPane()
				.add(this.corrDistUnitsLabel,
						new GridBagConstraints(2, curr_row++, 3, 1, 0.0, 0.0,
								GridBagConstraints.WEST,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5,
										5), 0, 0));
		
		this.corrMaxVelLabel = new JLabel("Max Correction Velocity");
		getContentPane().add(
				this.corrMaxVelLabel,
				new GridBagConstraints(0, curr_row, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 10, 0, 5), 0, 0));
		this.corrMaxVelField = new TagSelectorPanel();
		getContentPane().add(
				this.corrMaxVelField,
				new GridBagConstraints(1, curr_row, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 5), 0, 0));
		this.corrVelUnitsLabel = new JLabel( "<units>");
		getContentPane()
				.add(this.corrVelUnitsLabel,
						new GridBagConstraints(2, curr_row++, 3, 1, 0.0, 0.0,
								GridBagConstraints.WEST,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5,
										5), 0, 0));

		this.correctionRampLabel = new JLabel("Correction Ramp Rate");
		getContentPane().add(
				this.correctionRampLabel,
				new GridBagConstraints(0, curr_row, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 10, 0, 5), 0, 0));
		this.correctionRampsField = new TagSelectorPanel();
		getContentPane().add(
				this.correctionRampsField,
				new GridBagConstraints(1, curr_row, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 5), 0, 0));
		this.correctionRampUnitsLabel = new JLabel( "<units>");
		getContentPane()
				.add(this.correctionRampUnitsLabel,
						new GridBagConstraints(2, curr_row++, 3, 1, 0.0, 0.0,
								GridBagConstraints.WEST,
								GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5,
										5), 0, 0));

		// The comment editor spans all five columns in the last row, row 13 after the four
		// parameter rows.
		this.commentEditor = new InstructionEditorPanel();
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = curr_row;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		getContentPane().add(this.commentEditor, gridBagConstraints);
	}

	/**
	 * The accumulator ratio counts as editable only while the accumulation axis checkbox is
	 * selected. getOperands below always lists it.
	 */
	@Override
	protected Collection<Operand> getOperandsForValidation() {
		// Only the five numeric parameter fields, plus the accumulator ratio when accumulation is
		// on, are handed over for validation; the four status and result fields are left out.
		List<Operand> result = new ArrayList<Operand>();
		result.add(this.correctionRatioField);
		result.add(this.targetOffsetField);
		result.add(this.corrMaxDistField);
		result.add(this.corrMaxVelField);
		result.add(this.correctionRampsField);
		if ( useFeederAxisCheckBox.isSelected( ) ) {
			result.add(this.accumRatioField);
		}
		return result;
	}

	@Override
	public Collection<Operand> getOperands() {
		// Returns all ten tag operands, including the accumulator ratio whatever the checkbox
		// state; the combo boxes and checkboxes are not operands here.
		List<Operand> result = new ArrayList<Operand>();
		result.add(this.moveStatusField);
		result.add(this.completeField);
		result.add(this.inProgressField);
		result.add(this.lastCorrectionField);
		result.add(this.correctionRatioField);
		result.add(this.accumRatioField);
		result.add(this.targetOffsetField);
		result.add(this.corrMaxDistField);
		result.add(this.corrMaxVelField);
		result.add(this.correctionRampsField);
		return result;
	}
}
