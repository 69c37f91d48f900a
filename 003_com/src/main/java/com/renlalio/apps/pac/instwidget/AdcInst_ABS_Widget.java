/*
 * Takes the ABS block's title and its input and output label strings from the AdcFBlockLabel
 * resource.
 */
package com.renlalio.apps.pac.instwidget;

import unnamed.ActionLabels;

public class AdcInst_ABS_Widget extends InstructionWidget {
	public AdcInst_ABS_Widget() {
		super(ActionLabels.getLabel("apps/uilabels/AdcFBlockLabel", "ABS"));
	}

	private String inputLabel = ActionLabels.getLabel("apps/uilabels/AdcFBlockLabel", "INPUT");
	private String outputLabel = ActionLabels.getLabel("apps/uilabels/AdcFBlockLabel", "OUTPUT");
}
