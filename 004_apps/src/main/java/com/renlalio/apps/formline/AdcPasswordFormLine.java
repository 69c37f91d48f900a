package com.renlalio.apps.formline;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.EmptyBorder;

/**
 * Password Form Line extends the AdcFormLine class to provide a password line.
 */
public class AdcPasswordFormLine extends AdcFormLine implements FocusListener
{
    JPanel mPanel;
    protected JPasswordField mPassword;
    protected Object mPrevValue; // save previous value for change checks.

    /**
     * Column count for the field's width; it does not limit how many characters can be typed.
     */
    protected int mMax;

    /**
     * Construct the password line
     */
    public AdcPasswordFormLine()
    {
        initialize();
    }

    /**
     * Construct the password line with a listener
     */
    public AdcPasswordFormLine(AdcFormLineListener listener)
    {
        // The listener is stored before the field exists; events can only arrive once initialize
        // has run.
        mListener = listener;
        initialize();
    }

    /**
     * Cleanup this AdcPasswordFormLine's resources (listeners and such)
     */    
    public void delete()
    {
        mPassword.removeFocusListener(this);
        super.delete();
    }

    public void setMax(int max)
    {
        mMax = max;
        mPassword.setColumns(mMax);
    }
    
    protected void initialize()
    {
        // The default of 30 columns is used for the initial field width.
        mMax        = 30;
        mLabel      = new JLabel("");
        mUnits      = new JLabel("");
        
        mLabel.getFont();
        
        mOldValue   = "";
        mPrevValue  = mOldValue;
        
        // set up our panel
        mPanel          = new JPanel(new GridBagLayout());
        mPanel.setOpaque(false);
        EmptyBorder pad_border = new EmptyBorder(0,0,0,0);
        mPanel.setBorder(pad_border);
        
        GridBagConstraints gbc  = new GridBagConstraints();
        gbc.gridy               = 0;
        gbc.gridx               = 0;
        gbc.fill                = GridBagConstraints.HORIZONTAL;
        gbc.anchor              = GridBagConstraints.LINE_START;
        gbc.weightx             = 1.0;
        mPassword                = new JPasswordField(mMax);
        
        // Keeps GridBagLayout from shrinking the field below its preferred width.
        mPassword.setMinimumSize(mPassword.getPreferredSize());
        
        mPassword.addFocusListener(this);
        
        mPanel.add(mPassword, gbc);
        
    }

    /**
     * Return the field where the data is being entered.
     * 
     * @return JPasswordField data component.
     */
    public JComponent getFocusComponent()
    {
        return mPassword;
    }

    /**
     * Return the data component of this AdcFormLine which is a panel holding the password field.
     * 
     * @return JPanel data component.
     */
    public JComponent getDataComponent()
    {
        return mPanel;
    }

    /**
     * Sets the enabled state of the data component of this AdcFormLine.
     * 
     * @param enabled Boolean flag.
     */
    public void setEnabled(boolean enabled)
    {
        mPassword.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    /**
     * Set the mnemonic character.
     * 
     * @param mnemonic Character to use as mnemonic.
     */
    public void setMnemonic(char mnemonic)
    {
        // Sets the keyboard mnemonic.
        mLabel.setDisplayedMnemonic(mnemonic);
        mLabel.setLabelFor(mPassword);
    }

    /**
     * FocusListener Interface Implementation for focusGained events.
     * @param e The FocusEvent.
     */
    public void focusGained(FocusEvent e){}

    /**
     * FocusListener Interface Implementation for focusLost events.
     * @param e The FocusEvent.
     */
    public void focusLost(FocusEvent e)
    {
        // mPrevValue only advances while a listener is set, so a listener added later sees the
        // first differing text.
        if (mListener != null)
        {
            char[] password = mPassword.getPassword();
            final String new_password = new String(password);

            
            // Compared as a String; the listener is told only when the text differs from the last
            // value set or reported.
            if (!mPrevValue.equals(new_password))
            {
                mPrevValue = new_password;
                mListener.formValueChanged(this, new_password);
            }
        }
    }

    /**
     * Return the value in the password field.
     * 
     * @return the entered password.
     */
    public Object getValue()
    {
        // Always a new String; an empty field gives "".
        char[] password = mPassword.getPassword();
        return new String(password);
    }
 
    /**
     * Sets the password field to the passed in value.
     * @param value The value to set the password field to.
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
     * Sets the password field to the passed in value.
     * @param value The value to set the password field to.
     */
    public void update(Object value)
    {
        // null is shown as an empty field. Storing the value means a focus loss with the same
        // String text sends no event.
        if (value == null)
        {
            value = "";
        }
        mPrevValue = value;
        mPassword.setText(String.valueOf(value));
    }
    
    public String getHelp()
    {
        return "";
    }
}
