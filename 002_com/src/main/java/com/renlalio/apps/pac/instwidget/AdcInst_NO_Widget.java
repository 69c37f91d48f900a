/*
 * Draws a contact using only the vertical bars, with no slash or arrow.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridStyle;

import java.awt.Dimension;
import java.awt.Graphics;

public class AdcInst_NO_Widget extends ContactRenderer {
	
	@Override
	protected void paintStateFill( Graphics g, Dimension targetSize, GridStyle style, Boolean state, boolean indentR ) {
		paintVerticalBars( g, targetSize, style, state, indentR );
	}
	
}
