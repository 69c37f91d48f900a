/*
 * One-slot chassis: init sets the slot count before the base init runs, and toString tags the
 * class name.
 */
package com.renlalio.common.model.plc;

public class AdcChassis_P3_00B extends AdcBaseChassis implements P3Chassis
{
	public AdcChassis_P3_00B()
	{
		setGraphicInfo( graphicInfo );
	}

	@Override
	public void init()
	{
		setNumSlots(1);
		super.init();
	}

	@Override
	public String toString()
	{
		return "\nAdcChassis_P3_00B::" + super.toString();
	}

}
