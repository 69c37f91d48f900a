/*
 * Holds a BCD32 tag value as an Integer in its own field, separate from the AdcInt parent, and
 * offers an empty list of display formats. Text input goes through decode before it is stored.
 * setBitPattern and setValue(Integer) store the value with no checking.
 */
package com.renlalio.common.model.tag;

import javax.xml.bind.annotation.XmlElement;

public class AdcBcd32 extends AdcInt implements AdcBcd {

	private Integer value;

	public AdcBcd32() {
		super();
	}
	
	public AdcBcd32(int number){
		super();
		checkRange(number);
		this.setValue(Integer.valueOf(number));
	}

	public AdcBcd32(String value) {
		super();
		this.setValue(value);
	}

	@Override
	public DisplayFormat[] getAvailableDisplayFormats() {
		return availableFormats;
	}

	@Override
	public void setDefaultFormat(DisplayFormat format) {
		// Any requested format is replaced by null, so no default display format is kept.
		super.setDefaultFormat(null);
	}

	@Override
	public int maxFormattedStringWidth() {
		return 20;
	}

	@Override
	@XmlElement
	public Integer getValue() {
		return value;
	}

	@Override
	public void setValue(Integer value) {
		this.value = value;
	}
	
	@Override
	public void setValue(Object value) {
		// The range check runs before the cast, and the Number's int value is what gets stored.
		checkRange(value);
		this.setValue(Integer.valueOf(((Number) value).intValue()));
	}

	@Override
	public void setValue(String value) {
		// The text is passed through the inherited decode, and its result is stored through the
		// matching setValue overload.
		this.setValue(decode(value, false));
	}
	

	@Override
	public byte[] toBytes() {
		int inv = this.value;
		// The stored int is written as four bytes, most significant first: 0x12345678 gives {0x12,
		// 0x34, 0x56, 0x78}.
		byte ret[] = {(byte) (inv >> 24), (byte) (inv >> 16), (byte) (inv >> 8), (byte) inv};
		return ret;
	}
	
	@Override
	public void setBitPattern(int intValue) {
		this.setValue(Integer.valueOf(intValue));
	}

	@Override
	public void resetValue() {
		super.resetValue();
		// The parent reset runs first, then the value becomes 0 rather than null.
		this.value = 0;
	}
	
	@Override
	public AdcTagDefine.TagDataType getDataTypeEnum() {
		return AdcTagDefine.TagDataType.BCD32;
	}
}
