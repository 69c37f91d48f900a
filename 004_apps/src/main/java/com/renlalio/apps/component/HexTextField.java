package com.renlalio.apps.component;

import com.renlalio.apps.ui.AdcHexDocument;

/**
 * The HexTextField is an extension of the IntegerTextField specific
 * to hex input.
 */
public
class HexTextField extends IntegerTextField
{
  public HexTextField()
  {
    this(false, null, null);
  }
  
  public HexTextField(int cols)
  {
    this(false, null, null);
    setColumns(cols);
  }
  
  public HexTextField(boolean allowEmpty, Object min, Object max)
  {
    super(allowEmpty, min, max);
    setDocument(new AdcHexDocument());
  }
  
  public void updateValue(Object value)
  {
    // Numbers are shown as lowercase hex, so 255 becomes "ff". Negative numbers appear in two's
    // complement, so -1 becomes "ffffffff".
    if (value instanceof Number)
      value = Integer.toHexString(((Number)value).intValue());
    super.updateValue(value);
  }
  
  /**
   * Intentionally empty: the hex document is not given an unsigned setting.
   */
  protected void setUnsignedOnly(boolean us) {}
    
  protected Number decode(String value)
  {
    // Parses base 16 without a prefix. Text above 7fffffff, such as "ffffffff", overflows int and
    // gives null.
    try  { return (Number)(Integer.valueOf(value, 16)); }
    catch (Exception e)  { return(null); }
  }
}
