/*
 * Unsigned 16-bit value whose string constructor parses base-16 text and whose toHexString gives
 * 0x plus lowercase digits.
 */
package com.renlalio.common.model.tag;

public class AdcHex16 extends AdcUint16 {

	public AdcHex16() {

	}

	public AdcHex16(final int v) {
		super(v);
	}

	public AdcHex16(final float v) {
		super(v);
	}

	public AdcHex16(final long v) {
		super(v);
	}

	public AdcHex16(final String s) {
		super(ParseNumber(s, 16).intValue());
	}

	public String toHexString() {
		return "0x" + Integer.toHexString(super.intValue());
	}

}
