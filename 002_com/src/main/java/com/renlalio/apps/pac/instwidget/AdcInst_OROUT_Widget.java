package com.renlalio.apps.pac.instwidget;

import unnamed.LegacyNt;

public class AdcInst_OROUT_Widget extends SizedInstructionWidget {
	
	public AdcInst_OROUT_Widget() {
		// Title taken from the instruction label table under key OROUT.
		super( LegacyNt.lookupLabel( "apps/uilabels/AdcInstructionLabel", "OROUT" ) );
	}
}
