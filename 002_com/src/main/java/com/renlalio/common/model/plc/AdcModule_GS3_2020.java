/*
 * Adds only toString, which puts "AdcModule_GS3_2020::" before the text inherited from
 * AdcGs3DriveModule.
 */
package com.renlalio.common.model.plc;

public class AdcModule_GS3_2020
	extends AdcGs3DriveModule
{

	public String toString()
	{
		StringBuffer buffer= new StringBuffer();
		buffer.append( "AdcModule_GS3_2020::" );
		buffer.append( super.toString() );
		return buffer.toString();
	}
	
}
