/*
 * Gives one drive module class a toString that prefixes its own class label to the inherited text.
 */
package com.renlalio.common.model.plc.gs4;

public class AdcModule_GS4_4200 extends AdcGs4DriveModule {

	@Override
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("AdcModule_GS4_4200::");
		stringBuffer.append(super.toString());
		return stringBuffer.toString();
	}
}
