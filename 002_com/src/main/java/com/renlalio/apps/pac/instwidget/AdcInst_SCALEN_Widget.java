/*
 * Displays a non-linear scaling instruction. Input and output operand fields sit on top, with two
 * side-by-side tables below for the input and desired output columns of the data table.
 * applyLayoutMode splits each row of the instruction's data table across the two tables. The rows
 * stay aligned because each row is added to both tables or to neither. reset refreshes all four
 * components in place.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_SCALEN;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AdcInst_SCALEN_Widget extends InstructionWidget {

	private TagListPanel inputTable;
	private TagDetailPanel outputField;

	private TagListPanel outputTable;
	private TagDetailPanel inputField;

	public AdcInst_SCALEN_Widget() {
		super("SCALE NON-LINEAR");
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
		AdcInst_SCALEN scaleN = (AdcInst_SCALEN) instruction;

		inputField.setOperand(scaleN.getInput(), this, showNames);
		outputField.setOperand(scaleN.getOutput(), this, showNames);

		List<AdcDataOperand> col1 = new ArrayList<AdcDataOperand>();
		List<AdcDataOperand> col2 = new ArrayList<AdcDataOperand>();

		// Only include table rows whose input and output both have a display name.

		Iterator<Vector<AdcDataOperand>> iter = scaleN.getDataTable().iterator();
		while (iter.hasNext()) {
			Vector<AdcDataOperand> row = iter.next();
			// Each row must hold at least two entries: index 0 is the input point and index 1 is
			// the output point.
			AdcDataOperand operand1 = row.get(0);
			AdcDataOperand operand2 = row.get(1);
			// hasDisplayName is inherited. For example, with rows A, B and C where B's output has
			// no name, both tables show A and then C at matching positions.
			if (hasDisplayName(operand1) && hasDisplayName(operand2)) {
				col1.add(operand1);
				col2.add(operand2);
			}
		}

		// Both tables are cleared before they are refilled, so rows from a longer earlier table do
		// not remain.
		inputTable.clear();
		outputTable.clear();
		inputTable.setOperands(0,1, col1, this, showNames);
		// Column 0 holds the operand and column 1 its value, matching the titles set in
		// buildLayout.
		outputTable.setOperands(0,1, col2, this, showNames);
	}

	@Override
	public void reset() {
		inputField.refreshValue();
		outputField.refreshValue();
		inputTable.refresh();
		outputTable.refresh();
	}

	private void buildLayout() {
		setLayout(new GridBagLayout());

		inputField = new TagDetailPanel();
		inputField.setLabelText("Input");
		add(inputField, new GridBagConstraints(0,0, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));

		outputField = new TagDetailPanel();
		outputField.setLabelText("Output");
		add(outputField, new GridBagConstraints(1,0, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,5,0,0), 0,0));

		inputTable = new TagListPanel();
		inputTable.setTitles(new String[]{"Input Value", "Value"});
		add(inputTable, new GridBagConstraints(0,1, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));

		outputTable = new TagListPanel();
		outputTable.setTitles(new String[]{"Desired Output", "Value"});
		add(outputTable, new GridBagConstraints(1,1, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,5,0,0), 0,0));
	}
}
