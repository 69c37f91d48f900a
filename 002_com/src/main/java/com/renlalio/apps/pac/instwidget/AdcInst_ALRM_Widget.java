/*
 * Shows an alarm instruction: an input expression across the top and, below it, a list of four
 * level operands beside a list of the four matching output bits. applyLayoutMode fills the input
 * and both lists from the cast instruction, and reset refreshes the same three panels.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_ALRM;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_ALRM_Widget extends InstructionWidget
{
	private InstructionListPanel bitPanel;
	private InstructionListPanel levelPanel;
	private ExpressionField inputPanel;

	public AdcInst_ALRM_Widget ()
	{
		super("ALARM");
		buildLayout();
	}

	@Override
	protected String[] getLabels ()
	{
		return new String[] {"Enable"};
	}

	@Override
	protected boolean[] getLabelStates ()
	{
		return new boolean[] {false, false};
	}

	@Override
	protected void applyLayoutMode(boolean b) 
	{
		AdcInst_ALRM inst = (AdcInst_ALRM)instruction;
		inputPanel.setOperand(inst.getInput(), this, b);

		// Levels are passed from high-high down to low-low, matching the labels. The bit list
		// below uses the same order, so each level sits across from its bit.
		levelPanel.setOperandValues(
				this, 
				b, 
				inst.getHhLevel(), 
				inst.getHLevel(), 
				inst.getLLevel(), 
				inst.getLlLevel());

		bitPanel.setOperandValues(
				this, 
				b, 
				inst.getHhBit(), 
				inst.getHBit(), 
				inst.getLBit(), 
				inst.getLlBit());
	}

	@Override
	public void reset()
	{
		inputPanel.refreshValue();

		levelPanel.refreshValues();
		bitPanel.refreshValues();
	}

	private void buildLayout ()
	{
		setLayout(new GridBagLayout());

		{
			inputPanel = new ExpressionField();
			inputPanel.setLabelText("Input");
			// Grid width 2 lets the input span both list columns beneath it.
			add(inputPanel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
	
		{
			levelPanel = new InstructionListPanel();
			levelPanel.setLabels(new String[] {"High High", "High", "Low", "Low Low"});
			add(levelPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
		
		{
			bitPanel = new InstructionListPanel();
			bitPanel.setLabels(new String[] {"High High Bit", "High Bit", "Low Bit", "Low Low Bit"});
			// The 5 pixel left inset separates the bit list from the level list in column 0.
			add(bitPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		}
	}
}
