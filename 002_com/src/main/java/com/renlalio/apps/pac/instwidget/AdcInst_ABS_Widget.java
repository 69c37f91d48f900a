/*
 * Panel for the ABS instruction; its title and its input and output labels are read from the
 * AdcFBlockLabel resource bundle when each instance is created.
 */
package com.renlalio.apps.pac.instwidget;

import unnamed.ResourceLoader;

public class AdcInst_ABS_Widget extends InstructionWidget
{
    private String inputLabel  = ResourceLoader.getBundleString ( "apps/uilabels/AdcFBlockLabel", "INPUT" );
    private String outputLabel = ResourceLoader.getBundleString ( "apps/uilabels/AdcFBlockLabel", "OUTPUT" );

    public AdcInst_ABS_Widget()
    {
        super ( ResourceLoader.getBundleString ( "apps/uilabels/AdcFBlockLabel", "ABS" ) );
    }
}
