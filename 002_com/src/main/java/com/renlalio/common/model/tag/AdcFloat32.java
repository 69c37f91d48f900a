/*
 * Holds a 32-bit float tag value with a display resolution limited to 16, 24 or 32 bits. Every
 * constructor routes through a setValue overload: text input keeps its trimmed form as raw text,
 * while numeric input through setValue(Object) clears it. intBits, toBytes and setBitPattern work
 * on the IEEE 754 bit pattern. Formatted output trims trailing zeros from %g text.
 */
package com.renlalio.common.model.tag;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.xml.bind.annotation.XmlElement;

public class AdcFloat32 extends AdcDataType implements AdcNumber
{
    private Float value;
    // display resolution in bits: 16, 24 or 32
    private int displayResolution = 32;

    public AdcFloat32()
    { }

    /**
     * int, long and double inputs go through setValue(Object), which narrows them to float and
     * clears the raw text.
     */
    public AdcFloat32(int v)
    {
        setValue(Integer.valueOf(v));
    }

    public AdcFloat32(long v)
    {
        setValue(Long.valueOf(v));
    }

    public AdcFloat32(float v)
    {
        setValue(Float.valueOf(v));
    }

    public AdcFloat32(double v)
    {
        setValue(Double.valueOf(v));
    }

    public AdcFloat32(String v)
    {
        setValue(v);
    }

    /**
     * Any resolution other than 16 or 24 becomes 32, so 8 gives 32.
     */
    private int normalizeResolution(int displayRes) {
        return displayRes == 16 ? 16 : displayRes == 24 ? 24 : 32;
    }

    public AdcFloat32(int v, int displayResolution)
    {
        this(v);
        this.displayResolution = normalizeResolution(displayResolution);
    }

    public AdcFloat32(long v, int displayResolution)
    {
        this(v);
        this.displayResolution = normalizeResolution(displayResolution);
    }

    public AdcFloat32(float v, int displayResolution)
    {
        this(v);
        this.displayResolution = normalizeResolution(displayResolution);
    }

    public AdcFloat32(double v, int displayResolution)
    {
        this(v);
        this.displayResolution = normalizeResolution(displayResolution);
    }

    public AdcFloat32(String v, int displayResolution)
    {
        this(v);
        this.displayResolution = normalizeResolution(displayResolution);
    }

    @Override
    @XmlElement
    public Float getValue() { return (value != null) ? value.floatValue() : null; }

    public Number getNumber() { return value; }

    /**
     * Returns the raw float bits rather than a truncated number, so 1.0f gives 1065353216.
     */
    @Override
    public Integer getSimpleValue() {
        return intBits();
    }

    @XmlElement
    public int getDisplayResolution()
    {
        return displayResolution;
    }

    public boolean is32BitDisplayResolution()
    {
        return displayResolution == 32;
    }

    public boolean is16BitDisplayResolution()
    {
        return displayResolution == 16;
    }

    public boolean is24BitDisplayResolution()
    {
        return displayResolution == 24;
    }


    public void setValue(Float value)
    {
        this.value = value;
    }


    public void setDisplayResolution(int displayResolution) {
        this.displayResolution = normalizeResolution(displayResolution);
    }

    @Override
    public int intBits() {
        return Float.floatToIntBits(value);
    }

    /**
     * Big-endian bytes of the float bits, so 1.0f gives 3F 80 00 00.
     */
    @Override
    public byte[] toBytes() {
        final int v = Float.floatToIntBits(value);
        return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
    }

    /**
     * Zeroes the value and the raw text but keeps the display resolution.
     */
    @Override
    public void resetValue()
    {
        super.resetValue();
        value = 0.0f;
    }

    /**
     * Adds the display resolution to the base comparison, so 1.0 at 16 bits and 1.0 at 32 bits are
     * not equal.
     */
    @Override
    public boolean equals(Object other)
    {
        if (!super.equals(other)) {
            return false;
        }
        AdcFloat32 o = (AdcFloat32) other;
        return displayResolution == o.displayResolution;
    }



    @Override
    public void setValue(Object value)
    {
        if (value instanceof Number)
        {
            this.setValue(((Number) value).floatValue());
            setRaw(null);
        }
        else
        {
            setValue(value == null ? "0" : value.toString());
        }
    }

    /**
     * Null or blank text counts as "0". Text that cannot be parsed throws NumberFormatException
     * from Float.valueOf before any raw text is stored.
     */
    @Override
    public void setValue(String str)
    {
        String value = "0";
        if (str != null)
        {
            str = str.trim();
            if (str.length() != 0) {
                value = str;
            }
        }
        setValue(Float.valueOf(value));
        setRaw(value);
    }

    // splits a formatted float into mantissa (without trailing zeros) and exponent
    private static final Pattern FLOAT_RE = Pattern.compile("^([+-]?[0-9]*[.]?[0-9]?[0-9]*?)[0]*([Ee].*)?$");

    /**
     * Ignores the format. It formats with %g (six significant digits), then drops zeros after the
     * first decimal: 1.50000 gives 1.5, 1.00000 gives 1.0, and 1.23457e+07 keeps its exponent.
     */
    @Override
    public String toFormattedString(DisplayFormat pFormat) {
        String v = String.format("%8g", getValue()).trim();
        final Matcher matcher = FLOAT_RE.matcher(v);
        return matcher.find()
                ? IntStream.range(1, matcher.groupCount() + 1)
                            .mapToObj(i -> matcher.group(i))
                            .filter(m -> m != null)
                            .collect(Collectors.joining())
                : v;
    }

    /**
     * Replaces the value with the float whose bits are pattern, so 0x3FC00000 gives 1.5.
     */
    @Override
    public void setBitPattern(int pattern) {
        value = Float.intBitsToFloat(pattern);
    }

    @Override
    public AdcTagDefine.TagDataType getDataTypeEnum()
    {
        return AdcTagDefine.TagDataType.F32;
    }
}
