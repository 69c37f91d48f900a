/*
 * Nine-slot chassis: init sets the slot count before the base init runs, and toString tags the
 * class name.
 */
package com.renlalio.common.model.plc;

public class AdcChassis_P3_08B extends AdcBaseChassis implements P3Chassis
{
	public AdcChassis_P3_08B()
	{
		setGraphicInfo( graphicInfo );
	}

	@Override
	public void init()
	{
		setNumSlots(9);
		super.init();
	}

	@Override
	public String toString()
	{
		return "\nAdcChassis_P3_08B::" + super.toString();
	}

}
