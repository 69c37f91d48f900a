/*
 * Shows a clear-ASCII-input-buffer instruction as one line: a fixed Serial Port title followed by
 * a label holding the instruction's port name. applyLayoutMode only replaces that label's text,
 * and the class defines no reset of its own.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_ACRB;

import javax.swing.JLabel;

import unnamed.PaddedFlowLayout;

public class AdcInst_ACRB_Widget extends InstructionWidget
{
	private JLabel portNameLabel;
	
	public AdcInst_ACRB_Widget ()
	{
		super("CLEAR ASCII IN BUFFER");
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
		return new boolean[] {true};
	}

	@Override
	protected void applyLayoutMode (boolean b)
	{
		AdcInst_ACRB inst = (AdcInst_ACRB)instruction;
		portNameLabel.setText(inst.getPortName());
	}

	private void buildLayout ()
	{
		PaddedFlowLayout pfl = new PaddedFlowLayout();
		setLayout(pfl);

		JLabel serialPortLabel = new TitleLabel("Serial Port");
		// "V" is only the starting text; applyLayoutMode overwrites it with the port name.
		portNameLabel = new OperandLabel("V");
		add(serialPortLabel);
		add(portNameLabel);
	}
}
