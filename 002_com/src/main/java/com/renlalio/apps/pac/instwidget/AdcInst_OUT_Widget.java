/*
 * Draws a coil titled by the OUT entry of the instruction label bundle.
 */
package com.renlalio.apps.pac.instwidget;

import unnamed.ResourceLoader;

public class AdcInst_OUT_Widget extends CoilWidget {
	
	public AdcInst_OUT_Widget() {
		super( ResourceLoader.getBundleString( "apps/uilabels/AdcInstructionLabel", "OUT" ) );
	}
}
