/*
 * Remote I/O base group that adds a settable comm-failed tag name and labels itself with its group
 * number, such as Remote Base Group 3.
 */
package com.renlalio.common.model.plc;

/**
 * AdcRemoteBaseGroup is a remote I/O base
 */
public class AdcRemoteBaseGroup extends AdcBaseGroup {

    private String commFailedTagName = null;

    public AdcRemoteBaseGroup() {
    }

    public AdcRemoteBaseGroup(int groupNo) {
        setGroupNumber(groupNo);
    }

    public String getCommFailedTagName() {
        return commFailedTagName;
    }

    public void setCommFailedTagName(String commFailedTagName) {
        this.commFailedTagName = commFailedTagName;
    }

    public String getTypeName() {
        return "Remote Base Group";
    }

    @Override
    public String getLabelText() {
        return getTypeName() + " " + getGroupNumber();
    }

    /**
     * Casts the admin module at (1, 0), so that module must be an AdcRemoteSlaveModule or null.
     */
    public AdcRemoteSlaveModule getRsModule() {
        return (AdcRemoteSlaveModule)getAdminModule(1, 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        return sb.toString();
    }

}
