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
    // Parses base 16 without a prefix. Text from 80000000 to ffffffff is read as two's complement,
    // so "ffffffff" gives -1. Text above ffffffff gives null. A leading '-' is read as signed.
    try  { return (Number)(value.startsWith("-") ? Integer.valueOf(value, 16) :
                           Integer.valueOf(Integer.parseUnsignedInt(value, 16))); }
    catch (Exception e)  { return(null); }
  }
}
