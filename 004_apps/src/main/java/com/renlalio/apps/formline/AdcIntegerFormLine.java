package com.renlalio.apps.formline;

import com.renlalio.apps.ui.AdcIntegerField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Form line for a decimal int, with the same focus-lost checks as the float and hex lines.
 */
public class AdcIntegerFormLine extends AdcFormLine
  implements FocusListener
{

  // protected attributess
  protected JPanel mPanel;

  protected AdcIntegerField mIntegerField;

  protected Object mPrevValue;

  protected int mMin;

  protected int mMax;
  
  /**
   * Constructor
   */
  public AdcIntegerFormLine()
  {
    super();
    initialize();
  }

  /**
   * Initialize the object
   */
  protected void initialize()
  {
    // The default is the full int range. Text beyond int, such as "3000000000", fails to parse and
    // is restored rather than clamped.
    mMin = Integer.MIN_VALUE;
    mMax = Integer.MAX_VALUE;
    mPrevValue = "";
    mLabel = new JLabel("");
    mUnits = new JLabel("");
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
    mIntegerField = new AdcIntegerField(10);
    mIntegerField.setMinimumSize(mIntegerField.getPreferredSize());
    mIntegerField.addFocusListener(this);
    mPanel.add(mIntegerField, gbc);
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
    mIntegerField.removeFocusListener(this);
    //invoke the super class
    super.delete();
  }

  /**
   * Return the component with the focus
   */
  public JComponent getFocusComponent()
  {
    return mIntegerField;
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
    // Toggles editability rather than the enabled state, so a disabled line leaves a read-only
    // field.
    mIntegerField.setEditable(enable);
    super.setEnabled(enable);
  }

  /**
   * Set the number of columns
   */
  public void setColumns(int cols)
  {
    mIntegerField.setColumns(cols);
  }

  /**
   * Sets the mininum input value allowed
   */
  public void setMin(int min)
  {
    mMin = min;
    mIntegerField.setMin(min);
  }

  /**
   * Sets the maximum input value allowed
   */
  public void setMax(int max)
  {
    mMax = max;
    mIntegerField.setMax(max);
  }

  /**
   * Set the keyboard mnemonic
   */
  public void setMnemonic(char mnemonic)
  {
    mLabel.setDisplayedMnemonic(mnemonic);
    mLabel.setLabelFor(mIntegerField);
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
    String new_text = mIntegerField.getText();
    try
    {
      if (new_text != null && new_text.length() > 0)
      {
        // For example, with min 1, entering "0" shows "1", focus returns to the field, and no
        // notification is sent.
        int new_value = Integer.parseInt(new_text);
        if (new_value < mMin)
        {
          mIntegerField.setText(String.valueOf(mMin));
          mIntegerField.requestFocus();
        }
        else if (new_value > mMax)
        {
          mIntegerField.setText(String.valueOf(mMax));
          mIntegerField.requestFocus();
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
      mIntegerField.setText(String.valueOf(mPrevValue));
    }
  }

  /**
   * Get the value entered.
   */
  public Object getValue()
  {
    return mIntegerField.getText();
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
    mPrevValue = String.valueOf(value);
    mIntegerField.setText(String.valueOf(value));
  }

  /**
   * Compare the oldvalue to the value to see if it changed.
   *
   * @return - true if value has changed, false otherwise.
   */
  public boolean valueChanged()
  {
    Object value = mIntegerField.getText();
    // Compares string forms, so setValue(Integer 5) with unchanged text "5" counts as unchanged.
    Object oldValue = (mOldValue == null) ? null : mOldValue.toString();
    return ((oldValue == null && value != null) || (oldValue != null &&
      !oldValue.equals(value)));
  }

  /**
   * Return the help for the selections.
   *
   * @return help text.
   */
  public String getHelp()
  {

    // Built once and cached, so only bounds set before the first call appear in the text.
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
