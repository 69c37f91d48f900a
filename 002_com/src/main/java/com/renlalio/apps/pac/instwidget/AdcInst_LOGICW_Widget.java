/*
 * Shows one AdcInst_LOGICW instruction: two input operands and the logic option stacked in column
 * 0, with the output operand to their right. applyLayoutMode binds the inputs and the output and
 * copies the compare-type text. reset reloads the three operand values but not the option text.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_LOGICW;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_LOGICW_Widget extends InstructionWidget {
    // GUI components
	private InstructionListPanel inputGroup;
	private TagDetailPanel outputField;
    private LabelledValueField logicOption;

	public AdcInst_LOGICW_Widget() {
		super("LOGICAL WORDS");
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
		AdcInst_LOGICW inst = (AdcInst_LOGICW) instruction;
		// Inputs are filled in label order, so getInput1 lands in "Input 1" and getInput2 in
		// "Input 2".
		this.inputGroup.setOperandValues(this, layoutMode, inst.getInput1(), inst.getInput2());
		this.outputField.setOperand(inst.getOutput(), this, layoutMode);
		this.logicOption.setValueText(inst.getCompareTypeText());
	}

	@Override
	public void reset() {
		this.inputGroup.refreshValues();
		this.outputField.refreshValue();
	}

	private void buildLayout() {
		this.setLayout(new GridBagLayout());

		// Output
		this.outputField = new TagDetailPanel();
		this.outputField.setCaption("Output");
		// Height 3 lets the output span the three rows of column 0. Placement comes from the
		// constraints and not from add order, so adding it first still puts it on the right.
		this.add(this.outputField, new GridBagConstraints(1, 0, 1, 3, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

		// Input fields
		this.inputGroup = new InstructionListPanel();
		this.inputGroup.setLabels(new String[] { "Input 1", "Input 2" });
		this.add(this.inputGroup, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		this.logicOption = new LabelledValueField();
		this.logicOption.setLabel("Logic Option:");
        // WEST rather than NORTHWEST centres the option vertically in its row while keeping it
        // left-aligned.
        this.add(this.logicOption, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}
}
