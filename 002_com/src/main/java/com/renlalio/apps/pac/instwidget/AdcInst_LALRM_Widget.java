/*
 * Shows one AdcInst_LALRM instruction as a three-row grid of operand panels. The constructor runs
 * buildLayout once to create the panels. applyLayoutMode then binds each panel to the matching
 * operand of the bound instruction, and reset asks every panel to reload its displayed value. The
 * input sits alone in the first row, and each later row pairs a multiplier in column 0 with its
 * two-operand limit group in column 1.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_LALRM;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_LALRM_Widget extends InstructionWidget {
	// GUI components
	private InstructionListPanel lowLimitGroup;
	/**
	 * Each limit group holds two operands, filled by position in the order of the labels it gets
	 * in buildLayout.
	 */
	private InstructionListPanel highLimitGroup;
    private TagDetailPanel lowLearnMultiplier;
    private TagDetailPanel highLearnMultiplier;
	private TagDetailPanel inputField;

	public AdcInst_LALRM_Widget() {
		super("LEARN ALARM");
		this.buildLayout();
	}

	@Override
	protected String[] getLabels() {
		// Three labels, paired by position with the three flags returned by getLabelStates.
		return new String[] { "Enable", "High Learn", "Low Learn" };
	}

	@Override
	protected boolean[] getLabelStates() {
		return new boolean[] { false, false, false };
	}

	@Override
	protected void applyLayoutMode(boolean layoutMode) {
		// instruction is cast without a check, so this widget must only be bound to an
		// AdcInst_LALRM.
		AdcInst_LALRM inst = (AdcInst_LALRM) instruction;
		this.inputField.setOperand(inst.getInput(), this, layoutMode);
		this.highLearnMultiplier.setOperand(inst.getHValue(), this, layoutMode);
		this.lowLearnMultiplier.setOperand(inst.getLValue(), this, layoutMode);
		// The operands match the labels set in buildLayout by position, so getHLearn fills "High
		// Limit" and getHBit fills "High Alarm"; swapping the arguments swaps what the two rows
		// show.
		this.highLimitGroup.setOperandValues(this, layoutMode, inst.getHLearn(), inst.getHBit());
		this.lowLimitGroup.setOperandValues(this, layoutMode, inst.getLLearn(), inst.getLBit());
	}

	@Override
	public void reset() {
		// Only re-reads values; which operand each panel shows stays as applyLayoutMode set it.
		this.inputField.refreshValue();
		this.highLearnMultiplier.refreshValue();
		this.lowLearnMultiplier.refreshValue();
		this.highLimitGroup.refreshValues();
		this.lowLimitGroup.refreshValues();
	}

	private void buildLayout() {
		this.setLayout(new GridBagLayout());

		// Input field
		this.inputField = new TagDetailPanel();
		this.inputField.setCaption("Input");
		this.add(this.inputField, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// High learn multiplier
		this.highLearnMultiplier = new TagDetailPanel();
		this.highLearnMultiplier.setCaption("High Learn Multiplier");
		this.add(this.highLearnMultiplier, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// High Limit operands
		this.highLimitGroup = new InstructionListPanel();
		this.highLimitGroup.setLabels(new String[] { "High Limit", "High Alarm" });
		// Column 1 of row 1, beside the high multiplier; the 10-pixel left inset is the gap
		// between the two columns, and the low group repeats it.
		this.add(this.highLimitGroup, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

		// Low learn multiplier
		this.lowLearnMultiplier = new TagDetailPanel();
		this.lowLearnMultiplier.setCaption("Low Learn Multiplier");
		this.add(this.lowLearnMultiplier, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// Low Limit operands
		this.lowLimitGroup = new InstructionListPanel();
		this.lowLimitGroup.setLabels(new String[] { "Low Limit", "Low Alarm" });
		this.add(this.lowLimitGroup, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
	}
}
