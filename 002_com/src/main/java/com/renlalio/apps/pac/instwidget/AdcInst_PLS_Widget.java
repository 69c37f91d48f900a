/*
 * Shows a programmable limit switch instruction: its status operands, its channel and trigger
 * settings, and a table of limit steps. applyLayoutMode casts the held instruction to AdcInst_PLS
 * and fills the status panel, the channel selector and the trigger panel. It then reads the first
 * getNumberSteps rows of the step table and turns each row's cells into one list per table column.
 * Codes are turned into text by the instruction's description methods. The two register columns
 * are shown only when at least one step has a nonzero register select. reset refreshes the status
 * panel and table and clears the trigger operands; it does not rebuild anything from the
 * instruction.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_PLS;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * User interface component for PROGRAMMABLE LIMIT SWITCH instructions.
 */
public class AdcInst_PLS_Widget extends InstructionWidget {

	/**
	 * Has eleven columns: low and high limits as tag/value pairs at 0–3, then action, register id,
	 * register action and four outputs at 4–10.
	 */
	private TagListPanel limitTable;
	private ModuleNamePanel2 channelSelector;
	private InstructionListPanel statusPanel;
	private InputEdgePanel triggerPanel;

//********************************************************************
//  Constructors
//********************************************************************

	public AdcInst_PLS_Widget() {

		//  Construct parent object.
		super("PROGRAMMABLE LIMIT SWITCH");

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
		AdcInst_PLS thisInst = (AdcInst_PLS)this.instruction;
		
		//  Show the switch overview data.
		statusPanel.setOperandValues(this, isBlockDisplay, thisInst.getInProgressBit(),
				thisInst.getCurrentStep(), thisInst.getCommandStatus());
		
		//  Show the channel information.
		String channelModule = thisInst.getModuleName();
		// The same module name goes to both the channel selector and the trigger panel, so both
		// describe one channel.
		channelSelector.setChannel(channelModule, thisInst.getChannelNbr(), thisInst.getChannelName());
		// The instruction's trigger input, edge and enable-trigger option all go to one panel
		// call.
		triggerPanel.setInputState(channelModule, thisInst.getTriggerInput(), thisInst.getTriggerEdge(), this,
				isBlockDisplay, thisInst.getEnableInputTriggerOpt(), true, true);
		
	    //  Unpack the limit switch table fields.
	    List<AdcDataOperand> limitMinimums = new ArrayList<AdcDataOperand>();
	    List<AdcDataOperand> limitMaximums = new ArrayList<AdcDataOperand>();
	    List<String> limitActions = new ArrayList<String>();
	    List<String> registerIds = new ArrayList<String>();
	    List<String> registerActions = new ArrayList<String>();
	    List<String> outputDescription1 = new ArrayList<String>();
	    List<String> outputDescription2 = new ArrayList<String>();
	    List<String> outputDescription3 = new ArrayList<String>();
	    List<String> outputDescription4 = new ArrayList<String>();
	    
	    limitTable.clear();
	    
	    // Each step is a raw Vector read by position: limits at 1 and 2, codes at 3, 4, 5 and
	    // 7–10; cells 0 and 6 are not read here.
	    Vector limitList = thisInst.getStepTable();
	    boolean showRegister = false;
	    // The loop bound comes from getNumberSteps, not from the Vector's size, so the step table
	    // must hold at least that many rows, or get throws ArrayIndexOutOfBoundsException.
	    for (int limitIndex = 0, nbrStages = thisInst.getNumberSteps(); limitIndex < nbrStages; limitIndex++) {
	        Vector thisStage = (Vector) limitList.get(limitIndex);
	        limitMinimums.add((AdcDataOperand) thisStage.get(1));
	        limitMaximums.add((AdcDataOperand) thisStage.get(2));
	        // Action, register and output cells are Integer codes; unboxing a null cell here would
	        // throw NullPointerException.
	        limitActions.add(thisInst.getActionDescription((Integer) thisStage.get(3)));
	        int thisSelect = (Integer) thisStage.get(4);
	        // The flag only ever turns on: register selects 0, 0, 3 make it true, and then the
	        // register columns show for every row.
	        showRegister |= thisSelect != 0;
	        registerIds.add(thisInst.getRegisterIdDescription(thisSelect));
	        registerActions.add(thisInst.getRegisterActionDescription((Integer) thisStage.get(5)));
	        outputDescription1.add(thisInst.getOutputDescription((Integer) thisStage.get(7)));
	        outputDescription2.add(thisInst.getOutputDescription((Integer) thisStage.get(8)));
	        outputDescription3.add(thisInst.getOutputDescription((Integer) thisStage.get(9)));
	        outputDescription4.add(thisInst.getOutputDescription((Integer) thisStage.get(10)));
	    }
	    
	    //  Transfer the data to the table.
	    limitTable.setOperands(0, 1, limitMinimums, this, isBlockDisplay);
	    limitTable.setOperands(2, 3, limitMaximums, this, isBlockDisplay);
	    limitTable.setValues(4, limitActions);
	    limitTable.setValues(5, registerIds);
	    // Columns 5 and 6 are hidden when every step's register select is 0, and also when there
	    // are no steps.
	    limitTable.setItemVisible(5, showRegister);
	    limitTable.setValues(6, registerActions);
	    limitTable.setItemVisible(6, showRegister);
	    limitTable.setValues(7, outputDescription1);
		limitTable.setValues(8, outputDescription2);
		limitTable.setValues(9, outputDescription3);
		limitTable.setValues(10, outputDescription4);
	}
	
	@Override
	public void reset() {
		
		statusPanel.refreshValues();
		// The trigger panel is cleared rather than refreshed, unlike the status panel and table.
		triggerPanel.clearOperands();
		limitTable.refresh();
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
	    
		//  Show the switch overview fields.
		statusPanel = new InstructionListPanel();
		statusPanel.setLabels(new String[] { "In Progress", "Active Switches", "Instruction Status" });
		// Column 1 with a height of three rows puts the status fields beside the channel selector
		// and trigger panel.
		add(statusPanel, new GridBagConstraints(1, 0, 1, 3, 0.0, 0.0,
				GridBagConstraints.NORTHWEST,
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
	    
		//  Add the limit switch table.
		limitTable = new TagListPanel();
		// There are eleven titles at indices 0–10, and each index matches a setValues or
		// setOperands call in applyLayoutMode.
		limitTable.setTitles(new String[] { "Low Limit", "Value", "High Limit", "Value", "Action",
				"Reg Id", "Reg Act", "Out1", "Out2", "Out3", "Out4" });
		// Row 3 with a width of 2 places the table below the three rows the status panel spans,
		// across both columns.
		add(limitTable, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
	}
}
