/*
 * Lays out two operand lists side by side for a pack-boolean-array instruction: the source array
 * with its start and end columns, and the destination array with its start column and overflow.
 * applyLayoutMode binds the lists to the AdcInst_PBA operands, and reset() refreshes their values.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_PBA;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_PBA_Widget extends InstructionWidget {
	
	public AdcInst_PBA_Widget() {
		super( "PACK BOOLEAN ARRAY" );
		
		initComponents();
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
	protected void applyLayoutMode( boolean	editable ) {
		AdcInst_PBA		inst = (AdcInst_PBA) instruction;
		
		// The operands are passed in the same order as the source labels set in initComponents:
		// array, start column, end column.
		sourcePanel.setOperandValues( this, editable, inst.getSourceArray(), inst.getSourceStartColumn(), inst.getSourceEndColumn() );
		// The overflow operand pairs with the third destination label, after the array and start
		// column.
		destinationPanel.setOperandValues( this, editable, inst.getDestinationArray(), inst.getDestinationStartColumn(), inst.getOverFlow() );
	}
	
	@Override
	public void reset() {
		sourcePanel.refreshValues();
		destinationPanel.refreshValues();
	}
	
	private InstructionListPanel	sourcePanel, destinationPanel;

	private void initComponents() {

		java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
		// Zero weights keep both columns and the single row at their preferred size instead of
		// stretching to fill the widget.
		layout.rowWeights = new double[] {0};
		layout.columnWeights = new double[] {0.0, 0.0};
		setLayout(layout);
		
		sourcePanel = new InstructionListPanel();
		sourcePanel.setLabels( new String[] { "Source Array", "Source Start Column", "Source End Column" } );
		add( sourcePanel, new GridBagConstraints( 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0 ) );
		
		destinationPanel = new InstructionListPanel();
		destinationPanel.setLabels( new String[] { "Destination Array", "Destination Start Column", "Overflow" } );
		add( destinationPanel, new GridBagConstraints( 1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0 ) );
	}
}
