package com.renlalio.common.model.tag;

/**
 * Alias for AdcBoolean whose string form is the numeric value (0/1).
 */

public class AdcBit extends AdcBoolean {

	public AdcBit() {
		super();
	}

	public AdcBit(boolean value) {
		super(value);
	}
	
	public AdcBit(int value) {
		super(value);
	}

	/**
	 * Appending the short writes its decimal digits, so the text is 0 or 1, never "true".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.shortValue());
		return sb.toString();
	}
}
