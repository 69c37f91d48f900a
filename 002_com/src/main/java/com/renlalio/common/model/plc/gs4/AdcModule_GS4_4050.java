/*
 * Gives the GS4 4050 module its own class under AdcGs4DriveModule; it inherits everything and
 * overrides only toString.
 */
package com.renlalio.common.model.plc.gs4;

/**
 * Definition of the GS4 4050 Module object
 *
 * 
 */
public class AdcModule_GS4_4050 extends AdcGs4DriveModule
{
    // ------------------------------------------------------------------------
    // ---------------------------------------------------- PUBLIC METHODS
    // ------------------------------------------------------------------------

    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("AdcModule_GS4_4050::");
        // The output is the prefix AdcModule_GS4_4050:: followed directly by the parent's toString
        // text.
        buf.append(super.toString());

        return buf.toString();
    }
}
