/*
 * Passes the "SET" entry of the apps/uilabels/AdcInstructionLabel bundle to the CoilWidget
 * constructor and adds nothing else.
 */
package com.renlalio.apps.pac.instwidget;

import unnamed.ResourceLoader;

public class AdcInst_SET_Widget
    extends CoilWidget
{
    public AdcInst_SET_Widget()
    {
        super(ResourceLoader.getBundleString("apps/uilabels/AdcInstructionLabel", "SET"));
    }
}
