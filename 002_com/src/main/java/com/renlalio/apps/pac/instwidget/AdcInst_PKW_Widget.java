/*
 * Shows a pack-word instruction in three panels that the constructor builds once through
 * buildLayout. applyLayoutMode casts the held instruction to AdcInst_PKW and copies into those
 * panels its byte positions, its destination operand and its pack-type text. Pack type 0 fills all
 * four position slots. Any other pack type fills only the first two and passes null for the last
 * two. reset refreshes the position and destination panels without reading the instruction again,
 * and leaves the pack-type text as last set.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_PKW;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * User interface component for PACK WORD instructions.
 */
public class AdcInst_PKW_Widget extends InstructionWidget {

	/**
	 * Holds four labelled byte-position slots; how many get an operand depends on the
	 * instruction's pack type.
	 */
	private InstructionListPanel positionPanel;
	private TagDetailPanel destinationField;
	private LabelledValueField packTypeLabel;

//********************************************************************
//  Constructors
//********************************************************************

	public AdcInst_PKW_Widget() {

		//  Construct parent object.
		super("PACK WORD");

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
		AdcInst_PKW thisInst = (AdcInst_PKW)this.instruction;
	
		//  Display the byte position data.
		if (thisInst.getPackType() == 0) {
			// Pack type 0 supplies operands for all four byte positions, in label order.
			positionPanel.setOperandValues(this, isBlockDisplay, thisInst.getBytePosition1(),
					thisInst.getBytePosition2(), thisInst.getBytePosition3(), thisInst.getBytePosition4());
		}
		else {
			// Every pack type other than 0, for example 1, uses only positions 1 and 2, so null
			// goes to slots 3 and 4.
			positionPanel.setOperandValues(this, isBlockDisplay, thisInst.getBytePosition1(),
					thisInst.getBytePosition2(), null, null);
		}
		destinationField.setOperand(thisInst.getDestination(), this, isBlockDisplay);
		// The pack type appears only as descriptive text, so reset has nothing to refresh here.
		packTypeLabel.setValue(thisInst.getPackTypeDescription());
	}
	
	@Override
	public void reset() {
		// Only operand-backed panels are refreshed; packTypeLabel keeps the text from the last
		// applyLayoutMode call.
		positionPanel.refreshValues();
		destinationField.refreshValue();
	}

//********************************************************************
//  User Interface Initialization

//	Construct the user interface.
//********************************************************************

	private void buildLayout() {
		
		//  Create a container to hold the table.
		setLayout(new GridBagLayout());
		
		//  Show the destination.
		destinationField = new TagDetailPanel();
		destinationField.setTitle("Destination");
		// Column 1 puts the destination to the right of the position panel; the 10-pixel left
		// inset keeps a gap between them.
		add(destinationField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
		
		//  Show the byte position fields.
		positionPanel = new InstructionListPanel();
		// These four labels line up, in order, with the four operands passed in the pack-type-0
		// branch of applyLayoutMode.
		positionPanel.setLabels(new String[] {
				"Position 1", "Position 2", "Position 3", "Position 4" });
		add(positionPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		
		// Add the byte pack type indicator.
		packTypeLabel = new LabelledValueField();
		packTypeLabel.setLabel("Pack Type:");
		// A grid width of 2 lets the pack-type line span under both the position panel and the
		// destination.
		add(packTypeLabel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
	}
}
