/*
 * Provides the RST coil widget, titled from the AdcInstructionLabel bundle rather than the
 * function block bundle.
 */
package com.renlalio.apps.pac.instwidget;

import unnamed.ResourceLoader;

public class AdcInst_RST_Widget extends CoilWidget {

	public AdcInst_RST_Widget() {
		super(ResourceLoader.getBundleString("apps/uilabels/AdcInstructionLabel", "RST"));
	}
}
