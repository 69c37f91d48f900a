/*
 * Shows one AdcInst_LMT instruction as a two-column grid of six single-operand panels. buildLayout
 * places the input and the two limits in column 0 and the output and the two alarm bits in column
 * 1, so each limit sits on the same row as its alarm. applyLayoutMode binds every panel to its
 * operand on the bound instruction, and reset reloads the displayed value of all six.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_LMT;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_LMT_Widget extends InstructionWidget {
	// GUI components
	private TagDetailPanel lowLimitAlarm;
	private TagDetailPanel highLimitAlarm;
	private TagDetailPanel outputField;
	private TagDetailPanel lowLimitField;
	private TagDetailPanel highLimitField;
	private TagDetailPanel inputField;

	public AdcInst_LMT_Widget() {
		super("LIMIT VALUE");
		this.buildLayout();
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
	protected void applyLayoutMode(boolean layoutMode) {
		// The cast assumes the bound instruction is an AdcInst_LMT; any other type throws
		// ClassCastException here.
		AdcInst_LMT inst = (AdcInst_LMT) instruction;
		this.inputField.setOperand(inst.getInput(), this, layoutMode);
		this.highLimitField.setOperand(inst.getHLimit(), this, layoutMode);
		this.lowLimitField.setOperand(inst.getLLimit(), this, layoutMode);
		// Alarm bits go to the right-hand panels, on the same rows as the limits bound just above.
		this.highLimitAlarm.setOperand(inst.getHLimitBit(), this, layoutMode);
		this.lowLimitAlarm.setOperand(inst.getLLimitBit(), this, layoutMode);
		this.outputField.setOperand(inst.getOutput(), this, layoutMode);
	}

	@Override
	public void reset() {
		this.inputField.refreshValue();
		this.highLimitField.refreshValue();
		this.lowLimitField.refreshValue();
		this.highLimitAlarm.refreshValue();
		this.lowLimitAlarm.refreshValue();
		this.outputField.refreshValue();
	}

	private void buildLayout() {
		this.setLayout(new GridBagLayout());

		// Input
		this.inputField = new TagDetailPanel();
		this.inputField.setCaption("Input");
		// Arguments are gridx, gridy, width, height, the two weights, anchor, fill, insets and
		// padding; zero weights keep each cell at its preferred size.
		this.add(this.inputField, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// Output
		this.outputField = new TagDetailPanel();
		this.outputField.setCaption("Output");
		// The 5-pixel left inset is the only gap between the two columns and is repeated on each
		// column-1 panel.
		this.add(this.outputField, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

		// High limit input
		this.highLimitField = new TagDetailPanel();
		this.highLimitField.setCaption("High Limit");
		this.add(this.highLimitField, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		this.highLimitAlarm = new TagDetailPanel();
		this.highLimitAlarm.setReadOnly(false);
		this.highLimitAlarm.setCaption("High Limit Alarm");
		this.add(this.highLimitAlarm, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

		// Low limit input
		this.lowLimitField = new TagDetailPanel();
		this.lowLimitField.setCaption("Low Limit");
		this.add(this.lowLimitField, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		this.lowLimitAlarm = new TagDetailPanel();
		this.lowLimitAlarm.setReadOnly(false);
		this.lowLimitAlarm.setCaption("Low Limit Alarm");
		this.add(this.lowLimitAlarm, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
	}
}
