/*
 * Holds the settings for one embedded text field. Option 0 uses the significant-digit,
 * digit-count, decimal-count and tag-operand fields; any other option uses the character count and
 * two character codes. Location and the option itself apply to both kinds. clone and copy
 * duplicate every field, and equals compares only the fields for the current option. GetCharHexStr
 * formats a character code as uppercase hex.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

public class AdcEmbeddedTxtOption implements Copyable {

	private int embeddedOption;
	private int significantDigit;
	private int numChars;
	private int numDigits;
	private int numDecimal;
	private int charCode1;
	private int charCode2;
	private int location;
	private AdcDataOperand dataTagName;

	/**
	 * Defaults select option 0 with two digits and no decimals, one character for the other
	 * option, and no tag operand.
	 */
	public AdcEmbeddedTxtOption() {
		embeddedOption = 0;
		significantDigit = 0;
		numChars = 1;
		numDigits = 2;
		numDecimal = 0;
		charCode1 = 0;
		charCode2 = 0;
		location = 0;
		dataTagName = null;
	}

	@Override
	public Object clone() {
		AdcEmbeddedTxtOption ret = new AdcEmbeddedTxtOption();
		return copy(ret);
	}

	/**
	 * Copies all nine fields into dest when it is an AdcEmbeddedTxtOption, cloning the tag
	 * operand; any other dest is returned as given.
	 */
	public Object copy (Object dest){
		if (dest instanceof AdcEmbeddedTxtOption) {
			AdcEmbeddedTxtOption destOption = (AdcEmbeddedTxtOption) dest;
			
			destOption.embeddedOption = this.embeddedOption;
			destOption.significantDigit = this.significantDigit;
			destOption.numChars = this.numChars;
			destOption.numDigits = this.numDigits;
			destOption.numDecimal = this.numDecimal;
			destOption.charCode1 = this.charCode1;
			destOption.charCode2 = this.charCode2;
			destOption.location = this.location;
			destOption.dataTagName = this.dataTagName == null ? null : (AdcDataOperand) this.dataTagName.clone();
		}
		
		return dest;
	}

	/**
	 * Option and location must match first. After that, option 0 ignores character count and
	 * codes, and other options ignore the digit fields and the operand. For example, two non-zero
	 * options that differ only in numDigits are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof AdcEmbeddedTxtOption) {
			AdcEmbeddedTxtOption other = (AdcEmbeddedTxtOption) obj;
			
			if (other.getEmbeddedOption() != getEmbeddedOption()) return false;
			if (other.getLocation() != location) return false;
			
			if (embeddedOption == 0) {
				if (other.getSignificantDigit() != significantDigit) return false;
				if (other.getNumDigits() != numDigits) return false;
				if (other.getNumDecimal() != numDecimal) return false;
				// Null operands on both sides count as equal.
				if (other.getDataTagName() == null ? dataTagName != null : !other.getDataTagName().equals(dataTagName)) return false;
			} else {
				if (other.getNumChars() != numChars) return false;
				if (other.getCharCode1() != charCode1) return false;
				if (other.getCharCode2() != charCode2) return false;
			}
			
			return true;
		}
		// Null or any other class is never equal.
		return false;
	}

	/**
	 * Pads to at least two uppercase hex digits, so 10 gives "0A", 255 gives "FF" and 4095 gives
	 * "FFF". A negative code gives eight digits from the two's-complement form, so -1 gives
	 * "FFFFFFFF".
	 */
	public static String GetCharHexStr(int charCode) {
		String hexStr = Integer.toHexString(charCode).toUpperCase();
		if (hexStr.length() == 1) {// prepend '0'
			hexStr = "0"+hexStr;
		}
		return hexStr;
	}

	@XmlElement
	public int getLocation() {
		return location;
	}

	@XmlElement
	public int getEmbeddedOption() {
		return embeddedOption;
	}

	public int getSignificantDigit() {
		return significantDigit;
	}

	@XmlElement
	public int getNumChars() {
		return numChars;
	}

	public int getNumDigits() {
		return numDigits;
	}

	public int getNumDecimal() {
		return numDecimal;
	}

	@XmlElement
	public int getCharCode1() {
		return charCode1;
	}

	@XmlElement
	public int getCharCode2() {
		return charCode2;
	}

	@XmlElement
	public AdcDataOperand getDataTagName() {
		return dataTagName;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public void setEmbeddedOption(int embeddedOption) {
		this.embeddedOption = embeddedOption;
	}

	public void setSignificantDigit(int significantDigit) {
		this.significantDigit = significantDigit;
	}

	public void setNumChars(int numChars) {
		this.numChars = numChars;
	}

	public void setNumDigits(int numDigits) {
		this.numDigits = numDigits;
	}

	public void setNumDecimal(int numDecimal) {
		this.numDecimal = numDecimal;
	}

	public void setCharCode1(int charCode1) {
		this.charCode1 = charCode1;
	}

	public void setCharCode2(int charCode2) {
		this.charCode2 = charCode2;
	}

	public void setDataTagName(AdcDataOperand dataTagName) {
		this.dataTagName = dataTagName;
	}

}
