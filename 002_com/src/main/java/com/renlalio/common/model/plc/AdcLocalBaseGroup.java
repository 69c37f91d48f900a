package com.renlalio.common.model.plc;

/**
 * AdcLocalBaseGroup is the group of bases the CPU sits in (group 0)
 */
public class AdcLocalBaseGroup extends AdcBaseGroup {

    public AdcLocalBaseGroup() {
    }

    public String getTypeName() {
        return "Local Base Group";
    }

    @Override
    public String getLabelText() {
        return getTypeName();
    }

}
