/*
 * Signed 32-bit integer tag value stored as an Integer, using the S32 limits for range checks and
 * writing four bytes, most significant first, in toBytes.
 */
package com.renlalio.common.model.tag;

import javax.xml.bind.annotation.XmlElement;

public class AdcInt32 extends AdcInt {

    private Integer value;

    public AdcInt32() {
        setValue(0);
    }

    public AdcInt32(final int v) {
        // An int argument boxes to Integer and binds to setValue(Integer), which skips the check,
        // so the range is checked here.
        checkRange(v);
        setValue(v);
    }

    public AdcInt32(final String s) {
        // The text goes through the inherited decode, which accepts decimal, hex and binary forms
        // and rejects values outside the S32 range.
        setValue(s);
    }

    public AdcInt32(final String s, int radix) {
        setValue(ParseNumber(s, radix));
    }

    @XmlElement
    public Integer getValue() {
        return value;
    }

    public void setValue(final Integer v) {
        this.value = v;
    }

    @Override
    public void setValue(Object v) {
        checkRange(v);
        // The check runs before intValue narrows the Number, so a long beyond the int range is
        // rejected instead of wrapped.
        setValue(Integer.valueOf(((Number) v).intValue()));
    }

    @Override
    public byte[] toBytes() {
        final int val = this.value;
        // Most significant byte first: 258 gives 0, 0, 1, 2.
        return new byte[]{(byte) (val >> 24), (byte) (val >> 16), (byte) (val >> 8), (byte) (val)};
    }

    @Override
    public void resetValue() {
        super.resetValue();
        this.value = 0;
    }

    @Override
    public void setBitPattern(int bits) {
        this.value = bits;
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
