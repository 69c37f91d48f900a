/*
 * Holds a character count, two character codes, a location and an optional tag operand for an
 * embedded text tag, with clone and copy producing independent duplicates.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

/**
 * Embedded Text Tag option
 *
 */
public class AdcEmbeddedTxtTagOption implements Copyable {
	private int numChars;
	private int charCode1;
	private int charCode2;
	private int location;
	private AdcDataOperand dataTagName;
	
	/**
	 * Starts with one character, zero codes and location, and no operand.
	 */
	public AdcEmbeddedTxtTagOption() {
		numChars = 1; charCode1 = 0; charCode2 = 0;
		location = 0; dataTagName = null;
	}

	public int getLocation() { return location; }
	public int getNumChars() { return numChars; }
	public int getCharCode1() { return charCode1; }
	public int getCharCode2() { return charCode2; }
	public AdcDataOperand getDataTagName() { return dataTagName; }

	public void setLocation(int location) { this.location = location; }
	public void setNumChars(int numChars) { this.numChars = numChars; }
	public void setCharCode1(int charCode1) { this.charCode1 = charCode1; }
	public void setCharCode2(int charCode2) { this.charCode2 = charCode2; }
	public void setDataTagName(AdcDataOperand dataTagName) { this.dataTagName = dataTagName; }
	
	@Override
	public Object clone() {
		AdcEmbeddedTxtTagOption ret = new AdcEmbeddedTxtTagOption();
		return copy(ret);
	}
	
	/**
	 * Copies all five fields when dest is an AdcEmbeddedTxtTagOption, cloning a non-null operand
	 * so the copy does not share it; any other dest is returned unchanged.
	 */
	public Object copy (Object dest) {
		if (dest instanceof AdcEmbeddedTxtTagOption) {
			AdcEmbeddedTxtTagOption destOption = (AdcEmbeddedTxtTagOption) dest;
			destOption.charCode1 = this.charCode1;
			destOption.charCode2 = this.charCode2;
			destOption.dataTagName = (AdcDataOperand) ((this.dataTagName!=null)?this.dataTagName.clone():null);
			destOption.location = this.location;
			destOption.numChars = this.numChars;
		}
		return dest;
	}

}
