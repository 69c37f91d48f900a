package com.renlalio.common.model.plc.gs20;

/**
 * Output reads "AdcModule_GS23_20P2::" followed by the parent's toString text.
 */
public class AdcModule_GS23_20P2 extends AdcGs20DriveModule{

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("AdcModule_GS23_20P2::");
		sb.append(super.toString());
		return sb.toString();
	}
}
