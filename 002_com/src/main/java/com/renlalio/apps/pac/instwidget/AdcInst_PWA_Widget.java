/*
 * Shows a pack-word-array instruction as a source panel, a destination panel and a pack-type line.
 * applyLayoutMode casts the held instruction to AdcInst_PWA. It sends the source array with its
 * start and end columns to one panel, and the destination array, destination start column and
 * overflow operand to the other. reset refreshes both operand panels but leaves the pack-type text
 * as last set.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_PWA;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * User interface component for PACK WORD ARRAY instructions.
 */
public class AdcInst_PWA_Widget extends InstructionWidget {
	
	/**
	 * Its three slots hold the destination array, its start column and the overflow operand, in
	 * that order.
	 */
	private InstructionListPanel destinationPanel;
	private InstructionListPanel sourcePanel;
	private LabelledValueField packTypeLabel;

//********************************************************************
//  Constructors
//********************************************************************

	public AdcInst_PWA_Widget() {

		//  Construct parent object.
		super("PACK WORD ARRAY");

		//  Build the displayed user interface.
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
	protected void applyLayoutMode(boolean isBlockDisplay) {
		
		//  Get the typed instruction object.
		AdcInst_PWA thisInst = (AdcInst_PWA)this.instruction;
		
		//  Display the instruction parameters.
		sourcePanel.setOperandValues(
				this, isBlockDisplay, thisInst.getSourceArray(),
				thisInst.getSourceStartColumn(), thisInst.getSourceEndColumn());
		// The destination panel's third slot takes the overflow operand rather than an end column,
		// matching its "Overflow" label.
		destinationPanel.setOperandValues(
				this, isBlockDisplay, thisInst.getDestinationArray(),
				thisInst.getDestinationStartColumn(), thisInst.getOverFlow());
		// The pack type is plain text, so reset does not touch it.
		packTypeLabel.setValue(thisInst.getPackTypeDescription());
	}
	
	@Override
	public void reset() {
		// Only operand panels are refreshed; packTypeLabel keeps its last value.
		sourcePanel.refreshValues();
		destinationPanel.refreshValues();
	}

//********************************************************************
//  User Interface Initialization

//	Construct the user interface.
//********************************************************************

	private void buildLayout() {
		
		//  Create a container to hold the table.
		GridBagLayout layout = new GridBagLayout();
		// Zero weights for both rows and both columns give no extra space to any cell, so the
		// panels keep their preferred sizes.
		layout.rowWeights = new double[] { 0.0, 0.0 };
		layout.columnWeights = new double[] { 0.0, 0.0 };
		setLayout(layout);
		
		//  Add the left panel.
		sourcePanel = new InstructionListPanel();
		sourcePanel.setLabels(new String[] {
				"Source Array", "Source Start Column", "Source End Column" });
		// A 5-pixel right inset here and a 5-pixel left inset on the destination panel make a
		// 10-pixel gap between the two panels.
		add(sourcePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));
		
		//  Add the right panel.
		destinationPanel = new InstructionListPanel();
		destinationPanel.setLabels(new String[] {
				"Destination Array", "Destination Start Column", "Overflow" });
		add(destinationPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0, 5, 5, 0), 0, 0));
		
		// Add the byte pack type indicator.
		packTypeLabel = new LabelledValueField();
		packTypeLabel.setLabel("Pack Type:");
		// A grid width of 2 lets the pack-type line run under both the source and destination
		// panels.
		add(packTypeLabel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
	}
}
