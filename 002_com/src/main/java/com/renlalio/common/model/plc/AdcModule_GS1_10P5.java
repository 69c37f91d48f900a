/*
 * Drive module model whose toString prefixes the inherited text with its class name.
 */
package com.renlalio.common.model.plc;

public class AdcModule_GS1_10P5 extends AdcGs1DriveModule
{
	
	@Override
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append("AdcModule_GS1_10P5::");
		buff.append(super.toString());
		return buff.toString();
	}
}
