/*
 * Unsigned 32-bit value whose string constructor parses base-16 text as a long; toHexString gives
 * 0x plus lowercase digits.
 */
package com.renlalio.common.model.tag;

public class AdcHex32 extends AdcUint32 {

	public AdcHex32() {

	}

	public AdcHex32(final int v) {
		super(v);
	}

	public AdcHex32(final float v) {
		super(v);
	}

	public AdcHex32(final long v) {
		super(v);
	}

	public AdcHex32(final String s) {
		super(ParseNumber(s, 16).longValue());
	}

	public String toHexString() {
		return "0x" + Integer.toHexString(super.intValue());
	}

}
