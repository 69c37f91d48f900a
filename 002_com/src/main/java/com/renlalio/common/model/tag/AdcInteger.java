/*
 * Signed integer tag value held as an Integer and reported as S32; the no-arg constructor leaves
 * the value null until it is set.
 */
package com.renlalio.common.model.tag;

public class AdcInteger extends AdcInt {

	private Integer value ;
	
	public AdcInteger() {
		
	}

	public AdcInteger(final byte v) {
    	// Byte, Short and Float arguments are boxed explicitly, so they reach setValue(Object) and
    	// its range check.
    	setValue(Byte.valueOf(v)) ;
	}

	public AdcInteger(final short v) {
    	setValue(Short.valueOf(v)) ;
	}
	
	public AdcInteger(final int v) {
		// Integer.valueOf binds to setValue(Integer), which skips the check, so the range is
		// checked first.
		checkRange(v);
    	setValue(Integer.valueOf(v)) ;
	}

	public AdcInteger(final float v) {
    	setValue(Float.valueOf(v)) ;
	}

	public AdcInteger(final String s) {
    	setValue(ParseNumber(s));
	}
	
	public Integer getValue() {
		return value;
	}

	public void setValue(final Integer v) {
		this.value = v ;
	}

	@Override
	public byte[] toBytes() {
		final int val = this.value;
		return new byte[] {(byte) (val >> 24), (byte) (val >> 16), (byte) (val >> 8), (byte) (val)} ;			
	}

	public void resetValue() {
		super.resetValue() ;
		this.value = 0 ;
	}
	
	public void setValue(Object v) {
		checkRange(v);
		// A Float is range-checked as a double and then truncated by intValue; 3.7f stores 3.
		setValue(Integer.valueOf(((Number)v).intValue()));
	}

	@Override
	public void setBitPattern(int bits) {
		this.value = bits ;
	}

	@Override
	public AdcTagDefine.TagDataType getDataTypeEnum() {
	    return AdcTagDefine.TagDataType.S32;
	}

	@Override
	boolean isSigned() {
		return true;
	}

}
