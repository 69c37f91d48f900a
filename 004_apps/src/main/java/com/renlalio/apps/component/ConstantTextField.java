/*
 * Text field for integer or floating-point constants that installs an AdcConstantDocument carrying
 * the min and max bounds as doubles. The decode method turns text into a number, which getValue,
 * getOldValue and isValueChanged all use. Blank text counts as no value (null).
 */
package com.renlalio.apps.component;

import com.renlalio.apps.ui.AdcConstantDocument;

/**
 * The ConstantTextField is an extension of the NumberTextField for integer
 * or floating point constants.
 */
public
class ConstantTextField extends NumberTextField
{
  public ConstantTextField()
  {
    this(false, null, null);
  }
  
  public ConstantTextField(int cols)
  {
    this(false, null, null);
    setColumns(cols);
  }
  
  public ConstantTextField(boolean allowEmpty, Object min, Object max)
  {
    super(allowEmpty, min, max);
    
    AdcConstantDocument doc = new AdcConstantDocument();
    if (min != null) doc.setMin(((Number)min).doubleValue());
    if (max != null) doc.setMax(((Number)max).doubleValue());
    setDocument(doc);
  }
    
  public void setDoublePrecision(boolean dp)
  {
    this.doublePrecision = dp;
  }
  
  protected void setUnsignedOnly(boolean us)
  {
    ((AdcConstantDocument)getDocument()).setUnsignedOnly(us);
  }
    
  protected Number decode(String value)
  {
    try
    {
      // The integer parse is tried first and the float parse is used if it fails. Integer.decode
      // reads "0x10" as 16, while "1.5" fails and becomes Float 1.5. With doublePrecision off,
      // "3000000000" overflows Integer and becomes Float 3.0E9.
      try  { return (doublePrecision ?
          (Number)Long.decode(value) : Integer.decode(value)); }
      catch (Exception e) { return (doublePrecision ?
          (Number)Double.valueOf(value) : Float.valueOf(value)); }
    }
    
    catch (Exception e)  { return(null); }
  }
  
  public Object getValue()
  {
    String value = getText();
    return ((value.trim().length() == 0) ? null : decode(getText()));
  }
  
  public Object getOldValue()
  {
    return ((oldValue == null || oldValue.toString().trim().length() == 0) ? null :
              decode(oldValue.toString()));
  }
  
  public boolean isValueChanged()
  {
    Number value = (Number)getValue();
    Number oVal  = ((oldValue == null || oldValue.toString().trim().length() == 0 ) ?
    		            null : decode(oldValue.toString()));
    
    // Comparing doubleValue means Integer 5 against a decoded Float 5.0 counts as unchanged. The
    // XOR flags a change when exactly one side is empty.
    return ((value != null && oVal != null &&
    		     value.doubleValue() != oVal.doubleValue()) ||
            ((value == null) ^ (oVal == null)));
  }
  
  private boolean doublePrecision = false;
}
