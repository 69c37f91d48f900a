/*
 * Inherits everything from AdcModule_P1_04THM except the point count, which it reports as eight.
 */
package com.renlalio.common.model.plc.p1;

public class AdcModule_P1_08THM extends AdcModule_P1_04THM
{
    // number of points
    public int getNumPoints()
    {
        return 8;
    }
}
