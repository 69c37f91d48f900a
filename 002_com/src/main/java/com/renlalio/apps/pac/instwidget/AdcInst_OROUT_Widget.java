/*
 * Draws a coil titled by the OROUT entry of the instruction label bundle.
 */
package com.renlalio.apps.pac.instwidget;

import unnamed.ResourceLoader;

public class AdcInst_OROUT_Widget extends CoilWidget {
	
	public AdcInst_OROUT_Widget() {
		super( ResourceLoader.getBundleString( "apps/uilabels/AdcInstructionLabel", "OROUT" ) );
	}
}
