/*
 * Shows a pack-bits instruction as a table of bit numbers and input operands next to a single
 * output operand panel. applyLayoutMode rebuilds the table from the AdcInst_PKB input table on
 * each call, and reset() refreshes the output value and table values without rebuilding.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_PKB;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AdcInst_PKB_Widget extends InstructionWidget {
	
	public AdcInst_PKB_Widget() {
		super( "PACK BITS" );
		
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
		AdcInst_PKB					inst = (AdcInst_PKB) instruction;
		AdcDataOperand				output = inst.getOutput();
		
		outputPanel.setOperand( output, this, editable );
		
		// Clearing first stops rows from an earlier apply from piling up under the new ones.
		bitTable.clear();
		
		List <Integer>	bitNums = new ArrayList <Integer>();
		List <AdcDataOperand>	bitIns = new ArrayList <AdcDataOperand>();
		// The input table is a raw Vector of rows, so each row and each cell is cast below.
		Vector					inTable = inst.getInputTable();
		// The loop count comes from the output's bit size, not from the table size, so the input
		// table must hold at least that many rows. For a 16-bit output, rows 0 through 15 are
		// read.
		int						numBits = output.getBitSize();
		
		// each input row holds the bit number and the input operand
		for( int i = 0; i < numBits; i++ ) {
			final Vector		row = (Vector) inTable.get( i );
			
			bitNums.add( (Integer) row.get( 0 ) );
			bitIns.add( (AdcDataOperand) row.get( 1 ) );
		}
		
		// Bit numbers go in column 0, under Bit Number. The input operands fill columns 1 and 2,
		// under Input and Value, in the same row order.
		bitTable.setValues( 0, bitNums );
		bitTable.setOperands( 1, 2, bitIns, this, editable );
	}
	
	@Override
	public void reset() {
		outputPanel.refreshValue();
		bitTable.refresh();
	}
	
	private TagListPanel		bitTable;
	private TagDetailPanel		outputPanel;

	private void initComponents() {

		setLayout( new java.awt.GridBagLayout() );

		bitTable = new TagListPanel();
		bitTable.setTitles( new String[] { "Bit Number", "Input", "Value" } );
		add( bitTable, new GridBagConstraints( 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

		outputPanel = new TagDetailPanel();
		outputPanel.setCaption( "Output" );
		// Spans two rows in column 1 so the output panel sits at the top right beside the bit
		// table.
		add( outputPanel, new GridBagConstraints( 1, 0, 1, 2, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 10, 0, 0 ), 0, 0 ) );
	}
}
