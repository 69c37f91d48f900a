/*
 * Draws a coil titled by the NOP instruction label that reserves no area for operands.
 */
package com.renlalio.apps.pac.instwidget;

import java.awt.Dimension;
import java.awt.Graphics;

import com.renlalio.apps.grid.GridStyle;
import unnamed.ResourceLoader;

public class AdcInst_NOP_Widget extends CoilWidget {
	
	public AdcInst_NOP_Widget() {
		super( ResourceLoader.getBundleString( "apps/uilabels/AdcInstructionLabel", "NOP" ) );
	}

	@Override
	public Dimension getOperandSize(Graphics g,GridStyle defaultStyle,Dimension size) {
		// A zero-by-zero size means no space is laid out for operand text, whatever style or size
		// is passed in.
		return new Dimension();
	}
}
