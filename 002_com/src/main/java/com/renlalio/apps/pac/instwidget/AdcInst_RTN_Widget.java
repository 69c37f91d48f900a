package com.renlalio.apps.pac.instwidget;

import unnamed.LegacyNt;

public class AdcInst_RTN_Widget extends InstructionWidget {

	/**
	 * This widget has only a title, looked up by key, and no panels.
	 */
	public AdcInst_RTN_Widget() {
		super(LegacyNt.getLabel("apps/uilabels/AdcFBlockLabel", "RTN"));
	}
}
