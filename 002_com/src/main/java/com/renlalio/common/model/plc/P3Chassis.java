/*
 * Marks a P3 chassis model and holds one shared slot graphic layout.
 */
package com.renlalio.common.model.plc;

/**
 * Represents a P3 chassis.
 */
public interface P3Chassis extends AdcP3ModelObject, SlottedBaseChassis {
	public SlottedGraphicInfo graphicInfo = new SlottedGraphicInfo(0, 0, 8, 118, 74, 64, 254, 11);
}
