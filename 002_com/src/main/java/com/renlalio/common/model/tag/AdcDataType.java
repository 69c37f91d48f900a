/*
 * Serves as the abstract base for tag values. Subclasses supply the value, its bytes and its type
 * enum, while this class keeps optional raw text, a bad-value flag, a remote-access flag and a
 * default display format. toString prefers the raw text over the value, and equals and hashCode
 * combine the value with the remote-access flag. The array-style methods treat every value as a
 * scalar with no dimensions, one element and itself as that element, so callers can handle scalars
 * and arrays the same way. Static helpers parse numbers and convert BCD text.
 */
package com.renlalio.common.model.tag;

import com.renlalio.apps.ui.Describable;
import com.renlalio.common.model.Copyable;

import java.util.function.BiConsumer;

import javax.xml.bind.annotation.XmlElement;

import unnamed.LegacyErrorLogger;
import unnamed.LegacyIpAddressUtils;

/**
 * Base class for the values held by tags.
 */
public abstract class AdcDataType implements Copyable, AddressableElement
{
    private String raw;

    private boolean badValue = false;

    private boolean remoteAccess = false;

    public AdcDataType() { }

    /**
     * Marks the value bad and keeps the description as raw text, which toString then returns.
     */
    public AdcDataType(Describable e) {
        raw = e.describe();
        badValue = true;
    }

    /**
     * Returns the display formats supported by the type.
     * <p/>
     * The default implementation returns an empty array.
     *
     * @return A newly allocated array of <code>DisplayFormat</code>;
     *         <code>null</code> not returned.
     */
    public DisplayFormat[] getAvailableDisplayFormats()
    {
        return new DisplayFormat[0];
    }

    public void setRaw(String value)
    {
        raw = value;
    }

    @XmlElement
    public String getRaw()
    {
        return raw;
    }

    public boolean isBadValue()
    {
        return badValue;
    }

    public void setBadValue(boolean value)
    {
        badValue = value;
    }

    public int intBits()
    {
        return intValue();
    }

    /**
     * A value that is not a Number counts as 0; a Number is truncated, so 2.7 gives 2.
     */
    public int intValue()
    {
        Object v = getValue();
        return (v instanceof Number) ? ((Number)v).intValue() : 0;
    }

    public int dataSize()
    {
        return dataSize(false);
    }

    /**
     * The size comes from the type enum, scaled by getSizeFactor, which is 1 here.
     */
    public int dataSize(boolean separateBools)
    {
        return getDataTypeEnum().getSizeInBytes(separateBools, getSizeFactor());
    }

    public void setDataSize(int value) { }

    public int getNumBits()
    {
        return getDataTypeEnum().getSizeInBits(getSizeFactor());
    }

    public int[] getDimensions() { return new int[0]; }

    public void setDimensions(int[] pDims) { }

    public int getRank() { return getDimensions().length; }

    /**
     * Indexes beyond the rank report size 1, so a scalar has size 1 in every dimension.
     */
    public int getDimension(int idx)
    {
        int[] dims = getDimensions();
        return (dims.length > idx) ? dims[idx] : 1;
    }

    public void setDimension(int idx, int value) { }

    public int getElementCount(int... indices) { return 1; }

    public AdcDataType getElementValue(int... indices)
    {
        return this;
    }

    /**
     * A scalar passes itself and the indices to the mutation once.
     */
    public void apply(BiConsumer<AdcDataType, int[]> mutation, int... indices)
    {
        mutation.accept(this, indices);
    }

    int getSizeFactor()
    {
        return 1;
    }

    public int getElementSize(boolean packed)
    {
        return dataSize(packed);
    }

    public int getElementBits()
    {
        return getNumBits();
    }

    public abstract byte[] toBytes();

    public abstract Object getValue();

    public Object getSimpleValue()
    {
        return intValue();
    }

    public Object getBasicValue()
    {
        return getSimpleValue();
    }

    /**
     * Each character must be a decimal digit and fills one 4-bit nibble, so "1234" gives 0x1234,
     * which is 4660. Any other character makes the result 0, and an empty string gives 0. With
     * more than eight digits the first ones are shifted out.
     */
    public static int parseBcd(final String pBcdString)
    {
        int value = 0;
        final int len = pBcdString.length();
        for (int i = 0; i < len; i++)
        {
            String hex = pBcdString.substring(i, i + 1);
            try
            {
                value = (value << 4) + Integer.parseInt(hex);
            }
            catch (Exception e)
            {
                return 0;
            }
        }
        return value;
    }

    /**
     * Only flag 16 forces hex parsing, and a parse failure then gives 0; "1F" gives 31. Other
     * flags use the one-argument form.
     */
    public static Number ParseNumber(String pStr, int pFlags)
    {

        if (pFlags != 16)
            return ParseNumber(pStr);

        Integer pNumber = new Integer(0);
        try
        {
            pNumber = new Integer(Integer.parseInt(pStr, 16));
        }
        catch (Exception e)
        {
        }
        return pNumber;
    }


    /**
     * Tests in this order: text containing true or false becomes 1 or 0 through Boolean.valueOf;
     * text with '.' becomes a Float; text with a letter a to f is parsed as hex; anything else
     * becomes a decimal Integer. So "ff" gives 255 and "2.5" gives 2.5f. Any failure, including
     * null input, yields Integer 0.
     */
    public static Number ParseNumber(String pStr)
    {
        Number pNumber = new Integer(0);
        try
        {
            String lowerCase = pStr.toLowerCase();
            if ((lowerCase.indexOf("true") > -1) || (lowerCase.indexOf("false") > -1))
            {
                Boolean bool = Boolean.valueOf(pStr);
                pNumber = new Integer(bool.booleanValue() ? 1 : 0);
            }
            else
            if (pStr.indexOf(".") > -1 )
            {
                pNumber = new Float(pStr);
            }
            else
            if ((lowerCase.indexOf("a") > -1) || (lowerCase.indexOf("b") > -1) || (lowerCase.indexOf("c") > -1)
                    || (lowerCase.indexOf("d") > -1) || (lowerCase.indexOf("e") > -1) || (lowerCase.indexOf("f") > -1))
            {
                pNumber = new Integer(Integer.parseInt(pStr, 16));
            }
            else
            {
                pNumber = new Integer(pStr);
            }
        }
        catch (Exception e)
        {
        }
        return pNumber;
    }

    /**
     * Reads the four nibbles from the top, writes each as a decimal digit, then trims leading
     * zeros: 0x0123 gives "123", and 0 gives an empty string. A nibble above 9 has no decimal
     * digit, so Character.forDigit returns the null character for it.
     */
    public static String toBcdString(short val)
    {
        StringBuilder sb = new StringBuilder();
        for (int ii = 0; ii < 4; ++ii)
        {
            final int digit = (val & 0xF000) >>> 12;
            sb.append(Character.forDigit(digit, 10));
            val <<= 4;
        }
        return trimLeadingZero(sb.toString());
    }

    /**
     * Works like the short form, over eight nibbles.
     */
    public static String toBcdString(int val)
    {
        StringBuilder sb = new StringBuilder();
        for (int ii = 0; ii < 8; ++ii)
        {
            final int digit = (val & 0xF0000000) >>> 28;
            sb.append(Character.forDigit(digit, 10));
            val <<= 4;
        }
        return trimLeadingZero(sb.toString());
    }

    public static String padZero(String input, int pad_length)
    {
        return LegacyIpAddressUtils.padString(input, pad_length);
    }

    /**
     * Removes every leading '0', so "000" becomes empty.
     */
    public static String trimLeadingZero(String pString)
    {
        int len = pString.length(), i = 0;
        for (i = 0; i < len; ++i)
        {
            if (pString.charAt(i) != '0')
                break;
        }
        return pString.substring(i, len);
    }

    /**
     * Makes a field-by-field shallow copy. If the class is not cloneable, the exception is logged
     * and null is returned.
     */
    @Override
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            LegacyErrorLogger.logError(e);
            return null;
        }
    }

    @Override
    public String toString()
    {
        if (raw != null)
            return raw;
        else if (getValue() != null)
            return getValue().toString();

        else
            return "";
    }

    /**
     * Requires the same runtime class, equal getValue results and the same remote-access flag; raw
     * text, the bad flag and the display format are ignored. hashCode doubles the value's hash and
     * adds 1 for remote access, so it stays consistent with this.
     */
    @Override
    public boolean equals(Object other)
    {
        if (other == null || getClass() != other.getClass())
            return false;
        AdcDataType o = (AdcDataType)other;
        Object ov = getValue();
        Object oo = o.getValue();
        return remoteAccess == o.remoteAccess &&
                (ov == null ? oo == null : ov.equals(oo));
    }

    @Override
    public int hashCode()
    {
        Object v = getValue();
        return (v == null ? 0 : v.hashCode()) * 2 + (remoteAccess ? 1 : 0);
    }

    /**
     * Compares toString output, so raw text counts; a null other gives false.
     */
    public boolean equalsString(AdcDataType other, boolean caseSensitive)
    {
        String a = toString(), b = (other == null) ? null : other.toString();
        return caseSensitive ? a.equals(b) : a.equalsIgnoreCase(b);
    }

    public String toFormattedString()
    {
        return toFormattedString(defaultFormat);
    }

    /**
     * The base ignores the format, and the width overload ignores the width; subclasses override
     * this one to format.
     */
    public String toFormattedString(DisplayFormat format)
    {
        return getValue().toString();
    }

    public String toFormattedString(int width)
    {
        return toFormattedString(defaultFormat);
    }

    public int maxFormattedStringWidth()
    {
        return 15;
    }

    public void setValue(String value) { }

    public void setValue(Object value) { }

    /**
     * Here this only clears the raw text; subclasses also zero their value.
     */
    public void resetValue()
    {
        raw = null;
    }

    private DisplayFormat defaultFormat = null;

    public void setDefaultFormat(DisplayFormat displayFormat)
    {
        defaultFormat = displayFormat;
    }

    public DisplayFormat getDefaultFormat()
    { return defaultFormat; }

    @Override
    @XmlElement
    public boolean isRemoteAccess() { return remoteAccess; }

    @Override
    public boolean containsRemoteAccess()
    {
        return remoteAccess;
    }

    @Override
    public void setRemoteAccess(boolean value)
    {
        remoteAccess = value;
    }

    @Override
    public void setAllElementsRemoteAccess(boolean value) { setRemoteAccess(value); }

    public abstract AdcTagDefine.TagDataType getDataTypeEnum();

    /**
     * AdcConstTag converts formats to and from ordinals, so reordering these constants changes
     * which format an ordinal maps to.
     */
    public enum DisplayFormat {
        Decimal("Decimal"),
        Hex("Hex"),
        ASCII("ASCII"),
        Binary("Binary"),
        SignMag("Signed Magnitude"),
        Special("Special");

        private final String FormatName;

        DisplayFormat(String name)
        {
            FormatName = name;
        }

        public String getFormatName()
        {
            return FormatName;
        }

        /**
         * Returns the display name, so SignMag prints as "Signed Magnitude".
         */
        @Override
        public String toString()
        {
            return FormatName;
        }
    }

    /**
     * Value type with no value and no bytes, reported as UNKNOWN.
     */
    public static class UnknownDataType extends AdcDataType {
        @Override
        public AdcTagDefine.TagDataType getDataTypeEnum() {
            return AdcTagDefine.TagDataType.UNKNOWN;
        }

        @Override
        public Object getValue() {
            return null;
        }

        @Override
        public byte[] toBytes() {
            return null;
        }
    }
}
