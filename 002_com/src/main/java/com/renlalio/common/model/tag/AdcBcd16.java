/*
 * Holds a BCD16 tag value as an Integer in its own field, separate from the AdcInt parent, and
 * offers an empty list of display formats. setBitPattern and setValue(Integer) store the value
 * with no checking.
 */
package com.renlalio.common.model.tag;

import javax.xml.bind.annotation.XmlElement;

public class AdcBcd16 extends AdcInt implements AdcBcd {

	private Integer value;

	public AdcBcd16() {
		super();
	}
	
	public AdcBcd16(int number){
		super();
		checkRange(number);
		this.setValue(Integer.valueOf(number));
	}

	public AdcBcd16(String value) {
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
	public byte[] toBytes() {
		// The stored int is written as four bytes, most significant first: 0x1234 gives {0x00,
		// 0x00, 0x12, 0x34}.
		int inv = this.value;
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
		return AdcTagDefine.TagDataType.BCD16;
	}
}
