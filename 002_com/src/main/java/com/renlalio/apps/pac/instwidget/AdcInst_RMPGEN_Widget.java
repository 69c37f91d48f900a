/*
 * Displays a ramp generator instruction. buildLayout places a limits list, an output list, a
 * soft-start choice and a ramp time field in a grid. applyLayoutMode fills them from the
 * AdcInst_RMPGEN held in the inherited instruction field. The ramp time field is shown only when
 * the ramp option is set. reset refreshes the panels that hold values but not the soft-start
 * choice, which changes only through applyLayoutMode.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_RMPGEN;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_RMPGEN_Widget extends InstructionWidget {

	private InstructionListPanel outputPanel;

	/**
	 * A two-label choice; in applyLayoutMode, setSelectionByFlag picks its entry from the ramp
	 * option.
	 */
	private IndexedValuePanel softStartToggle;

	private InstructionListPanel limitsPanel;
	private TagDetailPanel rampTimeField;

	public AdcInst_RMPGEN_Widget() {
		super("RAMP GENERATOR");
		buildLayout();
	}

	@Override
	protected String[] getLabels() {
		return new String[]{"Ramp Up", "Ramp Down", "Reset"};
	}

	@Override
	protected boolean[] getLabelStates() {
		return new boolean[]{false, false};
	}

	@Override
	protected void applyLayoutMode(boolean showNames) {
		AdcInst_RMPGEN rampGen = (AdcInst_RMPGEN) instruction;
		limitsPanel.setOperandValues(this, showNames, rampGen.getMaxOutputValue(), rampGen.getMinOutputValue(), rampGen.getCountRampRate());
		outputPanel.setOperandValues(this, showNames, rampGen.getCurrentValue(), rampGen.getOverflowBit());
		// One flag drives both the selection and the visibility of the time field. For example,
		// when the ramp option is false, the time field is hidden even though its operand is still
		// set.
		boolean softStart = rampGen.getRampOption();
		softStartToggle.setSelectionByFlag(softStart);
		// The operand is assigned before visibility is decided, so after applyLayoutMode, reset
		// can refresh the field whether or not it is visible.
		rampTimeField.setOperand(rampGen.getCountRampSoftTime(), this, showNames);
		rampTimeField.setVisible(softStart);
	}

	@Override
	public void reset() {
		limitsPanel.refreshValues();
		outputPanel.refreshValues();
		rampTimeField.refreshValue();
	}

	private void buildLayout() {
		setLayout(new GridBagLayout());

		limitsPanel = new InstructionListPanel();
		limitsPanel.setLabels(new String[]{"Max Output", "Min Output", "Ramp Rate"});
		add(limitsPanel, new GridBagConstraints(0,0, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));

		outputPanel = new InstructionListPanel();
		outputPanel.setLabels(new String[]{"Current Output", "Overflow Bit"});
		// Spans six rows in column 1, so it sits beside the limits list, the choice and the time
		// field stacked in column 0.
		add(outputPanel, new GridBagConstraints(1,0, 1,6, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,5,0,0), 0,0));

		softStartToggle = new IndexedValuePanel();
		softStartToggle.setLabels(new String[]{"Soft Start", "No Soft Start"});
		add(softStartToggle, new GridBagConstraints(0,1, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));

		rampTimeField = new TagDetailPanel();
		rampTimeField.setLabelText("Time (sec)");
		// A left inset of 10 indents the time field under the soft-start choice.
		add(rampTimeField, new GridBagConstraints(0,2, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0,0));
	}
}
