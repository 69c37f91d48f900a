package com.renlalio.apps.formline;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * This is an unmodifiable form line with labels.
 */
public class AdcLabelFormLine extends AdcFormLine
{

  // protected attributess
  protected JLabel mDisplay;

  /**
   * Keys are String.valueOf(value), and values are the text shown instead.
   */
  protected HashMap mLabelStrings;

  protected JPanel mTop;

  /**
   * Constructor
   */
  public AdcLabelFormLine()
  {
    // Read-only line. The value is shown in plain black in mDisplay, beside the units label.
    super();

    mLabel = new JLabel("");

    mTop = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    EmptyBorder empty = new EmptyBorder(0, 0, 0, 0);
    mTop.setBorder(empty);

    mUnits = new JLabel("");

    mDisplay = new JLabel("");
    mTop.add(mDisplay);

    mTop.add(Box.createHorizontalStrut(5));
    mTop.add(mUnits);

    mTop.setOpaque(false);
    Font display_font = mDisplay.getFont();
    mDisplay.setFont(display_font.deriveFont(Font.PLAIN));
    mDisplay.setForeground(Color.black);
    mOldValue = "";

    mLabelStrings = new HashMap();
  }

  /**
   * Return the component with the focus
   */
  public JComponent getFocusComponent()
  {
    return mDisplay;
  }

  /**
   * Return the component with the data in it
   */
  public JComponent getDataComponent()
  {
    return mTop;
  }

  /**
   * Set the label for this object
   */
  public void setLabel(String text)
  {
    mLabel.setText(text);
  }

  /**
   * Set the icon.
   */
  public void setIcon(Icon icon)
  {
    mLabel.setIcon(icon);
  }
  /**
   * Don't use...
   */
  public void setMnemonic(char mnemonic)
  {}

  /**
   * Get the value entered.
   */
  public Object getValue()
  {
    // Returns the last setValue object, not the displayed text. The inherited valueChanged is
    // therefore false after setValue.
    return mOldValue;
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
    // An unmapped value shows its own string form.
    String displayed_text = (String) mLabelStrings.get(String.valueOf(value));
    if (displayed_text == null)
    {
      displayed_text = String.valueOf(value);
    }
    mDisplay.setText(displayed_text);
  }

  /**
   * Return the help for the selections.
   *
   * @return help text.
   */
  public String getHelp()
  {
    return "";
  }

}
