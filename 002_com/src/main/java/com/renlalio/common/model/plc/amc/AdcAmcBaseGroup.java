/*
 * Models an AMC remote base group. It has no remote slave module, is not a controller type and is
 * left out of the system report. It labels itself with its group number, and its AMC module is
 * read from admin module position (1, 1).
 */
package com.renlalio.common.model.plc.amc;

import com.renlalio.common.model.plc.AdcRemoteBaseGroup;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;

public class AdcAmcBaseGroup extends AdcRemoteBaseGroup
{
    public AdcAmcBaseGroup()
    {
    }

    /**
     * Stores the number through the inherited setter. The no-argument constructor leaves it at the
     * superclass default.
     */
    public AdcAmcBaseGroup( int nGroupNumber )
    {
        this.setGroupNumber( nGroupNumber );
    }

    @Override
    public AdcRemoteSlaveModule getRsModule()
    {
        return null;
    }

    @Override
    public boolean isControllerType()
    {
        return false;
    }

    @Override
    public String getTypeName()
    {
        return "Remote Base Group";
    }

    @Override
    public String getLabelText()
    {
        // With group number 3, the label is "Remote Base Group 3".
        return getTypeName() + " " + getGroupNumber();
    }

    public AdcAmcModule getAmcModule()
    {
        // The cast fails with ClassCastException if the module at (1, 1) is not an AdcAmcModule. A
        // null module passes the cast and is returned as null.
        return (AdcAmcModule)this.getAdminModule( 1, 1 );
    }

    @Override
    public boolean includeInSystemReport()
    {
        return false;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        // Adds nothing beyond the superclass text.
        sb.append( super.toString() );
        return sb.toString();
    }

}
