package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcAnalogIoModule;
import com.renlalio.common.model.plc.AdcP1Module;

/**
 * Analog module with 4 inputs and 2 outputs and no resolution choice.
 */
public class AdcModule_P1_4ADL2DAL_1 extends AdcAnalogIoModule implements AdcP1Module
{
    // point counts
    public int getNumInPoints()
    {
        return 4;
    }
    public int getNumOutPoints()
    {
        return 2;
    }

    // resolution
    public void setResolution(byte[] res)
    {
        // no resolution options allowed
    }
    /**
     * The setter discards its argument and this always returns null.
     */
    public byte[] getResolution()
    {
        // no resolution options allowed
        return null;
    }
}
