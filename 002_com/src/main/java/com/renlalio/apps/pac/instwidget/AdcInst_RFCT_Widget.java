/*
 * Provides the RFCT function block widget, whose title is looked up in the AdcFBlockLabel resource
 * bundle.
 */
package com.renlalio.apps.pac.instwidget;

import unnamed.ResourceLoader;

public class AdcInst_RFCT_Widget extends InstructionWidget {

	public AdcInst_RFCT_Widget() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcFBlockLabel", "RFCT"));
	}
}
