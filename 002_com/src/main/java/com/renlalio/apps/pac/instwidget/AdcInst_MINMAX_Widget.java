/*
 * Shows a find min/max instruction as an input tag field with a min/max operand list to its right.
 * The constructor builds both components. applyLayoutMode casts the inherited instruction to
 * AdcInst_MINMAX and binds its input, min and max operands, and reset re-reads their current
 * values without rebinding.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_MINMAX;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_MINMAX_Widget extends InstructionWidget {

  // MIN/MAX PANEL
  private InstructionListPanel minMaxPanel;
  private TagDetailPanel inputField;
  
	@Override
	protected String[] getLabels() {
		return new String[] { "Enable", "Reset" };
	}
	
	@Override
	protected boolean[] getLabelStates() {
		return new boolean[] { false, false };
	}

	@Override
	protected void applyLayoutMode(boolean editing) {
		AdcInst_MINMAX minmax = (AdcInst_MINMAX) instruction;
		
		// Input field
		inputField.setOperand(minmax.getInput(), this, editing);
		
		// MIN/MAX
		minMaxPanel.setOperandValues(this, editing, minmax.getMinValue(),
																 minmax.getMaxValue());
	}
	
	@Override
	public void reset() {
		inputField.refreshValue();
		minMaxPanel.refreshValues();
	}
	
	public AdcInst_MINMAX_Widget() {
		super("FIND MIN/MAX");
		buildLayout();
	}

	private void buildLayout() {
		setLayout(new GridBagLayout());
		
		inputField = new TagDetailPanel();
		inputField.setLabel("Input");
		add(inputField, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
								new Insets(0, 0, 0, 0), 0, 0));
		
		minMaxPanel = new InstructionListPanel();
		// The label order must match the min-then-max order of the operands passed in
		// applyLayoutMode.
		minMaxPanel.setLabels(new String[] { "Min Value", "Max Value" });
		// Column 1, row 0 places the list beside the input field, with a 5-pixel gap.
		add(minMaxPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
								GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
								new Insets(0, 5, 0, 0), 0, 0));
	}
}
