/*
 * Draws a contact with vertical bars plus an up or down edge arrow for an AdcInst_NOE, with no
 * diagonal slash.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;
import com.renlalio.common.model.instruction.AdcInst_NOE;

import java.awt.Dimension;
import java.awt.Graphics;

public class AdcInst_NOE_Widget extends ContactRenderer {
	
	@Override
	protected void paintStateFill( Graphics g, Dimension targetSize, GridStyle style, Boolean state, boolean indentR ) {
		
		AdcInst_NOE		inst = (AdcInst_NOE) getInstruction();

		paintVerticalBars( g, targetSize, style, state, indentR );

		// Edge type 0 gives the up arrow, and any other value gives the down arrow.
		if( inst.getEdgeType() == 0 ) {
			paintUpArrow( g, targetSize, style, state, indentR );
		}
		else {
			paintDownArrow( g, targetSize, style, state, indentR );
		}
	}
}
