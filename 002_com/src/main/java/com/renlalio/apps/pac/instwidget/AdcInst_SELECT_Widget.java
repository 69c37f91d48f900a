package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_SELECT;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Widget for the Selected Summation instruction: the eight select bits beside the eight values
 * they add, and the output.
 */
public class AdcInst_SELECT_Widget extends InstructionWidget {

	private InstructionListPanel selectsPanel;

	private InstructionListPanel inputsPanel;

	private TagDetailPanel outputField;

	public AdcInst_SELECT_Widget() {
		super("SELECTED SUMMATION");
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
		AdcInst_SELECT select = (AdcInst_SELECT) instruction;
		selectsPanel.setOperandValues(this, showNames, select.getSelect1(), select.getSelect2(), select.getSelect3(), select.getSelect4(),
				select.getSelect5(), select.getSelect6(), select.getSelect7(), select.getSelect8());
		inputsPanel.setOperandValues(this, showNames, select.getInput1(), select.getInput2(), select.getInput3(), select.getInput4(),
				select.getInput5(), select.getInput6(), select.getInput7(), select.getInput8());
		outputField.setOperand(select.getOutput(), this, showNames);
	}

	@Override
	public void reset() {
		selectsPanel.refreshValues();
		inputsPanel.refreshValues();
		outputField.refreshValue();
	}

	private void buildLayout() {
		setLayout(new GridBagLayout());

		selectsPanel = new InstructionListPanel();
		selectsPanel.setLabels(new String[]{"Select 1", "Select 2", "Select 3", "Select 4", "Select 5", "Select 6", "Select 7", "Select 8"});
		add(selectsPanel, new GridBagConstraints(0,0, 1,1, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));

		inputsPanel = new InstructionListPanel();
		inputsPanel.setLabels(new String[]{"Input 1", "Input 2", "Input 3", "Input 4", "Input 5", "Input 6", "Input 7", "Input 8"});
		add(inputsPanel, new GridBagConstraints(1,0, 1,1, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0,0));

		outputField = new TagDetailPanel();
		outputField.setLabelText("Output");
		add(outputField, new GridBagConstraints(2,0, 1,1, 0.0,0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,10,0,0), 0,0));
	}
}
