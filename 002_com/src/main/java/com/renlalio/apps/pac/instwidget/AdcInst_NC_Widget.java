/*
 * Draws a contact with vertical bars and a diagonal slash, and reports its state as the inverse of
 * the operand tag's current integer value.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;

import java.awt.Dimension;
import java.awt.Graphics;

public class AdcInst_NC_Widget extends ContactRenderer {

	@Override
	protected void paintStateFill( Graphics g, Dimension targetSize, GridStyle style, Boolean state, boolean indentR ) {
		paintVerticalBars( g, targetSize, style, state, indentR );

		paintDiagonalLine( g, targetSize, style, state, indentR );
	}
	
	@Override
	protected Boolean getBooleanValue() {
		AdcDataOperand		op = getInstruction().getOperand();
		AdcAbstractTag		tag = op != null ? op.getTag() : null;
		AdcDataType			value = tag != null ? tag.getCurnValue() : null;
		// Value 0 maps to TRUE and nonzero to FALSE; a null operand, tag or value at any step
		// yields null.
		Boolean				res = value != null ? Boolean.valueOf( value.intValue() == 0 ) : null;

	    return res;
	}
}
