/*
 * Signed 16-bit integer tag value stored as a Short. The constructors and setValue(Object) check
 * the value against the S16 limits before narrowing it, while setBitPattern keeps only the low 16
 * bits without a check.
 */
package com.renlalio.common.model.tag;

import javax.xml.bind.annotation.XmlElement;

public class AdcInt16 extends AdcInt {
	
	private Short value;

	public AdcInt16() {
		setValue(0) ;
	}

	public AdcInt16(final byte v) {
    	setValue(v) ;
	}

	public AdcInt16(final short v) {
        // A short argument binds to setValue(Short), which does no check, so the range is checked
        // here first.
        checkRange(v) ;
        setValue(v) ;
	}

	public AdcInt16(final int v) {
    	setValue(v) ;
	}

	public AdcInt16(final float v) {
    	setValue(v) ;
	}
	
	public AdcInt16(final String s) {
    	setValue(s) ;
	}
	
    @XmlElement
	public Short getValue() {
		return value;
	}

	public void setValue(final Short v) {
		this.value = v ;
	}

	public void setValue(Object v) {
		checkRange(v);
		// The check runs on the original Number, so 40000 is rejected instead of wrapping to
		// -25536 through shortValue.
		setValue(Short.valueOf(((Number)v).shortValue()));
	}

	@Override
	public byte[] toBytes() {
		final int val = this.value.intValue();
		return new byte[] {(byte) (val >> 24), (byte) (val >> 16), (byte) (val >> 8), (byte) (val)} ;			
	}

	public void resetValue() {
		super.resetValue() ;
		this.value = 0 ;
	}	
	
	@Override
	public void setBitPattern(int bits) {
		// Keeps the low 16 bits of the pattern; 0xFFFF becomes -1.
		this.value = (short) bits ;
	}

	@Override
	public AdcTagDefine.TagDataType getDataTypeEnum() {
	    return AdcTagDefine.TagDataType.S16;
	}

	@Override
	boolean isSigned() {
		return true;
	}

}
