package com.renlalio.apps.formline;

import com.renlalio.apps.ui.AdcIpaddressField;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Form line for an IP address. The field itself is the data component, and this class never calls
 * mListener.
 */
public class AdcIPAddressFormLine extends AdcFormLine
{

  // protected attributes
  AdcIpaddressField mAddress;

  /**
   * Constuctor
   */
  public AdcIPAddressFormLine()
  {
    super();
    mLabel = new JLabel("");
    mUnits = new JLabel("");
    mLabel.getFont();

    mAddress = new AdcIpaddressField();
    mAddress.setMinimumSize(mAddress.getPreferredSize());
    // The label is linked to the field here, so setMnemonic only sets the mnemonic character.
    mLabel.setLabelFor(mAddress);
    mOldValue = "";
  }

  /**
   * Get the component that has the focus.
   */
  public JComponent getFocusComponent()
  {
    return mAddress;
  }

  /**
   * Get the component that contains the data.
   */
  public JComponent getDataComponent()
  {
    return mAddress;
  }

  /**
   * Set the label for this object
   */
  public void setLabel(String text)
  {
    mLabel.setText(text);
  }

  /**
   * Set whether this object is enabled or not
   */
  public void setEnabled(boolean enable)
  {
    mAddress.setEnabled(enable);
    super.setEnabled(enable);
  }

  /**
   * Set the keyboard mnemonic
   */
  public void setMnemonic(char mnemonic)
  {
    mLabel.setDisplayedMnemonic(mnemonic);
  }

  /**
   * Get the value entered.
   */
  public Object getValue()
  {
    return mAddress.getAddress();
  }

  /**
   * Set the value
   */
  public void setValue(Object value)
  {
    if (value == null)
    {
      value = "";
    }
    // mOldValue keeps the object as passed, while the field gets its string form. The inherited
    // valueChanged compares it by equals with getAddress().
    mOldValue = value;
    update(value);
  }

  /**
   * Update the value.
   */
  public void update(Object value)
  {
    if (value == null)
    {
      value = "";
    }
    mAddress.setAddress(String.valueOf(value));
  }

  /**
   * Return the help for the selections.
   *
   * @return help text.
   */
  public String getHelp()
  {
    if (mHelpText == null)
    {
      // A fixed text for the full IPv4 range.
      mHelpText = "0.0.0.0 - 255.255.255.255";
    }
    return mHelpText;
  }

}
