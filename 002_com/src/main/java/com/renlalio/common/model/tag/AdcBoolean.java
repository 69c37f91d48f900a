/*
 * Holds a single boolean as a tag data value and converts it to and from numbers, strings and
 * bytes, always as 0 or 1. Input conversion looks only at the lowest bit of integers and bit
 * patterns, and treats any other non-zero number as true. Text is parsed as a number first and
 * read as a boolean word only if that fails.
 */
package com.renlalio.common.model.tag;

import javax.xml.bind.annotation.XmlElement;

/**
 * Boolean wrapper.
 */
public class AdcBoolean extends AdcDataType implements AdcNumber {

    public AdcBoolean() {
    }
    
    public AdcBoolean(boolean value) {
        setValue(value);
    }
    
    public AdcBoolean(int value) {
        // Only the lowest bit counts, so 2 gives false and 3 gives true.
        if((value & 0x1) != 0) {
            setValue(true);
        } else {
            setValue(false);
        }
    }

    public AdcBoolean(String str) {
        setValue(str);
    }

    @XmlElement
    @Override
    public Boolean getValue() {
        return this.value;
    }

    @Override
    public Byte getBasicValue() {
        // Gives 1 for true and 0 for false, the same encoding that `toBytes` writes.
        return (byte)(this.value ? 1 : 0);
    }
    
    public void setValue(Boolean value) {
       this.value = value;
    }
    
    @Override
    public boolean booleanValue() {
        return getValue();
    }
    
    @Override
    public short shortValue() {
        return booleanValue() ? (short)1 : 0;
    }

    @Override
    public int intValue() {
        return booleanValue() ? 1 : 0;
    }
    
    @Override
    public float floatValue() {
        return booleanValue() ? (float)1.0 : (float)0.0;
    }
    
    @Override
    public double doubleValue() {
        return intValue();
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[1];
        bytes[0] = (byte)(value ? 1 : 0);
        return bytes;
    }

    @Override
    public void resetValue() {
        super.resetValue(); 
        this.value = false;
    }

    /**
     * Convert to a simple string for editing.
     */
    @Override
    public String toString() {
        return this.value ? "1" : "0";
    }

    @Override
    public int maxFormattedStringWidth() {
        return 1;
    }

    @Override
    public String toFormattedString() {
        return String.valueOf(intValue());
    }

    @Override
    public void setValue(Object value) {
        // A `Boolean` is stored as it is, a `Number` becomes true when its int value is non-zero,
        // and anything else (null included) becomes false.
        this.value = (value instanceof Boolean) ? (Boolean)value :
                    (value instanceof Number) ? ((Number)value).intValue() != 0 :
                    false;
    }
    
    @Override
    public void setValue(String value) {
        try {
            // A numeric string becomes true when non-zero, so "0" gives false and "2" gives true;
            // non-numeric text falls back to `Boolean.valueOf`, which gives true only for "true"
            // in any case.
            int intVal = ParseNumber(value).intValue();
            setValue(intVal != 0 ? true : false);
        } catch (NumberFormatException nfe) {
            this.setValue(Boolean.valueOf(value));
        }
    }

    // Assign value from input bits
    @Override
    public void setBitPattern(int iBitPattern) {
        // Only the lowest bit of the pattern is used, as in the int constructor.
        this.value = (iBitPattern & 0x1) == 1;
    }

    @Override
    public AdcTagDefine.TagDataType getDataTypeEnum() {
        return AdcTagDefine.TagDataType.C;
    }

/* Data */

    private Boolean value;
}
