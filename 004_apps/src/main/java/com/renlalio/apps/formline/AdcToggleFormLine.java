/*
 * Presents a choice as two radio buttons in one ButtonGroup and maps the selected button to
 * caller-chosen on and off value objects, which are "1" and "2" until setToggleValues replaces
 * them. User clicks reach actionPerformed, which reports to mListener only when the selected value
 * differs from mPrevValue. setValue and update move the selection from code and reset mPrevValue
 * first; setValue also records mOldValue. All layout goes through the shared mGbc, whose left
 * inset is set back to zero after each use.
 */
package com.renlalio.apps.formline;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AdcToggleFormLine extends AdcFormLine implements ActionListener {

  protected JRadioButton mOn;

  protected JRadioButton mOff;

  protected JPanel mButtons;

  protected GridBagConstraints mGbc;

  protected Object mOnValue;

  protected Object mOffValue;

  protected Object mPrevValue;

  public AdcToggleFormLine() {
    super();

    // Construct the component.
    mLabel = new JLabel("");
    mLabel.getFont();

    // Create the radio buttons.
    ButtonGroup group = new ButtonGroup();

    mButtons = new JPanel(new GridBagLayout());
    mGbc = new GridBagConstraints();

    mGbc.gridx = 0;
    mGbc.gridy = 0;
    mGbc.anchor = GridBagConstraints.LINE_START;
    mGbc.fill = GridBagConstraints.NONE;

    mButtons.setBorder(BorderFactory.createEmptyBorder(0,0, 0, 0 ));

    // On starts selected, matching the mOnValue baselines set at the end of the constructor.
    mOn = new JRadioButton("On", true);
    mOn.addActionListener(this);
    group.add(mOn);
    mButtons.add(mOn, mGbc);

    mOff = new JRadioButton("Off", false);
    mOff.addActionListener(this);
    group.add(mOff);
    mGbc.gridx++;
    mGbc.insets.left = 6;
    mButtons.add(mOff, mGbc);

    mGbc.insets.left=0;

    // Values are compared with equals, so only their content matters, not their identity.
    mOnValue = new String("1");
    mOffValue = new String("2");

    mOldValue = mOnValue;
    mPrevValue = mOnValue;
  }

  @Override
  public void delete() {
    // Listeners are detached before the base cleanup so that later button events no longer reach
    // this line.
    mOff.removeActionListener(this);
    mOn.removeActionListener(this);

    super.delete();
  }

  public JComponent getFocusComponent() {
    return mOn;
  }

  public JComponent getDataComponent() {
    return mButtons;
  }

  public boolean isOn() {
    return getValue().equals(mOnValue);
  }

  public void setOnOff(boolean on) {
    setValue(on ? mOnValue : mOffValue);
  }

  public void updateOnOff(boolean on) {
    update(on ? mOnValue : mOffValue);
  }

  @Override
  public void setLabel(String label) {
    mLabel.setText(label);
  }

  @Override
  public void setEnabled(boolean enabled) {
    mOn.setEnabled(enabled);
    mOff.setEnabled(enabled);

    super.setEnabled(enabled);
  }

  // For ActionListener.
  public void actionPerformed(ActionEvent e) {

    // Get the toggle value.
    Object new_value;

    if (mOn.isSelected())
      new_value = mOnValue;
    else
      new_value = mOffValue;

    // Call the listener if there is one.
    if (!mPrevValue.equals(new_value) && (mListener != null)) {

      // Set mPrevValue to the new avlue.
      mPrevValue = new_value;
      mListener.formValueChanged(this, new_value);
    }
  }

  public void setToggleValues(Object onLabel, Object onValue,
                              Object offLabel, Object offValue) {

    // Initialize the GridBagLayout.
    if (onLabel instanceof JLabel) {
      // A JLabel for On rebuilds the whole row: the On button with no text at column 0, the label
      // at column 1, and the Off button at column 2 with a 5-pixel gap. An Off JLabel then goes to
      // column 3.
      mButtons.removeAll();

      mGbc.insets.left = 0;
      mGbc.gridx = 0;

      // Set the ON string to be zero-length string.
      mOn.setText("");
      mOn.revalidate();
      mButtons.add(mOn, mGbc);

      mGbc.gridx = 1;

      // Add the JLabel.
      mButtons.add((JLabel) onLabel, mGbc);

      mGbc.gridx = 2;
      mGbc.insets.left = 5;
      mButtons.add(mOff, mGbc);

      mGbc.insets.left = 0;
    }
    else
      mOn.setText(onLabel == null ? "" : onLabel.toString());

    // Reset the OFF button for JLabel.
    if (offLabel instanceof JLabel) {
      // Set the OFF string to be zero-length string.
      mOff.setText("");
      mOff.revalidate();

      mGbc.gridx = 3;

      // Add the JLabel.
      mButtons.add((JLabel) offLabel, mGbc);
    }
    else
      mOff.setText(offLabel == null ? "" : offLabel.toString());

    mButtons.revalidate();

    mOnValue = onValue;
    mOffValue = offValue;

    // Set the current value and the previous values to be the same.
    if (mOn.isSelected()) {
      mOldValue = mOnValue;
      mPrevValue = mOnValue;
    }
    else {
      mOldValue = mOffValue;
      mPrevValue = mOffValue;
    }
  }

  @Override
  public void setMnemonic(char mnemonic) {
    mLabel.setDisplayedMnemonic(mnemonic);
    mLabel.setLabelFor(mOn);
  }

  public Object getValue() {
    Object value;

    if (mOn.isSelected())
      value = mOnValue;
    else
      value = mOffValue;

    return value;
  }

  @Override
  public void setValue(Object value) {
    mOldValue = value;

    update(value);
  }

  @Override
  public void update(Object value) {
    // The baseline moves before the selection does, so an action event raised by the change would
    // find nothing new to report. Any value not equal to mOffValue selects On, for example "3"
    // with the defaults, and a null value fails on equals.
    mPrevValue = value;

    if (value.equals(mOffValue))
      mOff.setSelected(true);
    else
      mOn.setSelected(true);
  }

  @Override
  public String getHelp() {
    // The text is built once from the button labels, giving "On, Off" by default, and then cached.
    // Later label changes do not alter it, and buttons blanked for JLabels give ", ".
    if (mHelpText == null) {
      mHelpText = mOn.getText();
      mHelpText += ", ";
      mHelpText += mOff.getText();
    }

    return mHelpText;
  }

  public void setOpaque(boolean opaque) {
    mOn.setOpaque(opaque);
    mOff.setOpaque(opaque);
    mButtons.setOpaque(opaque);
  }
}
