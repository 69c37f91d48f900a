/*
 * Shows one AdcInst_MATH instruction as its result operand above a multiline formula field.
 * applyLayoutMode binds the output operand and copies the instruction's display formula text.
 * reset reloads only the result value. getFontComponents exposes the OperandLabel found inside the
 * formula field.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_MATH;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

public class AdcInst_MATH_Widget extends InstructionWidget {
	// GUI components
	private LabelledValueField formulaLabel;
	private TagDetailPanel resultField;

	public AdcInst_MATH_Widget() {
		super("MATH");
		this.buildLayout();
	}

	@Override
	protected void applyLayoutMode(boolean layoutMode) {
		AdcInst_MATH inst = (AdcInst_MATH) instruction;
		this.resultField.setOperand(inst.getOutput(), this, layoutMode);
		this.formulaLabel.setValueText(inst.getDisplayFormula());
	}

	@Override
	public void reset() {
		this.resultField.refreshValue();
	}

	@Override
	protected List<? extends JComponent> getFontComponents() {
		// Scans only the direct children of the formula field and returns a one-element list
		// holding the first OperandLabel found; if there is none, the result is null.
		for (Component component : this.formulaLabel.getComponents())
			if (component instanceof OperandLabel)
				return Arrays.asList((OperandLabel) component);
		return null;
	}

	private void buildLayout() {
		this.setLayout(new GridBagLayout());

		this.resultField = new TagDetailPanel();
		this.resultField.setCaption("Result");
		this.add(this.resultField, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		this.formulaLabel = new LabelledValueField();
		this.formulaLabel.setLabel("Formula");
		this.formulaLabel.setMultiline(true);
		this.add(this.formulaLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}
}
