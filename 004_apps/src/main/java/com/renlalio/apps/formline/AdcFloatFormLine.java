package com.renlalio.apps.formline;

import com.renlalio.apps.ui.AdcFloatField;
import com.renlalio.apps.ui.AdcFormPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Form line for a float: a text field and units label share one panel, and edits are reported to
 * the listener when focus leaves the field.
 */
public class AdcFloatFormLine extends AdcFormLine
  implements FocusListener
{

  // protected attributess
  protected JPanel mPanel;

  protected AdcFloatField mFloatField;

  protected Object mPrevValue;

  protected float mMin;

  protected float mMax;

  /**
   * Constructor
   */
  public AdcFloatFormLine()
  {
    super();
    initialize();
  }

  /**
   * Initialize the object
   */
  protected void initialize()
  {
    // Default range is 0 to Float.MAX_VALUE. A negative entry is replaced by "0.0" until setMin
    // lowers the bound.
    mMin = 0;
    mMax = Float.MAX_VALUE;
    // Must be non-null, because focusLost calls mPrevValue.equals. Starting at "" makes the first
    // non-empty entry count as a change.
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
    mFloatField = new AdcFloatField(10);
    // Pinning the minimum to the preferred size keeps GridBagLayout from shrinking the 10-column
    // field when space is short.
    mFloatField.setMinimumSize(mFloatField.getPreferredSize());
    mFloatField.addFocusListener(this);
    mPanel.add(mFloatField, gbc);
    gbc.gridx++;
    // The units label keeps its natural width, and the field takes all extra horizontal space.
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
    mFloatField.removeFocusListener(this);
    //invoke the super class
    super.delete();
  }

  /**
   * Return the component with the focus
   */
  public JComponent getFocusComponent()
  {
    return mFloatField;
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
    mFloatField.setEnabled(enable);

    super.setEnabled(enable);
  }

  /**
   * Set whether the field is editable.
   */
  public void setEditable(boolean editable)
  {
    mFloatField.setEditable(editable);
  }

  /**
   * Set the number of columns
   */
  public void setColumns(int cols)
  {
    mFloatField.setColumns(cols);
  }

  /**
   * Sets the mininum input value allowed
   */
  public void setMin(float min)
  {
    mMin = min;
    mFloatField.setMin(min);
  }

  /**
   * Sets the maximum input value allowed
   */
  public void setMax(float max)
  {
    mMax = max;
    mFloatField.setMax(max);
  }

  /**
   * Sets the number of places
   */
  public void setNumPlaces(int num)
  {
    mFloatField.setNumPlaces(num);
  }

  /**
   * Returns the number of places
   */
  public int getNumPlaces()
  {
    return mFloatField.getNumPlaces();
  }

  /**
   * Set the keyboard mnemonic
   */
  public void setMnemonic(char mnemonic)
  {
    mLabel.setDisplayedMnemonic(mnemonic);
    mLabel.setLabelFor(mFloatField);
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
    // An out-of-range entry is replaced by the bound, focus is pulled back, and nothing is
    // reported. For example, with min 0, "-3" becomes "0.0". Change is judged on text, so "1" and
    // "1.0" differ. mPrevValue only advances when a listener is set.
    String new_text = mFloatField.getText();
    try
    {
      if (new_text != null && new_text.length() > 0)
      {
        float new_value = Float.parseFloat(new_text);
        if (new_value < mMin)
        {
          mFloatField.setText(String.valueOf(mMin));
          mFloatField.requestFocus();
        }
        else if (new_value > mMax)
        {
          mFloatField.setText(String.valueOf(mMax));
          mFloatField.requestFocus();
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
      mFloatField.setText(String.valueOf(mPrevValue));
    }
  }

  /**
   * Get the value entered.
   */
  public Object getValue()
  {
    return mFloatField.getText();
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
    // mOldValue is the baseline for valueChanged. update alone changes the display and mPrevValue
    // but not the baseline, and neither call notifies.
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
    mFloatField.setText(String.valueOf(value));
  }

  /**
   * Return the help for the selections.
   *
   * @return help text.
   */
  public String getHelp()
  {

    // Built once and cached, so setMin or setMax after the first call is not reflected. The
    // default gives "0.0 - 3.4028235E38".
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

  /**
  * Main program for simple testing purposes.
  */
  public static void main(String args[])
  {
    JFrame frame = new JFrame("Test Float form line");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    AdcFormPanel form_panel = new AdcFormPanel();
    AdcFloatFormLine ff = new AdcFloatFormLine();
    ff.setLabel("Test Label");
    ff.setNumPlaces(0);
    form_panel.addFormLine(ff.getLabel(), ff.getDataComponent());
    frame.getContentPane().add(form_panel);
    frame.setSize(480,240);
    frame.setVisible(true);
  }

  /**
   * Compare the oldvalue to the value to see if it changed.
   *
   * @return - true if value has changed, false otherwise.
   */
  public boolean valueChanged()
  {
    Object value = mFloatField.getText();
    // Compares string forms. After setValue(Float 1.5f), unchanged text "1.5" counts as unchanged.
    Object oldValue = (mOldValue == null) ? null : mOldValue.toString();
    return ((oldValue == null && value != null) || (oldValue != null &&
      !oldValue.equals(value)));
  }
}
