package com.renlalio.apps.formline;

import com.renlalio.apps.ui.AdcHexField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Form line for an int typed as hexadecimal, with a fixed "HEX" units label.
 */
public class AdcHexFormLine extends AdcFormLine
  implements FocusListener
{

  // protected attributess
  protected JPanel mPanel;

  protected AdcHexField mHexField;

  protected Object mPrevValue;

  protected int mMin;

  protected int mMax;

  /**
   * Constructor
   */
  public AdcHexFormLine()
  {
    super();
    initialize();
  }

  /**
   * Initialize the object
   */
  protected void initialize()
  {
    // The default range is all int values, so only a failed parse rejects input.
    mMin = Integer.MIN_VALUE;
    mMax = Integer.MAX_VALUE;
    mPrevValue = "";
    mLabel = new JLabel("");
    mUnits = new JLabel("HEX");
    mLabel.getFont();

    mOldValue = "";

    mPanel = new JPanel(new GridBagLayout());
    mPanel.setOpaque(false);
    EmptyBorder pad_border = new EmptyBorder(0, 0, 0, 0);
    mPanel.setBorder(pad_border);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridy = 0;
    gbc.gridx = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.LINE_START;
    gbc.weightx = 1;
    mHexField = new AdcHexField(10);
    mHexField.setMinimumSize(mHexField.getPreferredSize());
    mHexField.addFocusListener(this);
    mPanel.add(mHexField, gbc);
    gbc.gridx++;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets.left = 5;
    mPanel.add(mUnits, gbc);
  }

  /**
   * Delete this object
   */
  public void delete()
  {
    //remove listener
    mHexField.removeFocusListener(this);
    //invoke the super class
    super.delete();
  }

  /**
   * Return the component with the focus
   */
  public JComponent getFocusComponent()
  {
    return mHexField;
  }

  /**
   * Return the component with the data in it
   */
  public JComponent getDataComponent()
  {
    return mPanel;
  }

  /**
   * Set whether this object is enabled or not
   */
  public void setEnabled(boolean enable)
  {
    mHexField.setEnabled(enable);

    super.setEnabled(enable);
  }

  /**
   * Set the number of columns
   */
  public void setColumns(int cols)
  {
    mHexField.setColumns(cols);
  }

  /**
   * Sets the mininum input value allowed
   */
  public void setMin(int min)
  {
    mMin = min;
    mHexField.setMin(min);
  }

  /**
   * Sets the maximum input value allowed
   */
  public void setMax(int max)
  {
    mMax = max;
    mHexField.setMax(max);
  }

  /**
   * Set the keyboard mnemonic
   */
  public void setMnemonic(char mnemonic)
  {
    mLabel.setDisplayedMnemonic(mnemonic);
    mLabel.setLabelFor(mHexField);
  }

  /**
   * Do nothing.
   */
  public void focusGained(FocusEvent event)
  {}

  /**
   * If the value has changed then notify any listeners
   */
  public void focusLost(FocusEvent event)
  {
    String new_text = mHexField.getText();
    try
    {
      if (new_text != null && new_text.length() > 0)
      {
        // Parsed in base 16 with no prefix: "ff" is 255 and "-1a" is -26. "0xff" or "80000000"
        // throw, and the previous text is restored.
        int new_value = Integer.parseInt(new_text, 16);
        if (new_value < mMin)
        {
          mHexField.setText(Integer.toString(mMin, 16));
          mHexField.requestFocus();
        }
        else if (new_value > mMax)
        {
          mHexField.setText(Integer.toString(mMax, 16));
          mHexField.requestFocus();
        }
        else if ((!mPrevValue.equals(new_text)) && (mListener != null))
        {
          mPrevValue = new_text;
          mListener.formValueChanged(this, new_text);
        }
      }
      // Handle NULL
      else if (!mPrevValue.equals(new_text) && (mListener != null))
      {
        mPrevValue = new_text;
        mListener.formValueChanged(this, new_text);
      }
    }
    catch (Exception x)
    {
      // Unparseable text is put back to the last accepted text.
      mHexField.setText(String.valueOf(mPrevValue));
    }
  }

  /**
   * Get the value entered.
   */
  public Object getValue()
  {
    return mHexField.getText();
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
    // The baseline for the inherited valueChanged, which compares it by equals against the field
    // text. It is kept in the same string form that the field shows.
    mOldValue = String.valueOf(value);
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
    mPrevValue = String.valueOf(value);
    mHexField.setText(String.valueOf(value));
  }

  /**
   * Return the help for the selections.
   *
   * @return help text.
   */
  public String getHelp()
  {

    // Built once and cached. The default gives "-2147483648 - 2147483647", written in decimal.
    if (mHelpText == null)
    {
      StringBuffer buf = new StringBuffer();
      buf.append(String.valueOf(mMin));
      buf.append(" - ");
      buf.append(String.valueOf(mMax));
      mHelpText = buf.toString();
    }

    return mHelpText;
  }

}
