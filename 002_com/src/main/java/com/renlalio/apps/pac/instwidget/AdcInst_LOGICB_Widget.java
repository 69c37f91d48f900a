/*
 * Shows one AdcInst_LOGICB instruction as its logic option text beside an output operand panel.
 * applyLayoutMode copies the instruction's compare-type text into the option field and binds the
 * output operand. reset reloads only the output value; the option text changes only when
 * applyLayoutMode runs again.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_LOGICB;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_LOGICB_Widget extends InstructionWidget {
    // GUI components
    private LabelledValueField logicOption;
	private TagDetailPanel outputField;

	public AdcInst_LOGICB_Widget() {
		super("LOGICAL BITS");
		this.buildLayout();
	}

	@Override
	protected String[] getLabels() {
		// Both inputs appear only as these two labels with their states; no operand panel is built
		// for them.
		return new String[] { "Input 1", "Input 2" };
	}

	@Override
	protected boolean[] getLabelStates() {
		return new boolean[] { false, false };
	}

	@Override
	protected void applyLayoutMode(boolean layoutMode) {
		AdcInst_LOGICB inst = (AdcInst_LOGICB) instruction;
		this.outputField.setOperand(inst.getOutput(), this, layoutMode);
		this.logicOption.setValueText(inst.getCompareTypeText());
	}

	@Override
	public void reset() {
		this.outputField.refreshValue();
	}

	private void buildLayout() {
		this.setLayout(new GridBagLayout());

		this.logicOption = new LabelledValueField();
		this.logicOption.setLabel("Logic Option:");
		this.add(this.logicOption, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		this.outputField = new TagDetailPanel();
		this.outputField.setCaption("Output");
		// Column 1 of row 0, 10 pixels right of the option field.
		this.add(this.outputField, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
	}
}
