package com.renlalio.apps.ui;

import unnamed.MathOperand;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class AdcConstantDocument extends AdcNumberDocument
{
  boolean mUnsignedOnly;
  boolean m_bAllowDisplayedZero = false; // allow zeroes displayed in field
  // when we're outside allowed values.
  double mMin = -Double.MAX_VALUE;
  double mMax = Double.MAX_VALUE;

  public AdcConstantDocument()
  {
  }

  public AdcConstantDocument(boolean unsignedOnly)
  {
    mUnsignedOnly = unsignedOnly;
  }

  public void setUnsignedOnly(boolean unsignedOnly)
  {
    mUnsignedOnly = unsignedOnly;
  }

  public void setMin(long min)
  {
    setMin((double) min);
  }

  public void setMin(double min)
  {
    // A non-negative minimum also stops '-' from being typed.
    if (min >= 0)
    {
      mUnsignedOnly = true;
    }

    mMin = min;
  }

  public void setMax(long max)
  {
    setMax((double) max);
  }

  public void setMax(final double max)
  {
    mMax = max;
  }

  public void setAllowDisplayZero(boolean bAllow)
  {
    m_bAllowDisplayedZero = bAllow;
  }



  public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
  {
    // Look for spaces
    if (str.indexOf(' ') >= 0)
    {
      // Not allowed
      return;
    }

    // Look for '-' flag
    if (str.indexOf('-') >= 0)
    {
      // '-' flag only for signed values
      if (mUnsignedOnly)
      {
        // Not allowed
        return;
      }
    }

    // Check against min, and max
    StringBuffer val = new StringBuffer(getText(0, getLength()));

    // Range checks apply to the whole text as it would read after this insertion, not to the
    // inserted piece alone.
    val.insert(offset, str);

    String newVal = val.toString().toLowerCase();
    // Parse the value
    try
    {
      Number num = MathOperand.parseNumber(newVal);
      double value = num.doubleValue();

      // Values below the minimum are refused, except an exact 0 when displayed zero is allowed.
      // For example, with min 5 and zero allowed, "0" is accepted but "3" is not.
      if ((value < mMin)
          && (!(m_bAllowDisplayedZero) || (m_bAllowDisplayedZero && (value != 0.0))))
      {
        return;
      }

      if (value > mMax)
      {
        return;
      }
    } catch (final Exception e)
    {
      // Handle some special cases
      char c = newVal.charAt(0);
      int len = newVal.length();

      // Text that does not parse yet is still let through when it is a start the user can keep
      // typing from: "-", ".", "-." or "0x" (or "0X", after lower-casing).
      if (((len == 2) && (newVal.equals("-.") || newVal.equals("0x")))
          || ((len == 1) && ((c == '-') || (c == '.'))))
      {
        // Result of an add of one or more characters to the current
        // value is one of the above lone characters, so we allow it
        // and we're done.
      }
      else
      {
        return;
      }
    }

    // Perform the insertion
    super.insertString(offset, str, attr);
  }

}
