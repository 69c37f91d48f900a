/*
 * Protos X group backed by one chassis at index 0. When the head module is a coupler, the group
 * number lives in that coupler; otherwise the base group keeps it.
 */
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.StackableChassis;

public class PxGroup extends AdcBaseGroup {
    public PxGroup() {
    }

    /**
     * Constructs a group with the single group number.
     * @param groupNum the group number
     */
    public PxGroup(int groupNum) {
	setGroupNumber(groupNum);
    }

    public PxGroup(int groupNum, int[] typeSeq) throws StackableChassis.InvalidModuleIdInBaseException {
	// The chassis is added before the number is set, so a coupler at the head receives the number
	// and updates its DIP switch icon.
	addBaseChassis(1, new PxChassis(typeSeq));
	setGroupNumber(groupNum);
    }

    @Override
    public int getGroupNumber() {
	// The coupler's value wins whenever one is present; the base group's stored number is used
	// only without one.
	PxCouplerModule head = getHeadModule();
	return head == null ? super.getGroupNumber() : head.getGroupNumber();
    }

    @Override
    public void setGroupNumber(int n) {
	PxCouplerModule head = getHeadModule();
	if (head != null)
	    head.setGroupNumber(n);
	else
	    super.setGroupNumber(n);
    }

    @Override
    public String getLabelText() {
	return "Protos X Group " + getGroupNumber();
    }

    @Override
    public AdcBaseChassis getBaseChassis(int index) {
	// The index is ignored; every call returns chassis 0.
	return getChassis(0);
    }

    @Override
    public AdcModule getAdminModule(int row, int column) {
	// The row is ignored; the column alone selects the module within chassis 0.
	return getChassis(0).getAdminModule(column);
    }

    @Override
    public void setAdminModule(int row, int column, AdcModule module) {
	getChassis(0).setAdminModule(column, module);
    }

    @Override
    public PxCouplerModule getHeadModule() {
	AdcModule head = super.getHeadModule();
	// Any head that is not a coupler is reported as null, which sends group number access to the
	// base group.
	return head instanceof PxCouplerModule ? (PxCouplerModule) head : null;
    }

    /**
     * Builds a new group carrying this group's number and the chassis returned by its organize
     * call.
     */
    public PxGroup organize(boolean createSoftware) {
	PxChassis chassis = (PxChassis) getChassis(0);
	PxGroup group = new PxGroup();

	group.init();
	group.setGroupNumber(getGroupNumber());
	group.addBaseChassis(1, chassis.organize(createSoftware));

	return group;
    }

    public boolean needsResolution() {
	return ((PxChassis) getChassis(0)).needsResolution();
    }

    /**
     * Return whether the rack includes a controller module.
     * @return  whether the rack includes a controller module
     */
    @Override
    public boolean isControllerType() {
	return false;
    }
}
