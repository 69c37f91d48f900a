/*
 * Edits an absolute-encoder instruction: shows its encoder type, bit count and output, and lists
 * the used input bits in a table. updateFromInstruction refreshes every field from the current
 * instruction, and releaseWidgets frees the output selector and the table.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_ABSENC;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AdcInst_ABSENC_Widget extends InstructionWidget {
	public AdcInst_ABSENC_Widget() {
		super("ABSOLUTE ENCODER");

		initComponents();
	}

	@Override
	protected String[] getCheckboxLabels() {
		return new String[] { "Enable" };
	}

	@Override
	protected boolean[] getCheckboxDefaults() {
		return new boolean[] { false, false };
	}

	@Override
	protected void updateFromInstruction(boolean optionState) {
		AdcInst_ABSENC absenc = (AdcInst_ABSENC)instruction;
		outputField.setOutput(absenc.getOutput(), this, optionState);
		encoderTypeField.setText(absenc.getEncoderTypeText());

		// The bit count comes from the encoder counts and limits how many inputs are listed.
		int numBits = AdcInst_ABSENC.getBitCounts(absenc.getEncoderCounts());
		bitCountField.setInt(numBits);

		inputTable.clear();
		Vector<AdcDataOperand> inputValues = absenc.getInputValues();
		List<Integer> bitNumbers = new ArrayList<>();
		List<AdcDataOperand> usedOperands = new ArrayList<>();

		// Only inputs within both the bit count and the input vector are read; unused ones are
		// skipped but bit numbers stay 1-based by position, so with 4 bits and used inputs at 0
		// and 2 the rows show bits 1 and 3.
		int max = Math.min(numBits, inputValues.size());
		for(int i = 0; i < max; ++i) {
			AdcDataOperand operand = inputValues.get(i);
			if(isInputUsed(operand)) {
				bitNumbers.add(i + 1);
				usedOperands.add(operand);
			}
		}
		// Column 0 gets the bit numbers; columns 1 and 2 are filled from the same operands, row
		// for row.
		inputTable.setColumnValues(0, bitNumbers);
		inputTable.populateColumns(1, 2, usedOperands, this, optionState);
	}

	@Override
	public void releaseWidgets() {
		outputField.release();
		inputTable.release();
	}

	/**
	 * Grid layout: encoder type and bit count stacked in column 0, the output selector in column 1
	 * spanning three rows with a 10-pixel left inset, and the table on row 3 across both columns.
	 */
	private void initComponents() {
		java.awt.GridBagConstraints gridBagConstraints;

		setLayout(new java.awt.GridBagLayout());

		encoderTypeField = new LabelledField();
		encoderTypeField.setLabel("Encoder Type");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(encoderTypeField, gridBagConstraints);

		outputField = new OutputSelector();
		outputField.setLabel("Output");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.ipadx = 0;
		gridBagConstraints.ipady = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		add(outputField, gridBagConstraints);

		bitCountField = new LabelledField();
		bitCountField.setLabel("Encoder Count");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(bitCountField, gridBagConstraints);

		inputTable = new ValueTable();
		inputTable.setColumnNames(new String[]{"Bit", "Input", "Value"});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.ipadx = 0;
		gridBagConstraints.ipady = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		add(inputTable, gridBagConstraints);
	}

	private LabelledField encoderTypeField;
	private OutputSelector outputField;
	private ValueTable inputTable;
	private LabelledField bitCountField;
}
