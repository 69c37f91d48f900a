package com.renlalio.common.model.tag;

import com.renlalio.apps.ui.Describable;

import java.math.BigInteger;

public abstract class AdcInt extends AdcDataType implements AdcNumber
{

    private static final DisplayFormat[] displayFormats = {
        DisplayFormat.Decimal,
        DisplayFormat.Hex,
        DisplayFormat.Binary,
        DisplayFormat.SignMag
    };

    @Override
    public DisplayFormat[] getAvailableDisplayFormats() {
        return displayFormats;
    }

    @Override
    public String toFormattedString(DisplayFormat format) {
        String result;
        if (format != null) {
            int numBits = getNumBits();

            // usable masks the low numBits bits. 8 bits gives 0xFF; 32 bits gives all ones.
            int bits = 32 - numBits;
            int usable = 0xFFFFFFFF >>> bits;

            result = null;
            switch(format) {
                case Decimal:
                    result = String.valueOf(intValue());
                    break;
                case Hex:
                    int hex = (intValue() & usable);
                    String shex = Integer.toHexString(hex).toUpperCase();
                    // Hex shows the pattern at the type's width, e.g. -1 in 16 bits gives 0xFFFF.
                    shex = padZero(shex, numBits / 4);
                    result = "0x" + shex;
                    break;
                case Binary:
                    int bin = (intValue() & usable);
                    String binStr = Integer.toBinaryString(bin);
                    binStr = padZero(binStr, numBits);

                    StringBuilder sb = new StringBuilder(binStr);
                    // An underscore goes before every group of four bits counted from the right.
                    // For example, 5 in 8 bits gives 0000_0101.
                    for (int j = sb.length()-4; j > 0; j -= 4) {
                        sb.insert(j, "_");
                    }
                    result = sb.toString();
                    break;
                case SignMag:
                    // The top bit of the width is the sign and the rest is the magnitude: the
                    // 8-bit pattern 0x85 prints -5.
                    int index = numBits - 1;
                    int val = intValue();
                    boolean neg = (val & (1 << index)) != 0;
                    result = (neg ? "-" : "") + (val & (usable >>> 1));
                    break;
                default:
                    result = toFormattedString(DisplayFormat.Decimal);
                    break;
            }
        }
        else {
            result = toFormattedString(DisplayFormat.Decimal);
        }
        return result;
    }

  
    public AdcInt() {
        setDefaultFormat(DisplayFormat.Decimal);
    }

    public AdcInt(Describable context) {
        super(context);
        setDefaultFormat(DisplayFormat.Decimal);
    }

    public Number getMin() {
        return getDataTypeEnum().getMinValue();
    }
    
    public Number getMax() {
        return getDataTypeEnum().getMaxValue();
    }

    /**
     * Needs a public no-arg constructor on the subclass. On any failure it returns null.
     */
    private AdcDataType createMinInstance() {
        try {
            AdcDataType dt = getClass().getConstructor().newInstance();
            dt.setValue(getMin());
            return dt;
        }
        catch (Exception e) {
            return null;
        }
    }

    private AdcDataType createMaxInstance() {
        try {
            AdcDataType dt = getClass().getConstructor().newInstance();
            dt.setValue(getMax());
            return dt;
        }
        catch (Exception e) {
            return null;
        }
    }


    /**
     * Rejects anything that is not a Number, including null. Also rejects any value outside
     * getMin()..getMax() inclusive, compared as doubles.
     */
    void checkRange(Object obj) {
        boolean bOk = true;
        if (obj instanceof Number) {
            double f = ((Number)obj).doubleValue();
            if ((f < getMin().doubleValue()) || (f > getMax().doubleValue())) {
                bOk = false;
            }
        }
        else {
            throw new IllegalArgumentException("value is " + obj + ", not a number");
        }
        if (!bOk) {
            throw new IllegalArgumentException("value is out of range");
        }
    }

    @Override
    public int maxFormattedStringWidth() {
        DisplayFormat df = getDefaultFormat();
        if (df == null) {
            df = DisplayFormat.Decimal;
        }
        // Uses the length of the longer of min and max in the default format, since a minus sign
        // can make min the wider one.
        return Math.max(
            createMinInstance().toFormattedString(df).length(),
            createMaxInstance().toFormattedString(df).length()
        );
    }


    @Override
    public void setValue(String s) {
        setValue(decode(s, false));
    }

    /**
     * Unsigned by default. Signed subclasses override this, which turns on hex sign extension in
     * decode.
     */
    boolean isSigned() {
        return false;
    }

    /**
     * Decode String to a long.  This is used by subclasses to parse String parameters
     * and performs the following validations:<br>
     * <ol>
     * <li>Checks for number formatted in <code>Long.decode()</code> style (decimal, hex, etc.)
     * <li>Checks for number fitting in this instances storage range (signed/unsigned, 8/16/32 bits)
     * <li>A Hex formatted string (starting with 0x) represents the bit pattern and is sign
     * extended if necessary
     *
     * @return a Long
     */
    public Number decode(String s, boolean isHex) {
        // The untrimmed text is kept for error messages.
        final String input = s;
        s = s.trim();

        final boolean isHexStr = s.matches("^-?0[xX].*");
        final boolean isBinStr = s.matches("^-?0[bB].*");
        // isHex demands a 0x prefix. A leading minus is still allowed.
        if (isHex && !isHexStr) {
            throw new NumberFormatException("Hexadecimal numbers only: " + input);
        }

        // Long.decode() interprets leading "0" as octal unless the entire number is "0"
        // - this prevents it from being interpreted as octal
        s = s.replaceFirst("^(-?)0+([1-9])", "$1$2");

        // For example, "-007" becomes "-7", while "0" and "0x0F" stay as they are.
        long val;
        if (isBinStr) {
            // Drops the 0b prefix and reads the digits in base 2, e.g. 0b101 gives 5.
            s = s.replaceFirst("0[bB]", "");
            val = new BigInteger(s, 2).longValue();
        }
        else {
            val = Long.decode(s);
        }

        // Sign extend to short/int.  This is to support dropping the high-order bits from a hex constant.
        // e.g. 0xAA as an 8-bit signed number could be entered as 0xAA (-86) instead of 0xFFAA.
        if (isHexStr && isSigned() && (val != 0)) {
            // This is an ugly hack to determine the number of bits in the constant (not the width).
            // e.g. 0xAA has 8-bits, but Long.numberOfLeadingZeros(0xAABBCC) == 40
            int numZeroBits = 64;
            long testHex = val;
            // Shifts left until the top bit is set, leaving numZeroBits as the bit length of val,
            // e.g. 16 for 0x8000. A negative val keeps 64 and is never sign extended.
            while ((testHex != 0) && ((testHex & 0x8000_0000_0000_0000L) == 0)) {
                numZeroBits -= 1;
                testHex <<= 1;
            }
            final int sizeOfVal = numZeroBits;
            final int sizeRequested = getNumBits();

            // Only perform correction if the hex constant would fit in the requested width (ie. not too big)
            if ((sizeOfVal == sizeRequested) && (sizeOfVal < 64))
            {
                // Only when the constant's top bit sits exactly at the type width: 0x8000 in 16
                // bits becomes -32768, while 0x80 stays 128.
                int shift = 64 - sizeOfVal;
                val = val << shift >> shift;
            }
        }

        // The range check runs after sign extension, so 0xFFAA fits a signed 16-bit type as -86.
        final long minVal = getMin().longValue();
        final long maxVal = getMax().longValue();
        if ((val < minVal) || (val > maxVal)) {
            throw new NumberFormatException("value '" + input + "' out of range of " +
                    minVal + " - " + maxVal);
        }

        return val;
    }
}
