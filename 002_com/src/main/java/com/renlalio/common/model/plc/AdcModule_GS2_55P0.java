/*
 * Adds nothing to AdcGs2DriveModule, so every member, toString included, is inherited unchanged.
 */
package com.renlalio.common.model.plc;

public class AdcModule_GS2_55P0
	extends AdcGs2DriveModule
{

}
