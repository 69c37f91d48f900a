package com.renlalio.apps.pac.instwidget;

import unnamed.ResourceLoader;

/**
 * This class is the GUI implementation of the widget for setting properties of
 * an <code>AdcInst_STOP</code> instruction.
 */
@SuppressWarnings("serial")
public class AdcInst_STOP_Widget
    extends InstructionWidget
{
    public AdcInst_STOP_Widget()
    {
        // The title comes from a different label resource than SET's, and no panels are added.
        super(ResourceLoader.getBundleString("apps/uilabels/AdcFBlockLabel", "STOP"));
    }
}
