/*
 * Holds a tag whose value is a fixed constant, built from text, numbers, booleans or an existing
 * AdcDataType. Text input goes through fm, which chooses float, decimal-integer or hex-integer
 * parsing and records the matching data type on the superclass. constText keeps the input as
 * written, for display. Beside the constant sit a current value and an edit value. The
 * setCurnValue overloads fill the current value from a raw int word or from bytes, according to
 * the tag name prefix. setDefaultFormat and most setters copy the shared default display format
 * into the values held.
 */
package com.renlalio.common.model.tag;

import java.lang.reflect.Method;

import javax.xml.bind.annotation.XmlElement;

public class AdcConstTag extends AdcAbstractTag {

    /**
     * Display text of the constant. It starts empty because setConstValue(AdcDataType) only fills
     * it in while it is still empty.
     */
    private String constText = "";
    private AdcDataType constValue = null;
    private String tagName = null;
    private AdcDataType curnValue = null;
    private AdcDataType editValue = null;
    /**
     * Shared display format, copied into constValue and curnValue by setDefaultFormat,
     * setConstValue and setCurnValue.
     */
    private AdcDataType.DisplayFormat defaultFormat = null;

    public AdcConstTag() { }

    public AdcConstTag(String s) { fm(s); }

    public AdcConstTag(boolean b) { setConstValue(b); }

    /**
     * The int, float and Number constructors preset constText and then parse it, so 7 becomes an
     * AdcInt32 with Decimal format and text "7".
     */
    public AdcConstTag(int l) {
        constText = String.valueOf(l);
        fm(constText);
    }

    public AdcConstTag(float l) {
        constText = String.valueOf(l);
        fm(constText);
    }

    public AdcConstTag(Number n) {
        constText = String.valueOf(n);
        fm(constText);
    }

    public AdcConstTag(AdcDataType value) { setConstValue(value); }

    @XmlElement
    public String getConstText() { return constText; }

    @XmlElement
    public AdcDataType getConstValue() { return constValue; }

    @Override
    public AdcDataType getCurnValue() { return curnValue; }

    @Override
    @XmlElement
    public String getTagName() { return tagName; }

    public void setConstText(final String s) { constText = s; }

    @Override
    public void setTagName(final String s) { tagName = s; }

    /**
     * A new current value also takes this tag's default format; null simply clears the value.
     */
    @Override
    public void setCurnValue(final AdcDataType curnValue) {
        this.curnValue = curnValue;
        if (this.curnValue != null) {
            this.curnValue.setDefaultFormat(defaultFormat);
        }
    }

    public void setConstValue(final float v) {
        constText = String.valueOf(v);
        fm(constText);
    }

    @Override
    @XmlElement
    public AdcDataType.DisplayFormat getDefaultFormat() {
        return defaultFormat;
    }

    /**
     * Ordinal form of the format: Hex gives 1, and null stays null.
     */
    public Integer getDefaultFormatOrdinal() {
        return (defaultFormat == null) ? null : defaultFormat.ordinal();
    }

    /**
     * An ordinal outside 0..5 throws ArrayIndexOutOfBoundsException. Unlike setDefaultFormat, this
     * only changes the field, so values already held keep their own format.
     */
    public void setDefaultFormatOrdinal(Integer ordinal) {
        defaultFormat = (ordinal == null) ? null : AdcDataType.DisplayFormat.values()[ordinal.intValue()];
    }

    /**
     * Converts the held numeric constant to the type given by iNewType and rewrites its text. The
     * cast requires the constant to be null or an AdcNumber. The text is set explicitly after each
     * conversion because setConstValue keeps existing non-empty text. Type numbers not listed only
     * change the superclass data type.
     */
    public void updateDataType(final int iNewType) {
        super.setDataType(iNewType);

        final AdcNumber oldConstVal = (AdcNumber) getConstValue();
        if (oldConstVal != null) {
            switch (iNewType) {
                case 43: {
                    setConstValue(new AdcInt32(oldConstVal.int32Value()));
                    setConstText(getConstValue().toString());
                    break;
                }
                case 63: {
                    setConstValue(new AdcFloat32(oldConstVal.float32Value()));
                    setConstText(getConstValue().toString());
                    break;
                }
                case 14: {
                    setConstValue(new AdcBoolean(oldConstVal.intValue()));
                    setConstText(getConstValue().toString());
                    break;
                }
                case 173: {
                    setConstValue(new AdcUint8(oldConstVal.shortValue()));
                    setConstText(getConstValue().toString());
                    break;
                }
                case 23: {
                    setConstValue(new AdcInt16(oldConstVal.int16Value()));
                    setConstText(getConstValue().toString());
                    break;
                }
                case 33: {
                    setConstValue(new AdcUint16(oldConstVal.uint16Value()));
                    setConstText(getConstValue().toString());
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    public int getIntValue() {
        return constValue.intValue();
    }

    @Override
    public AdcDataType getEditValue() { return editValue; }

    @Override
    public void setEditValue(final AdcDataType editValue) {
        this.editValue = editValue;
    }

    /**
     * Builds a typed edit value from text, choosing the type by tag name prefix, but only when the
     * current edit value is not already of that type. In every other case, including an unknown
     * prefix, the text goes to the superclass. With a null tag name nothing happens.
     */
    @Override
    public void setEditValue(final String pString) {
        if (tagName != null) {
            AdcDataType dataValue = null;
            if (tagName.startsWith("CONSTS32")) {
                if (!(editValue instanceof AdcInt32)) {
                    dataValue = new AdcInt32(pString);
                }
            } else if (tagName.startsWith("CONSTF32")) {
                if (!(editValue instanceof AdcFloat32)) {
                    dataValue = new AdcFloat32(pString);
                }
            } else if (tagName.startsWith("CONSTC")) {
                if (!(editValue instanceof AdcBoolean)) {
                    dataValue = new AdcBoolean(pString);
                }
            } else if (tagName.startsWith("CONSTSTR")) {
                if (!(editValue instanceof AdcString)) {
                    // String edits take their size from the constant, so the constant must be set
                    // for CONSTSTR tags.
                    dataValue = new AdcString(constValue.dataSize(), pString);
                }
            }

            if (dataValue != null) {
                setEditValue(dataValue);
            } else {
                super.setEditValue(pString);
            }
        }
    }

    /**
     * The default is a clone of the constant with resetValue applied, so its type and size match
     * while its content is cleared; an AdcFloat32 constant gives 0.0.
     */
    @Override
    public AdcDataType getDefaultValue() {
        AdcDataType defaultVal = (AdcDataType) constValue.clone();
        defaultVal.resetValue();
        return defaultVal;
    }

    @Override
    public String getDisplayTagName() { return constText; }

    /**
     * Returns the constant's int value as the only entry.
     */
    @Override
    public long[] getAllLongSystemIds() {
        long[] result = new long[1];
        result[0] = getIntValue();
        return result;
    }


    public void setConstValue(final String pString) { fm(pString); }

    public void setConstValue(final int pInt) { fm(String.valueOf(pInt)); }

    /**
     * Overwrites constText with "1" or "0" every time, unlike the AdcDataType overload.
     */
    public void setConstValue(final boolean pBool) {
        constText = pBool ? "1" : "0";
        constValue = new AdcBoolean(pBool);
        super.setDataType(14);
    }

    /**
     * Text is derived only when constText is empty, and AdcString values are wrapped in double
     * quotes, so abc becomes "abc". The superclass data type follows the value's type number; a
     * null value leaves it unchanged.
     */
    public void setConstValue(final AdcDataType pVal) {
        constValue = pVal;
        String delimit = (constValue instanceof AdcString) ? "\"" : "";
        if(constText.isEmpty()) {
        	constText = delimit + (constValue==null?"":pVal.toString()) + delimit;
        }
        if (constValue != null) {
            constValue.setDefaultFormat(defaultFormat);
        }
        if (constValue != null) {
            super.setDataType(constValue.getDataTypeEnum().getTypeNumber());
        }
    }

    /**
     * Passes the format on to the constant and the current value so both display alike.
     */
    public void setDefaultFormat(AdcDataType.DisplayFormat defaultFormat) {
        this.defaultFormat = defaultFormat;

        if (constValue != null)
            constValue.setDefaultFormat(defaultFormat);

        if (curnValue != null)
            curnValue.setDefaultFormat(defaultFormat);
    }

    @Override
    public int getDataSize() { return constValue.dataSize(); }

    @Override
    public int getBitSize() { return constValue.getNumBits(); }

    @Override
    public AdcAbstractTag.MonitorType getMonitorType() { return AdcAbstractTag.MonitorType.CONSTANT; }

    /**
     * The copy gets its own clones of the constant and the current value, and its tag name is
     * cleared to null.
     */
    @Override
    public Object clone() {
        AdcConstTag newTag = (AdcConstTag)super.clone();
        newTag.constValue = constValue == null ? null : (AdcDataType)constValue.clone();
        newTag.curnValue = curnValue == null ? null : (AdcDataType)curnValue.clone();
        newTag.defaultFormat = defaultFormat;
        newTag.tagName = null;
        return newTag;
    }

    /**
     * Order: the same constValue reference gives 0, and a null constant sorts first. Equal
     * constants are ordered by display format (null first, then enum order). Different constants
     * are ordered by data type number and then by their text, so with the same type 10 sorts
     * before 9. Any object that is not an AdcConstTag compares as -1.
     */
    @Override
    public int compareTo(Object o) {
        int ret = -1;
        if (o instanceof AdcConstTag) {
            AdcConstTag other = (AdcConstTag)o;
            if (constValue == other.constValue) {
                ret = 0;
            } else if (constValue == null) {
                ret = -1;
            } else if (other.constValue == null) {
                ret = 1;
            } else if (constValue.equals(other.constValue)) {
                if (defaultFormat == other.defaultFormat) {
                    ret = 0;
                } else if (defaultFormat == null) {
                    ret = -1;
                } else if (other.defaultFormat == null) {
                    ret = 1;
                } else {
                    ret = defaultFormat.compareTo(other.defaultFormat);
                }
            } else {
                ret = getDataType() - other.getDataType();
                if (ret == 0) {
                    // same data type: fall back to comparing the text of the values
                    ret = constValue.toString().compareTo(other.constValue.toString());
                }
            }
        }

        return ret;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();

        s.append("\nAdcConstTag::");
        s.append(super.toString());
        s.append(", tagName=");
        s.append(getTagName());
        s.append(", constText=");
        s.append(getConstText());
        s.append(", constClass=");
        if (getConstValue() != null) {
            s.append(getConstValue().getClass().getName());
            s.append(", constValue=");
            s.append(getConstValue());
        } else {
            s.append("null");
            s.append(", constValue=");
            s.append("null");
        }
        s.append(", currValueClass=");
        if (getCurnValue() != null) {
            s.append(getCurnValue().getClass().getName());
            s.append(", currValue=");
            s.append(getCurnValue());
        } else {
            s.append("null");
            s.append(", currValue=");
            s.append("null");
        }

        return s.toString();
    }

    /**
     * Parses constant text. Text containing '.', 'e' or 'E' and no 'x' or 'X' becomes an
     * AdcFloat32 with type 63. Otherwise it becomes an AdcInt32 with type 43: in Decimal format,
     * or, when an x is present, parsed in base 16 with Hex format. Any parse failure is printed
     * and leaves a null constant with type 0. constText is set last, to the untrimmed input, so it
     * shows what the caller wrote.
     */
    private void fm(final String s) {

        if (s == null) {
            setConstValue((AdcDataType)null);
            super.setDataType(0);
            return;
        }
        String s1 = s.trim();
        try {
            if (((s1.indexOf(".") != -1) || (s1.indexOf("e") != -1) || (s1.indexOf("E") != -1))
                  && ((s1.indexOf("X") == -1) && (s1.indexOf("x") == -1))) {

                setConstValue(new AdcFloat32(s1));
                super.setDataType(63);
            } else {

                final int iX  = s1.indexOf("X");
                final int ix1 = s1.indexOf("x");

                // hex input: strip the 0x prefix and parse in base 16

                if ((iX == -1) && (ix1 == -1)) {
                    setConstValue(new AdcInt32(s1));
                    setDefaultFormat(AdcDataType.DisplayFormat.Decimal);
                } else {
                    // Every 0x or 0X becomes 0, so 0x1F becomes 01F, which parses in base 16 to
                    // 31.
                    s1 = s1.replaceAll("0[xX]", "0").trim();
                    setConstValue(new AdcInt32(s1, 16));
                    setDefaultFormat(AdcDataType.DisplayFormat.Hex);
                }

                super.setDataType(43);
            }
        } catch (Exception e) {
            System.out.println("Long conversion exception for " + s1);
            System.out.println(e);
            setConstValue((AdcDataType)null);
            super.setDataType(0);
        }
        setConstText(s);
    }

    /**
     * Calls getValue by reflection on whatever class the constant has. A Boolean result maps to 1
     * or 0 and any other non-number to null. Any failure, including a null constant, also gives
     * null.
     */
    public Number getNumber() {
    	try {
	        final Method m = constValue.getClass().getMethod("getValue", (Class[])null);

	        final Object result = m.invoke(constValue, (Object[])null);

	        if (!(result instanceof Number)) {
	            return result instanceof Boolean ? (((Boolean)result).booleanValue() ? 1 : 0) : null;
	        }

	        return (Number)result;
	    } catch ( Exception e ) { return null; }

    }

    /**
     * value is a raw 32-bit word read according to the tag name prefix. The prefix checks are
     * independent of each other, and a prefix that matches none of them leaves the previous
     * current value.
     */
    @Override
    public void setCurnValue(final int value, final int... otherDims) {
        if (tagName != null) {
            if (tagName.startsWith("CONSTS32")) {
                curnValue = new AdcInt32(value);
            }
            if (tagName.startsWith("CONSTF32")) {
                // For a CONSTF32 tag the word holds float bits. If the tag's data type is not 63,
                // the float is truncated to an int: 0x3FC00000 is 1.5 and becomes AdcInt32 1.
                if (getDataType() == 63) {
                    curnValue = new AdcFloat32(Float.intBitsToFloat(value));
                } else {
                    final Float floatVal = Float.intBitsToFloat(value);
                    curnValue = new AdcInt32(floatVal.intValue());
                }
            }
            if (tagName.startsWith("CONSTC")) {
                curnValue = new AdcBoolean(value != 0);
            }
            if (curnValue != null) {
                curnValue.setDefaultFormat(defaultFormat);
            }
        }
    }

    /**
     * Bytes are read big-endian, so 00 00 01 02 gives 258. Only the CONSTS32 branch applies the
     * default format here.
     */
    @Override
    public void setCurnValue(final byte[] valueBytes, final int... otherDims) {
        if (tagName != null) {
            if (tagName.startsWith("CONSTS32")) {
                // The first byte needs no mask because the 24-bit shift pushes its sign extension
                // out of the int.
                final int value = (valueBytes[0]<<24) | ((valueBytes[1] & 0xFF)<<16) | ((valueBytes[2] & 0xFF)<<8) | (valueBytes[3] & 0xFF);
                curnValue = new AdcInt32(value);
                curnValue.setDefaultFormat(defaultFormat);
            }
            if (tagName.startsWith("CONSTF32")) {
                final int value = (valueBytes[0]<<24) | ((valueBytes[1] & 0xFF)<<16) | ((valueBytes[2] & 0xFF)<<8) | (valueBytes[3] & 0xFF);
                curnValue = new AdcFloat32(Float.intBitsToFloat(value));
            }
            if (tagName.startsWith("CONSTC")) {
                curnValue = new AdcBoolean(valueBytes[0] != 0);
            }
            // Trailing zero bytes are stripped from the text while the size stays the full buffer
            // length, so 'A','B',0,0 gives "AB" with size 4. Decoding uses the platform default
            // charset.
            if (tagName.startsWith("CONSTSTR")) {
                int i = valueBytes.length - 1;
                while ((i >= 0) && (valueBytes[i] == 0)) {
                    --i;
                }
                curnValue = new AdcString(valueBytes.length, new String(valueBytes, 0, i + 1));
            }
        }
    }

}
