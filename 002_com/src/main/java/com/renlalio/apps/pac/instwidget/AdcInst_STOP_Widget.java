package com.renlalio.apps.pac.instwidget;

import unnamed.LegacyNt;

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
        super(LegacyNt.getLabel("apps/uilabels/AdcFBlockLabel", "STOP"));
    }
}
