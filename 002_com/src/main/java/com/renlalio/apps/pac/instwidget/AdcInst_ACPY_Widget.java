/*
 * Shows a copy-array instruction as a form. The constructor builds a grid of panels once: source
 * range list, destination list, copy type caption and clear-source option. applyLayoutMode then
 * fills those panels from the inherited instruction, so that field must be set before it runs.
 * reset refreshes only the two operand lists, because the type caption and clear-source choice are
 * fixed values rather than operands.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_ACPY;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_ACPY_Widget extends InstructionWidget {
	private InstructionListPanel destinationPanel;

	private InstructionListPanel sourcePanel;
	private IndexedValuePanel clearSourceOption;

	private LabeledTextField2 copyTypePanel;

	public AdcInst_ACPY_Widget() {
		super("COPY ARRAY");
		// The layout is built here, so every panel field is non-null before applyLayoutMode or
		// reset can touch it.
		buildLayout();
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
	protected void applyLayoutMode(boolean b) {
		// The cast assumes instruction is an AdcInst_ACPY; any other type throws
		// ClassCastException.
		AdcInst_ACPY inst = (AdcInst_ACPY) instruction;
		// The values go in the order of the five source labels set in buildLayout: array, start
		// row, end row, start column, end column. Reordering either side mislabels the operands.
		sourcePanel.setOperandValues(this, b, inst.getSourceArray(), inst.getSourceStartRow(), inst.getSourceEndRow(), inst.getSourceStartColumn(), inst.getSourceEndColumn());
		// The destination takes only a start row and column plus an overflow operand, matching its
		// four labels. There is no end position because the source range sets the extent.
		destinationPanel.setOperandValues(this, b, inst.getDestinationArray(), inst.getDestinationStartRow(), inst.getDestinationStartColumn(), inst.getOverFlow());
		clearSourceOption.setSelectionByFlag(inst.getClearSource());
		copyTypePanel.setCaption(inst.getCopyTypeDescription());
	}

	@Override
	public void reset() {
		sourcePanel.refreshValues();
		destinationPanel.refreshValues();
	}

	private void buildLayout() {
		GridBagLayout layout = new GridBagLayout();
		// Source and destination share row 0, the copy type takes row 1 and the clear-source
		// option takes row 2. Column 0 gets all the spare width.
		layout.rowWeights = new double[] { 0.0, 0.0, 0.0 };
		layout.columnWeights = new double[] { 1, 0 };
		setLayout(layout);

		{
			sourcePanel = new InstructionListPanel();
			sourcePanel.setLabels(new String[] { "Source Array", "Source Start Row", "Source End Row", "Source Start Column", "Source End Column" });
			add(sourcePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		}

		{
			destinationPanel = new InstructionListPanel();
			destinationPanel.setLabels(new String[] { "Destination Array", "Destination Start Row", "Destination Start Column", "Overflow" });			
			add(destinationPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
		}

		{
			copyTypePanel = new LabeledTextField2();			
			// The cast relies on LabeledTextField2 using a GridBagLayout. The weights below give
			// the spare width to its value column (index 1), not to the label.
			GridBagLayout l = (GridBagLayout) copyTypePanel.getLayout();
			l.rowWeights = new double[] { 1.0, 1.0 };
			l.rowHeights = new int[] { 0, 0 };
			l.columnWeights = new double[] { 0.0, 1.0 };
			l.columnWidths = new int[] { 0, 0 };
			copyTypePanel.setLabelText("Type");

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(0, 0, 5, 5);
			gbc.gridx = 0;
			gbc.gridy = 1;
			add(copyTypePanel, gbc);
		}

		{
			clearSourceOption = new IndexedValuePanel();
			clearSourceOption.setCounts(new int[] { 0, 0 });			
			clearSourceOption.setLabels(new String[]{"Clear Source", "Don't Clear Source"});

			add(clearSourceOption, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		}
	}
}
