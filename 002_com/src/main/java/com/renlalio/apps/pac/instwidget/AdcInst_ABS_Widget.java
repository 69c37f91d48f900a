package com.renlalio.apps.pac.instwidget;

import unnamed.LabelResources;

/**
 * The title is read from the AdcFBlockLabel bundle under key ABS.
 */
public class AdcInst_ABS_Widget extends InstructionWidget
{
    private String inputLabel  = LabelResources.getBundleString ( "apps/uilabels/AdcFBlockLabel", "INPUT" );
    private String outputLabel = LabelResources.getBundleString ( "apps/uilabels/AdcFBlockLabel", "OUTPUT" );

    public AdcInst_ABS_Widget()
    {
        super ( LabelResources.getBundleString ( "apps/uilabels/AdcFBlockLabel", "ABS" ) );
    }
}
