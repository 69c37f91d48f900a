/*
 * Models the RTN instruction as a minimal function block that holds one enable flag on top of its
 * inherited state. clone and copy carry that flag and defer to the superclass copy, and toString
 * adds the superclass text after a class tag.
 */
package com.renlalio.common.model.instruction;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_RTN extends AdcFunctionBlock {
    // Private members
    private boolean enable = false;


    // ------------------------------------------------------------------------------------------------
    // Creators
    // ------------------------------------------------------------------------------------------------

    public AdcInst_RTN() {}
    public AdcInst_RTN(String name)
    {
        super(name);
    }

    // ------------------------------------------------------------------------------------------------
    // Getters
    // ------------------------------------------------------------------------------------------------
    @XmlElement public boolean getEnable() { return enable; }

    // ------------------------------------------------------------------------------------------------
    // Setters
    // ------------------------------------------------------------------------------------------------
    public void setEnable(boolean b) { enable = b; }

    // ------------------------------------------------------------------------------------------------
    // Interface methods
    // ------------------------------------------------------------------------------------------------
    public static AdcInst_RTN DefaultInstance()
    {
        // Factory giving a block named "Return From Sub Task Coil" with enable false.
        return new AdcInst_RTN("Return From Sub Task Coil");
    }

    @Override
    public Object clone()
    {
        AdcInst_RTN inst = new AdcInst_RTN();
        return copy(inst);
    }

    @Override
    public Object copy(Object tar) {
        // Only an AdcInst_RTN target receives the enable flag; super.copy runs for any target, and
        // its result is returned.
        if( tar instanceof AdcInst_RTN)
        {
            AdcInst_RTN t = (AdcInst_RTN)tar;
            t.enable = enable;
        }

        return super.copy(tar);
    }

    @Override
    public String getInstructionName() {
        return "RTN";
    }
    public String generateCode()
    {
        // Returns the same fixed tag as getInstructionName; the enable flag does not change it.
        return "RTN";
    }

    @Override
    public String toString()
    {
        // Starts with a newline and the class tag, then appends the superclass text.
        StringBuffer out = new StringBuffer();
        out.append("\nAdcInst_RTN::");
        out.append(super.toString());
        return out.toString();
    }
}
