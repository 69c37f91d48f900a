package com.renlalio.apps.pac.instwidget;

import unnamed.LegacyNt;

public class AdcInst_OUT_Widget extends SizedInstructionWidget {
	
	public AdcInst_OUT_Widget() {
		// Title taken from the instruction label table under key OUT.
		super( LegacyNt.lookupLabel( "apps/uilabels/AdcInstructionLabel", "OUT" ) );
	}
}
