package com.renlalio.apps.pac.instwidget;

import unnamed.ResourceLoader;

/**
 * Widget for the TOG instruction
 */
public class AdcInst_TOG_Widget extends CoilWidget {
    /**
     * Default constructor.
     */
    public AdcInst_TOG_Widget() {
        // A coil widget whose title is read from the instruction label bundle under the key "TOG".
        super(ResourceLoader.getBundleString("apps/uilabels/AdcInstructionLabel", "TOG"));
    }
}
