/*
 * Shows a widget titled by the NEXT entry from the function-block label bundle, with no input
 * labels.
 */
package com.renlalio.apps.pac.instwidget;

import unnamed.ResourceLoader;

public class AdcInst_NEXT_Widget extends InstructionWidget {
	
	public AdcInst_NEXT_Widget() {
		super( ResourceLoader.getBundleString( "apps/uilabels/AdcFBlockLabel", "NEXT" ) );
	}

	@Override
	protected String[] getLabels() {
		return null;
	}
}
