/*
 * Holds a string tag value as text together with a character count, numChars, that defaults to 15.
 * setNumChars and setDataSize cut the stored text to the count, while setStrLength only changes
 * the count. toBytes makes exactly numChars bytes by keeping the low byte of each character and
 * padding or cutting the result. toFormattedString shows the text as is, or as a list of hex or
 * decimal byte values.
 */
package com.renlalio.common.model.tag;

import com.renlalio.core.xml.CommentXmlAdapter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.stream.IntStream;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * This encapsulates a String Tag data type. This class and corresponding AdcDataType objects contain the actual
 * data value of the tag.
 */
public class AdcString extends AdcDataType {

  /**
   * Formats offered for display, in the order callers receive them.
   */
  private static final AdcDataType.DisplayFormat[] displayFormats = new AdcDataType.DisplayFormat[] {
      AdcDataType.DisplayFormat.ASCII,
      AdcDataType.DisplayFormat.Decimal,
      AdcDataType.DisplayFormat.Hex};

  /**
   * Example: "AB" with length 4 gives 'A', 'B', 0, 0, and "HELLO" with length 3 gives 'H', 'E',
   * 'L'; characters above 255 lose their high bits, and null is treated as empty.
   */
  public static byte[] toBytes(String value, int length) {
    value = value == null ? "" : value;
    char[] chars = value.toCharArray();
    byte[] bytes = new byte[chars.length];
    IntStream.range(0, bytes.length).forEach(i -> bytes[i] = (byte) chars[i]);
    return bytes.length == length ? bytes : Arrays.copyOf(bytes, length);
  }

  private String value = "";
  private int numChars = 15;

  public AdcString() {
    super();
    setDefaultFormat(AdcDataType.DisplayFormat.ASCII);
  }
  
  public AdcString(int numChars) {
    super();
    setDefaultFormat(AdcDataType.DisplayFormat.ASCII);
    setNumChars(numChars);
  }
  
  /**
   * setNumChars is not called, so a value longer than the default 15 is kept whole until the count
   * is next set.
   */
  public AdcString(String value) {
    super();
    setDefaultFormat(AdcDataType.DisplayFormat.ASCII);
    setValue(value);
  }
  
  /**
   * ISO-8859-1 maps each byte to exactly one character, so the text and numChars both equal the
   * buffer length.
   */
  public AdcString(byte[] buffer) {
    this(buffer.length, new String(buffer, StandardCharsets.ISO_8859_1));
  }

  public AdcString(int numChars, String value) {
    super();
    setDefaultFormat(AdcDataType.DisplayFormat.ASCII);
    // The value is set before the count so setNumChars can trim it, e.g. (3, "HELLO") stores
    // "HEL".
    setValue(value);
    setNumChars(numChars);
  }

  @Override
  public AdcDataType.DisplayFormat[] getAvailableDisplayFormats() {
    return displayFormats;
  }

  @Override
  @XmlElement
  @XmlJavaTypeAdapter(CommentXmlAdapter.class)
  public String getValue() {
    return this.value;
  }

  @XmlElement
  public int getStrLength() {
    return this.numChars;
  }

  @Override
  public byte[] getSimpleValue() {
    // A null value gives an empty array instead of numChars zero bytes.
    if (value != null)
      return toBytes();
    return new byte[0];
  }

  @Override
  public void setValue(String value) {
    this.value = value;
  }
  
  @Override
  public void resetValue() {
    super.resetValue();
    this.value = "";
  }

  @Override
  public byte[] toBytes() {
    return toBytes(getValue(), getNumChars());
  }

  public int compareTo(final String o) {
    return getValue().compareTo(o);
  }

  public int indexOf(final String o) {
    return getValue().indexOf(o);
  }

  public int length() {
    return getValue().length();
  }

  public boolean matches(final String o) {
    return getValue().matches(o);
  }

  public String substring(final int i) {
    return getValue().substring(i);
  }

  public String substring(final int i, final int j) {
    return getValue().substring(i, j);
  }

  public char[] toCharArray() {
    return getValue().toCharArray();
  }

  public static int ModbusSize(final int StringLength) {
    // Two characters per 16-bit register, rounded up: 5 characters need 2 + 1 = 3 registers and 4
    // need 2.
    return StringLength / 2 + (StringLength % 2);
  } // ModbusSize

  /**
   * @param numChars the numChars to set
   */
  public void setNumChars(int numChars) {
    // Only trims, never pads; the padding to numChars happens in toBytes.
    this.numChars = numChars;
    if (value != null && value.length() > this.numChars)
      value = value.substring(0, this.numChars);
  }

  public int getNumChars() {
    return numChars;
  }

  @Override
  int getSizeFactor() {
    return numChars;
  }

  public String toString() {
    String aux = getValue();
    return aux != null ? aux : "";
  }

  @Override
  public boolean equals(Object obj) {
    // Values that the superclass finds equal still differ if their character counts differ.
    return super.equals(obj) &&
        numChars == ((AdcString)obj).numChars;
  }
  
  public void setValue(Object value) {
    // The assert runs only when assertions are enabled; otherwise a non-String fails at the cast
    // with ClassCastException.
    assert value instanceof String : 
        "value instanceof " + value.getClass().getName() + ", not String";
    this.value = (String)value;
  }
  
  public void setStrLength(int val) {
    // Unlike setNumChars, this leaves a longer stored value untrimmed.
    numChars = val;
  }
  
  public void setDataSize(int size) {
    this.setNumChars(size);
  }
  
  public AdcTagDefine.TagDataType getDataTypeEnum() {
    return AdcTagDefine.TagDataType.STR;
  }

  @Override
  public String toFormattedString(DisplayFormat format) {
    // A null format falls back to ASCII. Hex prints two digits and a space per character ("AB"
    // gives "41 42 "), and Decimal prints signed byte values, so character 200 shows as -56.
    String output = null;
    if (format == null) {
      format = DisplayFormat.ASCII;
    }
    
    switch(format) {
      case ASCII: {
        output = getValue().toString();
      }  break;
      case Hex: {
        char[] chars = getValue().toCharArray();
        StringBuffer sb = new StringBuffer();
        for(int i=0; i < chars.length; i++) {
          sb.append(String.format("%02X ", (byte)chars[i]));
        }
        output = sb.toString();
      }  
      break;
      case Decimal: {
        char[] chars = getValue().toCharArray();
        StringBuffer sb = new StringBuffer();
        for(int i=0; i < chars.length; i++) {
          sb.append(String.format("%d ", (byte)chars[i]));
        }
        output = sb.toString();
      } break;
      default: {
        // Reached only for formats outside the three cases: text over 22 characters shows as its
        // first 19 plus "...", and anything from the first NUL character on is dropped.
        String aux = value.length() > 22 ? value.substring(0, 19) + "..." : value;
        int pos = aux.indexOf(0);
        if (pos >= 0)
          aux = aux.substring(0, pos);
        output = aux;
      }
    }
    
    return output;
  }

  @Override
  public int maxFormattedStringWidth() {
    return 22;
  }
}
