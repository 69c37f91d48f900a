/*
 * Shows an extract-string instruction as three stacked rows: a horizontal source/destination pair,
 * a start-index and character-count list, and the byte swap option text. applyLayoutMode fills
 * each row from the cast instruction. reset refreshes only the two operand lists, since the swap
 * option is a plain caption.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_AEX;

import javax.swing.BoxLayout;

public class AdcInst_AEX_Widget extends InstructionWidget {
	private InstructionListPanel indexPanel;
	private InstructionListPanel sourcePanel;
	private LabeledTextField2 swapTypePanel;

	public AdcInst_AEX_Widget() {
		super("EXTRACT STRING");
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
		AdcInst_AEX inst = (AdcInst_AEX) instruction;
		// Source then destination, matching the label order of the horizontal panel built in
		// buildLayout.
		sourcePanel.setOperandValues(this, b, inst.getSourceTag(), inst.getDestTag());
		indexPanel.setOperandValues(this, b, inst.getIndexNumber(), inst.getNumberOfBytes());
		swapTypePanel.setCaption(inst.getSwapTypeText());
	}

	@Override
	public void reset() {
		sourcePanel.refreshValues();
		indexPanel.refreshValues();
	}

	private void buildLayout() {
		// PAGE_AXIS stacks the panels top to bottom in the order they are added below.
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

		{
			sourcePanel = new InstructionListPanel();
			sourcePanel.setHorizontal(true);
			sourcePanel.setLabels(new String[] { "Source", "Destination" });
			add(sourcePanel);
		}
		{
			indexPanel = new InstructionListPanel();
			indexPanel.setAlignmentX(RIGHT_ALIGNMENT);
			indexPanel.setLabels(new String[] { "Start Index", "Number of Characters" });
			add(indexPanel);
		}
		{
			swapTypePanel = new LabeledTextField2();
			swapTypePanel.setLabelText("Byte Swap Option");
			add(swapTypePanel);
		}
	}
}
