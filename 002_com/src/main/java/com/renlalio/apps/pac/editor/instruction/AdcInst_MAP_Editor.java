/*
 * Builds the dialog that edits a MAP instruction. It lays out tag selectors, combo boxes,
 * checkboxes and spinners, then gives applyEntries each entry name with its matching component. It
 * also keeps dependent fields in step. Choosing a module looks that module up in the current PLC
 * session, rebuilds both axis lists and resets their selections. Choosing an axis refreshes the
 * unit labels, the max-entries label and the engage input choices. The amcModule field is shared
 * state: populateAxisChoices sets it, and updateAxisLabels and populateEngageInputs read it. Setup
 * order matters, because the widgets exist only after layoutComponents runs and
 * populateEngageInputs does nothing until initialized is set.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.ui.MessageDialogs;
import com.renlalio.common.model.instruction.AdcInst_MAP;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.Component;
import java.awt.Container;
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import unnamed.TagDataTypeMap;
import unnamed.BooleanCheckBox;
import unnamed.DataArrayKind;
import unnamed.InstructionEditorPanel;
import unnamed.NumberSpinner;
import unnamed.NumericField;
import unnamed.Operand;
import unnamed.ResourceLoader;
import unnamed.TagSelectorPanel;
import unnamed.ValueComboBox;

public class AdcInst_MAP_Editor extends InstructionEditor {
	/**
	 * Module found by the text selected in moduleNameCombo. It is null when the session has no
	 * module by that name; the axis lists then fall back to default names, and updateAxisLabels
	 * keeps both axis ids at 0.
	 */
	private AdcAmcModule amcModule;
	/**
	 * Stays false until the constructor has called applyEntries. While it is false,
	 * populateEngageInputs returns at once, so listener callbacks fired during setup leave the
	 * engage list alone; the constructor fills the list once after setting the flag.
	 */
	private boolean initialized = false;

	/**
	 * Filled once in the constructor and used only there to label moduleNameCombo.
	 */
	List<String> amcModuleNames = null;
	AdcInst_MAP instruction = null;
	/**
	 * One listener shared by the module and both axis combos. A module change rebuilds the axis
	 * lists. A master or slave change refreshes the unit labels, the max-entries label and the
	 * engage inputs. Events from any other source are ignored.
	 */
	ActionListener axisSelectionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() instanceof ValueComboBox) {
				ValueComboBox box = (ValueComboBox)e.getSource();
				if (box.equals(moduleNameCombo)) {
					// Passing true re-reads amcModule and rebuilds both axis lists, selecting
					// index 0 in each.
					populateAxisChoices(true);
				} else if (box.equals(masterAxisCombo) || box.equals(slaveAxisCombo)) {
					updateAxisLabels();
					updateMaxEntries();
					populateEngageInputs();
				}
			}
		}
	};
		
	
	private BooleanCheckBox		encoderAsPrimaryMasterCheckbox;
	private BooleanCheckBox		engageOnInputCheckbox;
	private BooleanCheckBox		applyInitialPhaseShiftCheckbox;

	private ValueComboBox		moduleNameCombo;
	private ValueComboBox		masterAxisCombo;
	private ValueComboBox		slaveAxisCombo;
	private ValueComboBox		engageInputCombo;
	private ValueComboBox       engageInputEdgeCombo;
	
	private InstructionEditorPanel commentPanel;
	
	private TagSelectorPanel	inProgressBitTag;
	private TagSelectorPanel	completeBitTag;
	private TagSelectorPanel	currentProfileTag;
	private TagSelectorPanel	instructionStatusTag;
	private TagSelectorPanel	profileRequestTag;
	private TagSelectorPanel	phaseShiftTag;
	private TagSelectorPanel    phaseShiftAppliedTag;
	private TagSelectorPanel	masterTableDataTag;
	private TagSelectorPanel	slaveTableDataTag;
	private TagSelectorPanel	positionOffsetTag;
	private TagSelectorPanel	phaseRampsTag;
	
	private JPanel              dataTablesPanel;
	private NumericField		tableEntriesSpinner;
	private NumberSpinner		maxProfilesSpinner;
	
	private JLabel		        masterUnitsLabel;
	private JLabel              slaveUnitsLabel;
	private JLabel              phaseShiftUnitsLabel;
	private JLabel              positionOffsetUnitsLabel;
	private JLabel              phaseRampsUnitsLabel;
	private JLabel              phaseShiftLabel;
	private JLabel              maxEntriesLabel;
	private JLabel              profileRequestLabel;
	
	public  AdcInst_MAP_Editor(Frame frame, AdcInstruction inst)
	{
		super(frame, inst);

		// The cast requires inst to be an AdcInst_MAP; any other instruction type throws
		// ClassCastException here.
		this.instruction = (AdcInst_MAP)inst;
		// Must run before the configuration below, since every widget field is null until
		// layoutComponents creates it.
		layoutComponents();
		
		commentPanel.bindInstruction(this);
		
		// Each selector is configured with the tag dictionary and a data kind. Status bits take
		// boolean outputs, the feedback tags take numeric outputs, the command tags take numeric
		// inputs, and the two tables take one-dimensional numeric arrays.
		inProgressBitTag.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		inProgressBitTag.setName("In Progress");
		inProgressBitTag.setLabel("InProgress");
		completeBitTag.configure(tagDictionary, new TagDataTypeMap(DataArrayKind.BOOLEAN_OUT));
		completeBitTag.setName("Complete");
		completeBitTag.setLabel("Complete");
		
		// This single TagDataTypeMap is shared by three selectors; inDataModel and tableDataModel
		// are shared the same way below.
		TagDataTypeMap outDataModel = new TagDataTypeMap(DataArrayKind.NUMBER_OUT);
		phaseShiftAppliedTag.configure(tagDictionary, outDataModel);
		phaseShiftAppliedTag.setName("Phase Shift Appiled");
		phaseShiftAppliedTag.setLabel("PhaseShiftApplied");
		currentProfileTag.configure(tagDictionary, outDataModel);
		currentProfileTag.setName("Current Profile");
		currentProfileTag.setLabel("CurrentProfile");
		
		instructionStatusTag.configure(tagDictionary, outDataModel);
		instructionStatusTag.setName("Instruction Status");
		instructionStatusTag.setLabel("Status");
		
		TagDataTypeMap inDataModel = new TagDataTypeMap(DataArrayKind.NUMBER_IN);
		phaseShiftTag.configure(tagDictionary, inDataModel);
		phaseShiftTag.setName("Phase Shift");
		phaseShiftTag.setLabel("PhaseShift");
		profileRequestTag.configure(tagDictionary, inDataModel);
		profileRequestTag.setName("Profile Request");
		profileRequestTag.setLabel("ProfileReq");
		positionOffsetTag.configure(tagDictionary, inDataModel);
		positionOffsetTag.setName("Position Offset");
		positionOffsetTag.setLabel("PosOffset");
		phaseRampsTag.configure(tagDictionary, inDataModel);
		phaseRampsTag.setName("Phase Ramps");
		phaseRampsTag.setLabel("PhaseRamps");

		TagDataTypeMap tableDataModel = new TagDataTypeMap(DataArrayKind.NUMBER_1D);
		masterTableDataTag.configure(tagDictionary, tableDataModel);
		masterTableDataTag.setName("Master Data");
		
		slaveTableDataTag.configure(tagDictionary, tableDataModel);
		slaveTableDataTag.setName("Slave Data");
		
        amcModuleNames = PlcSessionManager.getCurrentPlc().getAmcModuleNames();
        // With no modules the combo shows one placeholder label, and that label becomes the
        // selected text that populateAxisChoices passes to getAmcModule.
        if (amcModuleNames.size() == 0) {
            List<String> list = new ArrayList<String>();
            list.add("No AMC Modules Configured");
            moduleNameCombo.setLabels(list);
        }
        else
        {
            moduleNameCombo.setLabels(amcModuleNames);
        }
        // edgeLabels and edgeCodes are matched up by position in the edge combo.
        engageInputEdgeCombo.onValuesChanged(Arrays.asList(edgeLabels), Arrays.asList(edgeCodes));
        
        // Runs before the listeners below are attached, so filling the axis combos here does not
        // fire axisSelectionListener.
        populateAxisChoices(true);
        
		moduleNameCombo.addActionListener(axisSelectionListener);
		masterAxisCombo.addActionListener(axisSelectionListener);
		slaveAxisCombo.addActionListener(axisSelectionListener);
        
		// Names and components sit in matching positions, so both lists must keep the same length
		// and order. For example, "MasterAxisId" is eighth in the name list and masterAxisCombo is
		// eighth in the component list.
		applyEntries(Arrays.asList("Comment", "ModuleName", 
								 "PhaseApplied", "CurrentProfile", "InProgressBit", "CompleteBit",
								 "EncoderAsPrimaryMasterOpt", "MasterAxisId", "SlaveAxisId","ApplyPhaseStartOpt", "NumProfiles", "EntriesPerProfile",
								 "MasterData", "SlaveData", "InstructionStatus", "ProfileIdReqTag", "PhaseShift", "PositionOffset", "PhaseRamps",
								 "EngageTriggerOpt", "EngageInputId", "EngageInputEdge"),
		                 Arrays.asList(commentPanel, moduleNameCombo, 
		                               phaseShiftAppliedTag, currentProfileTag, inProgressBitTag, completeBitTag,
		                               encoderAsPrimaryMasterCheckbox, masterAxisCombo, slaveAxisCombo, applyInitialPhaseShiftCheckbox,
		                               maxProfilesSpinner, tableEntriesSpinner, masterTableDataTag, slaveTableDataTag,
		                               instructionStatusTag, profileRequestTag, phaseShiftTag, positionOffsetTag, phaseRampsTag,
		                               engageOnInputCheckbox, engageInputCombo, engageInputEdgeCombo));

		initialized = true;

		// These refreshes run after applyEntries and after initialized is set, so they read the
		// combos and checkboxes in their post-applyEntries state.
		populateEngageInputs();
		updateEngageEnabled();
		updateAxisLabels();
        updateMaxEntries();
		applyIcons(Arrays.asList(phaseShiftLabel, profileRequestLabel));
		
		
		// Sizes the dialog to the preferred sizes of everything laid out above.
		this.pack();
	}
	
	/**
	 * Shows the instruction's profile block size for the current max-profiles value. verify uses
	 * the same number as the upper limit for table entries. The Integer cast relies on the integer
	 * SpinnerNumberModel set in layoutComponents.
	 */
	private void updateMaxEntries() {
		maxEntriesLabel.setText(instruction.getProfileBlockSize(((Integer) maxProfilesSpinner.getValue())).toString());
	}
	
	@Override
	protected Collection<Operand> getOperandsForValidation() {
		List<Operand> tags = new ArrayList<Operand>();
		tags.add(masterTableDataTag);
		tags.add(slaveTableDataTag);
		tags.add(positionOffsetTag);
		tags.add(phaseRampsTag);
		return tags;
	}	

	@Override
	public Collection<Operand> getOperands() {
		List<Operand> tags = new ArrayList<Operand>();
		tags.add(phaseShiftAppliedTag);
		
		tags.add(completeBitTag);
		tags.add(inProgressBitTag);
		tags.add(currentProfileTag);
		tags.add(instructionStatusTag);
		
		tags.add(phaseShiftTag);
		tags.add(masterTableDataTag);
		tags.add(slaveTableDataTag);
		tags.add(profileRequestTag);
		
		tags.add(positionOffsetTag);
		tags.add(phaseRampsTag);
		
		return tags;
	}

	@Override
	protected boolean verify() {
		boolean ret = true;
		if (((int)((Integer)tableEntriesSpinner.getValue())) <= 1)
		{
			MessageDialogs.showError(AdcInst_MAP_Editor.this, "The Number of Table Entries MUST be greater than 1",
					ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));
			ret = false;
		}
		else if (((int)((Integer)tableEntriesSpinner.getValue())) > instruction.getProfileBlockSize(((int)((Integer)maxProfilesSpinner.getValue()))))
		{
			
			MessageDialogs.showError(AdcInst_MAP_Editor.this, "The Number of Table Entries CAN NOT be greater than " + 
			        instruction.getProfileBlockSize(((int)((Integer)maxProfilesSpinner.getValue()))),
			        ResourceLoader.getBundleString("apps/uilabels/AdcInstructionErrors", "ERROR"));
	        ret = false;
		}
		return( ret);
	}

	@Override
	protected boolean usesTargetSign() {
		return( true);
	}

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
	 * Finds the ids of the selected master and slave axes by matching axis names in the module's
	 * setup map. An id stays 0 when amcModule is null or nothing matches. Because of the else-if,
	 * one setup entry can set only one id: if both combos show the same name, the master gets its
	 * id and the slave stays 0.
	 */
	private void updateAxisLabels() {
		int masterAxisId = 0;
		int slaveAxisId = 0;
		
		if (amcModule != null) {
			HashMap<Integer, AdcAmcAxisSetup> map = amcModule.getAxesSetup();
			for (Integer key : map.keySet()) {
				AdcAmcAxisSetup setup = map.get(key);
				if (setup.getAxisName().equals(masterAxisCombo.getSelectedText()))
					masterAxisId = key;
				else if (setup.getAxisName().equals(slaveAxisCombo.getSelectedText()))
					slaveAxisId = key;
			}
		}
		
		@SuppressWarnings("unchecked")
		Vector<String> unitsLabels = buildUnitLabels(amcModule, masterAxisId);
		masterUnitsLabel.setText(unitsLabels.get(2));
		// invalidate marks the label for re-layout, since the new text can change its width.
		masterUnitsLabel.invalidate();
		phaseShiftUnitsLabel.setText(unitsLabels.get(2));
		phaseShiftUnitsLabel.invalidate();
		
		// Element 2 of the slave's unit labels is shown for the slave table and the position
		// offset; element 4 is shown for the phase ramps.
		unitsLabels = buildUnitLabels(amcModule, slaveAxisId);
		
		slaveUnitsLabel.setText(unitsLabels.get(2));
		slaveUnitsLabel.invalidate();
		positionOffsetUnitsLabel.setText(unitsLabels.get(2));
		positionOffsetUnitsLabel.invalidate();
		phaseRampsUnitsLabel.setText(unitsLabels.get(4));
		phaseRampsUnitsLabel.invalidate();			
	}
	
	@Override
	protected void refreshTagDisplay() {
		populateAxisChoices(false);
	}

	/**
	 * Always runs the base refresh first. With true, it re-reads amcModule, rebuilds both axis
	 * lists and resets both selections. With false, it only refreshes the engage inputs. Both
	 * paths end by updating the unit labels.
	 */
	protected void populateAxisChoices(boolean removeBadTags) {
		super.refreshTagDisplay();
		if (removeBadTags)
		{
			amcModule = PlcSessionManager.getCurrentPlc().getAmcModule(moduleNameCombo.getSelectedText());
            
            List<String> values = new ArrayList<String>();
            List<Integer> codes = new ArrayList<Integer>();
            
            // With a module, index 0 is the "Select axis" entry with code 0, the same 0 that
            // updateAxisLabels uses when no name matches.
            if (amcModule != null) {
                values.add("Select axis");
                codes.add(0);
                for (AdcAmcAxisSetup axis : amcModule.getAxesSetup().values()) {
                    values.add(axis.getAxisName());
                    codes.add(axis.getAxisId());
                }
            } else {
                // Without a module there is no "Select axis" entry, so index 0 selects the first
                // default axis name.
                Map<Integer, String> map = AdcAmcModule.AMC_INFO.GetDefaultAxisNamesMap();
                values.addAll(map.values());
                codes.addAll(map.keySet());
            }
            
            // Both combos get the same names and codes, so any axis can be picked as master or
            // slave.
            masterAxisCombo.onValuesChanged(values, codes);
            slaveAxisCombo.onValuesChanged(values, codes);
            masterAxisCombo.selectIndex(0);
            slaveAxisCombo.selectIndex(0);

			// After a module change, the engage combo is filled by populateCaptureInputs without
			// regard to the reset slave axis.
			populateCaptureInputs(new Vector<ValueComboBox>(Arrays.asList(engageInputCombo)));
		}
		else
		{
			populateEngageInputs();
		}
		
		updateAxisLabels();
	}

	// Fill the engage input choices for the selected slave axis
	private void populateEngageInputs() {
		if (!initialized)
			return;
		
		String slaveAxisName = null;
		
		// The slave combo's value is read as an axis id. With no module, or no setup for that id,
		// the engage combo gets the capture-input list; otherwise it gets the inputs for the slave
		// axis name.
		AdcAmcAxisSetup axisSetup = amcModule != null ? amcModule.getAxisSetup(((Integer)slaveAxisCombo.getValue())) : null; 
		if (amcModule == null || axisSetup == null)
			populateCaptureInputs(new Vector<ValueComboBox>( Arrays.asList( engageInputCombo)));
		else
		{
			slaveAxisName = axisSetup.getAxisName();
			populateInputSelectors(slaveAxisName, new Vector<ValueComboBox>( Arrays.asList( engageInputCombo)));
		}
	}
	/**
	 * The engage input and edge combos are enabled only while "Engage on Input" is checked. The
	 * checkbox listener calls this, and so does the constructor after applyEntries.
	 */
	private void updateEngageEnabled() {
		boolean enabled = engageOnInputCheckbox.isSelected();
		engageInputCombo.setEnabled(enabled);
		engageInputEdgeCombo.setEnabled(enabled);
	}

	/**
	 * Lays out a four-column grid. The header is on row 0. Module name and the five status tags
	 * fill rows 1–5, the Drivetrain panel covers rows 2–5 in columns 0–1, and the Data Tables
	 * panel covers rows 6–9. The engage controls and command tags take rows 10–15, and the comment
	 * panel is on row 16.
	 */
	private void layoutComponents() {
		Container container = getContentPane();
		container.setLayout(new GridBagLayout());
		
		int row = 0;
		container.add( createHeaderPanel(),
			new GridBagConstraints(0, row++, 4, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 15, 0), 0, 0) );
		
		// row is already 1 after the header, so this assignment keeps the same value.
		row = 1;
		container.add(new JLabel("Module Name:"), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5), 0, 0));
		moduleNameCombo = new ValueComboBox();
		moduleNameCombo.setName("cbModuleName");
		container.add(moduleNameCombo, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5), 0, 0));
		container.add(new JLabel("In Progress"), new GridBagConstraints(2, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5), 0, 0));
		inProgressBitTag = new TagSelectorPanel();
		container.add(inProgressBitTag, new GridBagConstraints(3, row++, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0), 0, 0));
		
		container.add(new JLabel("Complete"), new GridBagConstraints(2, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5), 0, 0));
		completeBitTag = new TagSelectorPanel();
		container.add(completeBitTag, new GridBagConstraints(3, row++, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0), 0, 0));
		
		container.add(new JLabel("Phase Shift Applied"), new GridBagConstraints(2, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5), 0, 0));
		phaseShiftAppliedTag = new TagSelectorPanel();
		container.add(phaseShiftAppliedTag, new GridBagConstraints(3, row++, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0), 0, 0));

		container.add(new JLabel("Current Profile"), new GridBagConstraints(2, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5), 0, 0));
		currentProfileTag = new TagSelectorPanel();
		container.add(currentProfileTag, new GridBagConstraints(3, row++, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0), 0, 0));

		container.add(new JLabel("Instruction Status"), new GridBagConstraints(2, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets( 5, 10, 5, 5), 0, 0));
		instructionStatusTag = new TagSelectorPanel();
		container.add(instructionStatusTag, new GridBagConstraints(3, row++, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0), 0, 0));

		JPanel dtPanel = new JPanel();
		dtPanel.setBorder(new TitledBorder(null, "Drivetrain", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		dtPanel.setLayout(new GridBagLayout());
		{
			int dtrow = 0;
			encoderAsPrimaryMasterCheckbox = new BooleanCheckBox();
			encoderAsPrimaryMasterCheckbox.setText("Use Encoder as Primary Master Axis");
			encoderAsPrimaryMasterCheckbox.setName("encoderAsPrimaryMasterChkbx");
			// Toggling this checkbox refreshes the max-entries label.
			encoderAsPrimaryMasterCheckbox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateMaxEntries();
				}
			});
			dtPanel.add(encoderAsPrimaryMasterCheckbox, new GridBagConstraints(0, dtrow++, 2, 1, 1.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 0, 0, 5), 0, 0));
			
			dtPanel.add(new JLabel("Master Axis"), new GridBagConstraints(0, dtrow, 1, 1, 0, 0,
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 5, 0, 0, 5), 0, 0));
			masterAxisCombo = new ValueComboBox();
			dtPanel.add(masterAxisCombo, new GridBagConstraints(1, dtrow++, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 0, 0, 5), 0, 0));
			
			dtPanel.add(new JLabel("Slave Axis"), new GridBagConstraints(0, dtrow, 1, 1, 0, 0,
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 5, 0, 0, 5), 0, 0));
			slaveAxisCombo = new ValueComboBox();
			dtPanel.add(slaveAxisCombo, new GridBagConstraints(1, dtrow++, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 5, 0, 0, 5), 0, 0));
		}
		// Placed at a fixed row 2 with height 4, so the panel sits in columns 0–1 beside the
		// status tags in columns 2–3.
		container.add(dtPanel, new GridBagConstraints(0, 2, 2, 4, 1,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 5, 0), 0, 0));

		// Data Tables
		dataTablesPanel = new JPanel(new GridBagLayout());
		dataTablesPanel.setBorder(new TitledBorder(null, "Data Tables", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		{
			int dtrow = 0;
			dataTablesPanel.add(new JLabel("Max Number of Profiles"), new GridBagConstraints(0, dtrow, 1, 1, 0, 0,
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5), 0, 0));
			maxProfilesSpinner = new NumberSpinner();
			int max = 4;
			// Starts at 1 and allows 1 to 4 in steps of 1, which keeps the Integer casts in
			// updateMaxEntries and verify valid.
			maxProfilesSpinner.setModel(new SpinnerNumberModel(1, 1, max, 1));
			maxProfilesSpinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    updateMaxEntries();
                }});
			dataTablesPanel.add(maxProfilesSpinner, new GridBagConstraints(1, dtrow, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5), 0, 0));
			
			dataTablesPanel.add(new JLabel("Table Entries / Profile"), new GridBagConstraints(2, dtrow, 1, 1, 0, 0,
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5), 0, 0));
			// verify separately requires this value to be more than 1 and no more than the profile
			// block size.
			tableEntriesSpinner = new NumericField(false, true, true, 1, 1024);
			tableEntriesSpinner.setColumns(6);
			dataTablesPanel.add(tableEntriesSpinner, new GridBagConstraints(3, dtrow, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5), 0, 0));
			
			dataTablesPanel.add(new JLabel("Max Entries Allowed:"), new GridBagConstraints(4, dtrow, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 5, 5, 5), 0, 0));
			maxEntriesLabel = new JLabel("<max entries>");
			dataTablesPanel.add(maxEntriesLabel, new GridBagConstraints(5, dtrow, 1, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5), 0, 0));
			// Skipping a row leaves grid row 1 of this panel empty; GridBagLayout gives an empty
			// row no height.
			dtrow += 2;

			dataTablesPanel.add(new JLabel("Master Table Data"), new GridBagConstraints(0, dtrow, 1, 1, 0, 0,
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5), 0, 0));
			masterTableDataTag = new TagSelectorPanel();
			dataTablesPanel.add(masterTableDataTag, new GridBagConstraints(1, dtrow, 2, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5), 0, 0));
			masterUnitsLabel = new JLabel("<units>");
			dataTablesPanel.add(masterUnitsLabel, new GridBagConstraints(3, dtrow++, 2, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0), 0, 0));
			
			dataTablesPanel.add(new JLabel("Slave Table Data"), new GridBagConstraints(0, dtrow, 1, 1, 0, 0,
					GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5), 0, 0));
			slaveTableDataTag = new TagSelectorPanel();
			dataTablesPanel.add(slaveTableDataTag, new GridBagConstraints(1, dtrow, 2, 1, 0, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5), 0, 0));
			slaveUnitsLabel = new JLabel("<units>");
			dataTablesPanel.add(slaveUnitsLabel, new GridBagConstraints(3, dtrow++, 2, 1, 1, 0,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0), 0, 0));
	    }
		// row is still 6 here; the panel spans rows 6–9, and the line after it advances row past
		// them.
		container.add(dataTablesPanel, new GridBagConstraints(0, row, 4, 4, 0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5), 0, 0));
		
		row += 4;
		// Engage on input
		engageOnInputCheckbox = new BooleanCheckBox();
		engageOnInputCheckbox.setText("Engage on Input");
		engageOnInputCheckbox.setName("engageOnInputChkbx");
		engageOnInputCheckbox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateEngageEnabled();
			}});
		container.add(engageOnInputCheckbox, new GridBagConstraints(0, row, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 10, 5), 0, 0));
		engageInputCombo = new ValueComboBox();
		container.add(engageInputCombo, new GridBagConstraints(1, row, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 10, 5), 0, 0));
		engageInputEdgeCombo = new ValueComboBox();
		container.add(engageInputEdgeCombo, new GridBagConstraints(2, row++, 3, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 10, 5), 0, 0));
		
		profileRequestLabel = new JLabel("Profile Request");
		container.add(profileRequestLabel, new GridBagConstraints(0, row, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5), 0, 0));
		profileRequestTag = new TagSelectorPanel();
		container.add(profileRequestTag, new GridBagConstraints(1, row++, 2, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 5, 5, 5), 0, 0));
		
		// Each FlowLayout panel keeps a tag selector and its units label together in one grid
		// cell. The variable is reused for each such pair.
		JPanel tagUnits = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		container.add(new JLabel("Position Offset"), new GridBagConstraints(0, row, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5), 0, 0));
		positionOffsetTag = new TagSelectorPanel();
		tagUnits.add(positionOffsetTag);
		positionOffsetUnitsLabel = new JLabel("<units>");
		tagUnits.add(positionOffsetUnitsLabel);
		container.add(tagUnits, new GridBagConstraints(1, row++, 3, 1, 0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 5, 0), 0, 0));
		
		applyInitialPhaseShiftCheckbox = new BooleanCheckBox();
		applyInitialPhaseShiftCheckbox.setText("Apply Initial Phase Shift At Start");
		container.add(applyInitialPhaseShiftCheckbox, new GridBagConstraints(0, row++, 4, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 0), 0, 0));

		
		tagUnits = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		phaseShiftLabel = new JLabel("Phase Shift");
		container.add(phaseShiftLabel, new GridBagConstraints(0, row, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5), 0, 0));
		phaseShiftTag = new TagSelectorPanel();
		tagUnits.add(phaseShiftTag);
		phaseShiftUnitsLabel = new JLabel("<units>");
		tagUnits.add(phaseShiftUnitsLabel);
		container.add(tagUnits, new GridBagConstraints(1, row++, 3, 1, 0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 5, 0), 0, 0));
		
		tagUnits = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		container.add(new JLabel("Phase Ramps"), new GridBagConstraints(0, row, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets( 0, 0, 5, 5), 0, 0));
		phaseRampsTag = new TagSelectorPanel();
		tagUnits.add(phaseRampsTag);
		phaseRampsUnitsLabel = new JLabel("<units>");
		tagUnits.add(phaseRampsUnitsLabel);
		container.add(tagUnits, new GridBagConstraints(1, row++, 3, 1, 0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 5, 0), 0, 0));
		
		// The comment panel sits on the last row and spans all four columns.
		commentPanel = new InstructionEditorPanel();
		container.add(commentPanel, new GridBagConstraints(0, row++, 4, 1, 0, 0,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

	}
}
