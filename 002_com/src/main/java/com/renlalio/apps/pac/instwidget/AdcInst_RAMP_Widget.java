/*
 * Shows a ramp instruction: its setpoint and accel/decel operands, its output, and a jerk operand
 * tied to an S-curve option. applyLayoutMode casts the held instruction to AdcInst_RAMP and fills
 * each panel. The S-curve flag both shows or hides the jerk field and picks which S-curve label is
 * selected. reset refreshes all three operand displays; the S-curve option stays as last set.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_RAMP;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * User interface component for RAMP instructions.
 */
public class AdcInst_RAMP_Widget extends InstructionWidget {
	
	/**
	 * Holds the ramp's output operand, in column 1 beside the setpoint panel.
	 */
	private TagDetailPanel outputField;
    private InstructionListPanel setpointPanel;
    private IndexedValuePanel sCurveOption;
    private TagDetailPanel jerkField;

//********************************************************************
//  Constructors
//********************************************************************

	public AdcInst_RAMP_Widget() {

		//  Construct parent object.
		super("RAMP");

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
		AdcInst_RAMP thisInst = (AdcInst_RAMP)this.instruction;
		
		//  Show the setpoint parameters.
		setpointPanel.setOperandValues(this, isBlockDisplay,
				thisInst.getInput(), thisInst.getFirstDerivativeParameter());
		
		//  Show the application parameters.
		outputField.setOperand(thisInst.getOutput(), this, isBlockDisplay);
		// The jerk operand is always set, even when the S-curve flag hides the field, so it is
		// ready if the field is shown later.
		jerkField.setOperand(thisInst.getSecondDerivativeParameter(), this, isBlockDisplay);
		// One flag drives both the jerk field's visibility and the S-curve option, so the two
		// cannot disagree.
		boolean showJerk = thisInst.getSCurveOption();
		jerkField.setVisible(showJerk);
		sCurveOption.setSelectionByFlag(showJerk);
	}
	
	@Override
	public void reset() {
		setpointPanel.refreshValues();
		outputField.refreshValue();
		// The jerk field is refreshed even while it is hidden.
		jerkField.refreshValue();
	}

//********************************************************************
//  User Interface Initialization

//	Construct the user interface.
//********************************************************************

	private void buildLayout() {
		
		//  Create a container to hold the table.
		setLayout(new GridBagLayout());
		
		//  Add the setpoint parameters source.
		setpointPanel = new InstructionListPanel();
		// The setpoint and accel/decel labels pair, in order, with the input and first-derivative
		// operands passed in applyLayoutMode.
		setpointPanel.setLabels(new String[] { "Setpoint", "Accel/Decel" });
		add(setpointPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		
		//  Add an output destination.
		outputField = new TagDetailPanel();
		outputField.setTitle("Output");
		add(outputField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));
		
		//  Add the jerk parameter descriptor.
		jerkField = new TagDetailPanel();
		// Only the jerk field is made non-editable; the other fields here never call setEditable.
		jerkField.setEditable(false);
		jerkField.setTitle("Jerk");
		// Row 1 places the jerk field under the setpoint panel, with the S-curve option below it
		// in row 2.
		add(jerkField, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		
		//  Describe the S-curve option.
		sCurveOption = new IndexedValuePanel();
		sCurveOption.setCounts(new int[] { 0, 0 });
		sCurveOption.setLabels(new String[] { "S-Curve", "No S-Curve" });
		add(sCurveOption, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
	}
}
