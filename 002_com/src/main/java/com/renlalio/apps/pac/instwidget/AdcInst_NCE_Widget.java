/*
 * Draws a contact with vertical bars, a diagonal slash and an edge arrow for an AdcInst_NCE
 * instruction. Its displayed state comes from the operand tag's current value, inverted.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_NCE;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;

import java.awt.Dimension;
import java.awt.Graphics;

public class AdcInst_NCE_Widget extends ContactRenderer {

	@Override
	protected void paintStateFill( Graphics g, Dimension targetSize, GridStyle style, Boolean state, boolean indentR ) {
		
		AdcInst_NCE		inst = (AdcInst_NCE) getInstruction();

		paintVerticalBars( g, targetSize, style, state, indentR );

		paintDiagonalLine( g, targetSize, style, state, indentR );
		
		// Edge type 0 draws the up arrow; every other value, not only 1, draws the down arrow.
		if( inst.getEdgeType() == 0 ) {
			paintUpArrow( g, targetSize, style, state, indentR );
		}
		else {
			paintDownArrow( g, targetSize, style, state, indentR );
		}
	}
	
	@Override
	protected Boolean getBooleanValue() {
		AdcDataOperand		op = getInstruction().getOperand();
		AdcAbstractTag		tag = op != null ? op.getTag() : null;
		AdcDataType			value = tag != null ? tag.getCurnValue() : null;
		// A current value of 0 gives TRUE and any nonzero value gives FALSE. A missing operand,
		// tag or value gives null instead of a state.
		Boolean				res = value != null ? Boolean.valueOf( value.intValue() == 0 ) : null;

	    return res;
	}
}
