/*
 * Provides the RTN function block widget, titled from the AdcFBlockLabel resource bundle.
 */
package com.renlalio.apps.pac.instwidget;

import unnamed.ResourceLoader;

public class AdcInst_RTN_Widget extends InstructionWidget {

	public AdcInst_RTN_Widget() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcFBlockLabel", "RTN"));
	}
}
