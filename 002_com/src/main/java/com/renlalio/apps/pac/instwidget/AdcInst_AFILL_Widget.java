/*
 * Shows a fill-array instruction, with an input expression in grid column 0 and the destination
 * range list in column 1. applyLayoutMode passes the cast instruction's input and six destination
 * operands to these panels, and reset refreshes both. The order of values in applyLayoutMode and
 * the order of labels in buildLayout must stay matched.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_AFILL;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_AFILL_Widget extends InstructionWidget
{
	private InstructionListPanel destinationPanel;

	private ExpressionField inputPanel;

	public AdcInst_AFILL_Widget()
	{
		super("FILL ARRAY");
		buildLayout();
	}

	@Override
	protected String[] getLabels()
	{
		return new String[] {"Enable"};
	}

	@Override
	protected boolean[] getLabelStates()
	{
		return new boolean[] {false, false};
	}

	@Override
	protected void applyLayoutMode(boolean b)
	{
		AdcInst_AFILL inst = (AdcInst_AFILL)instruction;
		inputPanel.setOperand(inst.getInput(), this, b);
		// The six operands follow the labels set in buildLayout: array, start row, end row, start
		// column, end column, overflow. Swapping any two shows a value under the wrong label.
		destinationPanel.setOperandValues(
				this, 
				b, 
				inst.getDestinationArray(), 
				inst.getDestinationStartRow(), 
				inst.getDestinationEndRow(), 
				inst.getDestinationStartColumn(), 
				inst.getDestinationEndColumn(), 
				inst.getOverFlow());
	}

	@Override
	public void reset()
	{
		inputPanel.refreshValue();
		destinationPanel.refreshValues();
	}

	private void buildLayout()
	{
		setLayout(new GridBagLayout());

		{
			inputPanel = new ExpressionField();
			inputPanel.setLabelText("Input");

			add(inputPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}

		{
			destinationPanel = new InstructionListPanel();
			destinationPanel.setLabels(new String[] {
					"Array", 
					"Start Row", 
					"End Row", 
					"Start Column", 
					"End Column", 
					"Overflow"});
			
			// The 5 pixel left inset separates the list from the input field in column 0.
			add(destinationPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		}
		
	}
}
