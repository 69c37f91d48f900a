/*
 * Adds only toString, which puts "AdcModule_GS2_43P0::" before the text inherited from
 * AdcGs2DriveModule.
 */
package com.renlalio.common.model.plc;

public class AdcModule_GS2_43P0
	extends AdcGs2DriveModule
{

	public String toString()
	{
		StringBuffer buffer= new StringBuffer();
		buffer.append( "AdcModule_GS2_43P0::" );
		buffer.append( super.toString() );
		return buffer.toString();
	}
	
}
