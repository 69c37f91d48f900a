package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

/**
 * A data class for containing the fields specific to the custom protocol instruction.
 */
public class AdcCustomProtocolData implements Copyable {
	
	/**
	 * Numeric values for the fields
	 */
	private int start, end, constValue;
	
	/**
	 * The tag containing the data.
	 */
	private AdcDataOperand dataTag;
	
	/**
	 * The default constructor
	 */
	public AdcCustomProtocolData() {
		start = end = constValue = 0;
		dataTag = null;
	}
	
	/**
	 * Special constructor for setting field values when the 
	 * start and end values are the same (e.g., single byte). 
	 * @param atField the start and end position
	 * @param withValue the constant value
	 */
	public AdcCustomProtocolData(final int atField, final int withValue) {
		// start equals end, so getLength returns 1, and with no data tag hasConstant returns true.
		start = atField; end = atField;
		constValue = withValue;
		dataTag = null;
	}

	/**
	 * Special constructor for setting field values when 
	 * the start and end locations do not match, meaning 
	 * the data will be read from the Data Tag and not 
	 * constant.
	 * @param start the start position
	 * @param end the end position
	 * @param dataTag the tag providing the data
	 */
	public AdcCustomProtocolData(final int start, final int end,
			final AdcDataOperand dataTag) {
		this.start = start;
		this.end = end;
		// constValue is zeroed. Passing a null dataTag still makes hasConstant return true.
		constValue = 0;
		this.dataTag = dataTag;
	}
	
	/**
	 * Gets the start position of this byte sequence
	 * @return start the start position
	 */
	public int getStart() {
		return start;
	}
	
	/**
	 * Gets the end position of this byte sequence
	 * @return end the end position
	 */
	public int getEnd() {
		return end;
	}

	/**
	 * Gets the constant value for this byte sequence
	 * @return constValue
	 */
	public int getConstValue() {
		return constValue;
	}

	/**
	 * Gets the data tag for this byte sequence, if any
	 * @return dataTag
	 */
	public AdcDataOperand getDataTag() {
		return dataTag;
	}
	
	/**
	 * Sets the start position of this byte sequence
	 * @param start the start position
	 */
	public void setStart(final int start) {
		this.start = start;
	}
	
	/**
	 * Sets the end position of this byte sequence
	 * @param end the end position
	 */
	public void setEnd(final int end) {
		this.end = end;
	}

	/**
	 * Sets the constant value for this byte sequence
	 * @param constValue the constant value for the byte sequence
	 */
	public void setConstValue(final int constValue) {
		this.constValue = constValue;
	}

	/**
	 * Sets the data tag containing the value for this byte sequence
	 * @param dataTag the tag providing the value for the byte sequence
	 */
	public void setDataTag(final AdcDataOperand dataTag) {
		this.dataTag = dataTag;
	}

	/**
	 * The number of bytes in this sequence.
	 * @return count the length of the sequence
	 */
	public int getLength() {
		// The range is inclusive: start 3 and end 6 give 4. An end below start gives 0 or a
		// negative length, and nothing here prevents that.
		return end - start + 1;
	}

	/**
	 * Determines if the system data associated with this data is taken from a 
	 * constant or a tag. If the latter, then the data will be taken from
	 * some other data source in the system. Otherwise, the data is taken
	 * from a constant and will not vary from cycle to cycle.
	 * @return true if no data tag is set.
	 */
	public boolean hasConstant() {
		// This depends only on whether dataTag is null, not on constValue or the positions.
		return (dataTag == null);
	}
	
	@Override
	public Object clone() {
		AdcCustomProtocolData copyObj = new AdcCustomProtocolData();
		return copy(copyObj);
	}
	
	public Object copy(final Object copy) {
		if (copy instanceof AdcCustomProtocolData) {
			AdcCustomProtocolData copyObj = (AdcCustomProtocolData) copy;
			copyObj.start = start;
			copyObj.end = end;
			copyObj.constValue = constValue;
			// The data tag is cloned so the copy never shares it. The positions and constant are
			// copied by value.
			copyObj.dataTag = (dataTag == null) ? null : (AdcDataOperand) dataTag.clone();
		}
		return copy;
	}
	
	/**
	 * For debugging purposes
	 */
	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("Start=");
		buff.append(start);
		buff.append(",End=");
		buff.append(end);
		buff.append("Constant=");
		buff.append(constValue);
		buff.append("Data Tag=");
		// A missing data tag prints as "null".
		buff.append((dataTag == null) ? null : dataTag.getTagName());
		return buff.toString();
	}
			
	
	/**
	 * For comparing two custom protocol data fields
	 * @param obj the other data field to compare against
	 * @return true if both fields hold the same values; false otherwise
	 */
	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof AdcCustomProtocolData)) return false;
		AdcCustomProtocolData cpd = (AdcCustomProtocolData) obj;
		if (start != cpd.start) return false;
		if (end != cpd.end) return false;
		if (constValue != cpd.constValue) return false;
		// Two null tags are equal and one null tag is unequal. Otherwise only the tag names are
		// compared.
		if (dataTag == null || cpd.dataTag == null) return dataTag == cpd.dataTag;
		if (!(dataTag.getTagName().equals(cpd.dataTag.getTagName()))) return false;
		return true;
	}

	/**
	 * Hash code matching equals: the positions, the constant and the tag name.
	 * @return the hash code of this data field
	 */
	@Override
	public int hashCode() {
		int result = start;
		result = 31 * result + end;
		result = 31 * result + constValue;
		Object name = (dataTag == null) ? null : dataTag.getTagName();
		result = 31 * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}
}
