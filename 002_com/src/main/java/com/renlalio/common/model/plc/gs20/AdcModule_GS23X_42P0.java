package com.renlalio.common.model.plc.gs20;

/**
 * Output reads "AdcModule_GS23X_42P0::" followed by the parent's toString text.
 */
public class AdcModule_GS23X_42P0 extends AdcGS20XDriveModule{

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();
		sb.append("AdcModule_GS23X_42P0::");
		sb.append(super.toString());
		return sb.toString();
	}
}
