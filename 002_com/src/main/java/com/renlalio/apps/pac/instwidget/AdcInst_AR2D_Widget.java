/*
 * Shows a lookup-table instruction as an X/Y key list beside an output field. applyLayoutMode
 * fills both from the cast instruction, and reset refreshes both.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_AR2D;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_AR2D_Widget extends InstructionWidget
{
	private InstructionListPanel keyPanel;
	private ExpressionField outputPanel;

	public AdcInst_AR2D_Widget()
	{
		super("LOOKUP TABLE");
		buildLayout();
	}

	@Override
	protected String[] getLabels()
	{
		return new String[]{"Enable"};
	}

	@Override
	protected boolean[] getLabelStates()
	{
		return new boolean[]{false};
	}

	@Override
	protected void applyLayoutMode(boolean b)
	{
		AdcInst_AR2D inst = (AdcInst_AR2D)instruction;
		// X then Y, in the order of the key labels set in buildLayout.
		keyPanel.setOperandValues(this, b, inst.getXInput(), inst.getYInput());
		outputPanel.setOperand(inst.getOutput(), this, b);
	}

	@Override
	public void reset()
	{
		keyPanel.refreshValues();
		outputPanel.refreshValue();
	}

	private void buildLayout()
	{
		setLayout(new GridBagLayout());

		keyPanel = new InstructionListPanel();
		keyPanel.setLabels(new String[]
		{"X Key", "Y Key"});
		// The key list fills its whole cell (BOTH), while the output field keeps its natural size,
		// anchored top-left with a 10 pixel gap.
		add(keyPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		outputPanel = new ExpressionField();
		outputPanel.setLabelText("Output");

		add(outputPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
	}
}
