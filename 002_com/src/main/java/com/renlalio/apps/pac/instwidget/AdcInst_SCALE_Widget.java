/*
 * Displays a linear scaling instruction as a five-entry parameter list beside an output field.
 * applyLayoutMode fills both from the AdcInst_SCALE in the inherited instruction field, and reset
 * refreshes them in place.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_SCALE;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_SCALE_Widget extends InstructionWidget {

	private InstructionListPanel scaleParamsPanel;

	private TagDetailPanel outputField;

	public AdcInst_SCALE_Widget() {
		super("SCALE LINEAR");
		buildLayout();
	}

	@Override
	protected String[] getLabels() {
		return new String[]{"Enable"};
	}

	@Override
	protected boolean[] getLabelStates() {
		return new boolean[]{false, false};
	}

	@Override
	protected void applyLayoutMode(boolean showNames) {
		AdcInst_SCALE scaleL = (AdcInst_SCALE) instruction;
		// The operands must be passed in the same order as the labels Input, In Min, In Max, Out
		// Min and Out Max set in buildLayout.
		scaleParamsPanel.setOperandValues(this, showNames, scaleL.getInput(), scaleL.getInputMin(), scaleL.getInputMax(), scaleL.getOutputMin(), scaleL.getOutputMax());
		outputField.setOperand(scaleL.getOutput(), this, showNames);
	}

	@Override
	public void reset() {
		scaleParamsPanel.refreshValues();
		outputField.refreshValue();
	}

	private void buildLayout() {
		setLayout(new GridBagLayout());

		scaleParamsPanel = new InstructionListPanel();
		scaleParamsPanel.setLabels(new String[]{"Input", "In Min", "In Max", "Out Min", "Out Max"});
		add(scaleParamsPanel, new GridBagConstraints(0,0, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));

		outputField = new TagDetailPanel();
		outputField.setLabelText("Output");
		// Anchored to the northwest so the output field lines up with the top of the parameter
		// list.
		add(outputField, new GridBagConstraints(1,0, 1,1, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));
	}
}
