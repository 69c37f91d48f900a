/*
 * Shows a preset table instruction: its status operands, its channel and trigger settings, and a
 * table of preset steps. applyLayoutMode casts the held instruction to AdcInst_PST and fills the
 * status, channel and trigger panels. It then reads the first getNumberSteps rows of the step
 * table into one list per table column. While reading, it notes whether any output selection is 2
 * or 3, and only then does the table show the pulse-time columns. reset refreshes the status panel
 * and table and clears the trigger operands.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_PST;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * User interface component for PRESET instructions.
 */
public class AdcInst_PST_Widget extends InstructionWidget {
	
	/**
	 * Ten columns: step number, preset tag/value pair, action, pulse-time tag/value pair, and four
	 * outputs, at indices 0–9.
	 */
	private InstructionListPanel statusPanel;
	private TagListPanel presetTable;
	private ModuleNamePanel2 channelSelector;
	private InputEdgePanel triggerPanel;

//********************************************************************
//  Constructors
//********************************************************************

	public AdcInst_PST_Widget() {

		//  Construct parent object.
		super("PRESET TABLE");

		//  Build the displayed user interface.
		buildLayout();
	}
	
	@Override
	protected String[] getLabels() {
		return new String[] { "Enable" };
	}
	
	@Override
	protected boolean[] getLabelStates() {
		return new boolean[] { false, false };
	}
	
	@Override
	protected void applyLayoutMode(boolean isBlockDisplay) {
		
		//  Get the typed instruction object.
		AdcInst_PST thisInst = (AdcInst_PST)this.instruction;
	
		//  Show the channel status values.
		statusPanel.setOperandValues(this, isBlockDisplay, thisInst.getInProgressBit(),
				thisInst.getCurrentStep(), thisInst.getCompleteCycles(), thisInst.getCommandStatus());
		
		//  Show the channel information.
		String channelModule = thisInst.getModuleName();
		// The same module name goes to both the channel selector and the trigger panel, so both
		// describe one channel.
		channelSelector.setChannel(channelModule, thisInst.getChannelNbr(), thisInst.getChannelName());
		triggerPanel.setInputState(channelModule, thisInst.getTriggerInput(), thisInst.getTriggerEdge(), this,
				isBlockDisplay, thisInst.getEnableInputTriggerOpt(), true, true);
		
		//  Fetch the preset table data.
		List<Integer> stageNumbers = new ArrayList<Integer>();
		// Each list collects one table column across all steps, in step order.
		List<AdcDataOperand> presetValues = new ArrayList<AdcDataOperand>();
		List<String> presetActions = new ArrayList<String>();
		List<AdcDataOperand> pulseDurations = new ArrayList<AdcDataOperand>();
		List<String> outputDescription1 = new ArrayList<String>();
		List<String> outputDescription2 = new ArrayList<String>();
		List<String> outputDescription3 = new ArrayList<String>();
		List<String> outputDescription4 = new ArrayList<String>();
		boolean pulseOptionInUse = false;
		
		//  Unpack the preset table fields.
		Vector presets = thisInst.getStepTable();
		// Each row is a raw Vector: step number at 0, preset operand at 1, action code at 2, pulse
		// duration at 3, and output codes at 4–7. The step table must hold at least getNumberSteps
		// rows.
		for (int stageIndex = 0, nbrStages = thisInst.getNumberSteps(); stageIndex < nbrStages; stageIndex++) {
			Vector thisStage = (Vector) presets.get(stageIndex);
			stageNumbers.add((Integer) thisStage.get(0));
			presetValues.add((AdcDataOperand) thisStage.get(1));
			presetActions.add(thisInst.getActionDescription((Integer) thisStage.get(2)));
			pulseDurations.add((AdcDataOperand) thisStage.get(3));
			// Columns are matched to output lists by position: column 4 feeds Out1, 5 feeds Out2,
			// 6 feeds Out3 and 7 feeds Out4, with outputIndex advancing once per column.
			int[] columnsToCheck = new int[] { 4, 5, 6, 7 };
			List[] outputLists = new List[] {
					outputDescription1, outputDescription2, outputDescription3, outputDescription4 };
			int outputIndex = 0;
			for (int columnIndex : columnsToCheck) {
				int thisSelection = (Integer) thisStage.get(columnIndex);
				// Any output selection of 2 or 3 in any step turns the flag on for good;
				// selections 0, 1, 3, 0 make it true.
				pulseOptionInUse |= thisSelection == 2 || thisSelection == 3;
				outputLists[outputIndex++].add(thisInst.getOutputDescription(thisSelection));
			}
		}

		//  Display the preset table values.
		presetTable.clear();
		// Step numbers from cell 0 are shown as plain values, not operands.
		presetTable.setValues(0, stageNumbers);
		presetTable.setOperands(1, 2, presetValues, this, isBlockDisplay);
		presetTable.setValues(3, presetActions);
	    // The pulse columns appear only when at least one step exists and some output selection is
	    // 2 or 3.
	    boolean showPulsePanel = pulseOptionInUse && !pulseDurations.isEmpty();
	    presetTable.setItemVisible(4, showPulsePanel);
	    presetTable.setItemVisible(5, showPulsePanel);
	    if (showPulsePanel) {
	    	// The pulse operands are set only while their columns are visible; otherwise columns 4
	    	// and 5 get nothing after the clear.
	    	presetTable.setOperands(4, 5, pulseDurations, this, isBlockDisplay);
	    }
		presetTable.setValues(6, outputDescription1);
		presetTable.setValues(7, outputDescription2);
		presetTable.setValues(8, outputDescription3);
		presetTable.setValues(9, outputDescription4);
	}
	
	@Override
	public void reset() {
		
		// Only operand-backed parts are refreshed; the trigger panel is cleared instead.
		statusPanel.refreshValues();
		triggerPanel.clearOperands();
		presetTable.refresh();
	}

//********************************************************************
//  User Interface Initialization

//	Construct the user interface.
//********************************************************************

	private void buildLayout() {
		
		//  Create a container to hold the table.
		setLayout(new GridBagLayout());
		
	    //  Add the channel selector panel.
	    channelSelector = new ModuleNamePanel2();
	    add(channelSelector, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
	    		GridBagConstraints.WEST,
	    		GridBagConstraints.NONE,
	    		new Insets(0, 0, 0, 0), 0, 0));
	    
	    // Add the channel status panel.
	    statusPanel = new InstructionListPanel();
	    statusPanel.setLabels(new String[] {
	    		"In Progress", "Current Step", "Complete Cycles", "Instruction Status"});
	    // Column 1 with a height of three rows, anchored to the top right, keeps the status fields
	    // beside the channel and trigger panels.
	    add(statusPanel, new GridBagConstraints(1, 0, 1, 3, 0.0, 0.0,
	    		GridBagConstraints.NORTHEAST,
	    		GridBagConstraints.NONE,
	    		new Insets(0, 10, 0, 0), 0, 0));
	    
		//  Show the channel trigger panel.
		triggerPanel = new InputEdgePanel();
		triggerPanel.setIndices(new int[] { 0 });
		triggerPanel.setSelectedValues(new int[]{ 1, 0 });
		triggerPanel.setLabels(new String[] { "Trigger Input", "Don't Trigger on Input" });
		add(triggerPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
	    
		// Add the preset table.
		presetTable = new TagListPanel();
		// These ten titles occupy indices 0–9, matching the column numbers that applyLayoutMode
		// uses.
		presetTable.setTitles(new String[] {
				"Step", "Preset", "Value", "Action", "Pulse Time",
				"Value", "Out1", "Out2", "Out3", "Out4" });
		// Row 3 with a width of 2 places the table under the status panel's three rows, across
		// both columns.
		add(presetTable, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
	}
}
