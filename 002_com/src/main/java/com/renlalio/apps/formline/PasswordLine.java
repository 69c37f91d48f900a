/*
 * Form line holding a password field of 30 columns. On focus loss the typed text is compared with
 * lastValue and reported to the form listener when it differs. setValue and showValue set
 * lastValue to the text they display, so a programmatic value is not reported back.
 */
package com.renlalio.apps.formline;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class PasswordLine extends FormItem implements FocusListener {

    JPanel  panel;

    protected JPasswordField    passwordField;
    protected Object                lastValue;
    protected int                   columns;

    public PasswordLine() {
        super();
        initComponents();
    }

    /**
     * Removes listeners.
     */
    @Override
    public void release() {
		// Only the focus listener is added to the field, so it is the only listener removed.
		passwordField.removeFocusListener(this);
        super.release();
    }

    protected void initComponents()
        {
        // Set before the field is created; changing columns later does not resize the existing
        // field.
        columns     = 30;
        label       = new JLabel("");
        hint        = new JLabel("");


        Font labelFont = label.getFont();
        value                   = "";
        lastValue               = value;

        panel       = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        
        Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
        panel.setBorder(emptyBorder);
        
        GridBagConstraints c= new GridBagConstraints();
        c.gridy     = 0;
        c.gridx     = 0;
        c.fill      = GridBagConstraints.HORIZONTAL;
        c.anchor    = GridBagConstraints.LINE_START;
        c.weightx   = 1.0;
        passwordField = new JPasswordField(columns);
        // The minimum size is pinned to the preferred size so the layout does not shrink the field
        // below its preferred width.
        passwordField.setMinimumSize(passwordField.getPreferredSize());
        passwordField.addFocusListener(this);
        panel.add(passwordField, c);
        }


    public JComponent getPanel()
        {
        return panel;
        }

    public void focusGained(FocusEvent e)
        {
        }
    /**
     * Notifies the listener when the password has changed.
     */
    public void focusLost(FocusEvent e)
        {
        // Without a listener lastValue is not updated, so text typed earlier is reported at the
        // first focus loss after a listener is attached.
        if( listener != null )
            {
            char[]   password = passwordField.getPassword();
            String  s = new String(password);
            // lastValue must not be null. setValue maps null to "", and showValue always stores
            // the displayed text.
            if( !lastValue.equals(s) )
                {
                lastValue = s;
                listener.onValueChanged(this, s);
                }
            }
        }
    /**
     * Returns the current password as a string.
     */
    public Object getValue()
        {
        char[]   password = passwordField.getPassword();
        // Builds a new String from the character array on every call.
        return new String(password);
        }
    public void setValue(Object obj)        {
        // Null becomes empty text, whereas showValue on its own would turn null into the text
        // null.
        if( obj == null )
            obj = "";
        this.value = obj;
        showValue(obj);
    }

    @Override
    public void showValue(Object obj)
        {
        // This keeps the displayed text. For example, showValue(1234) displays "1234" and stores
        // "1234", so the next focus loss reports only a real edit.
        lastValue     = String.valueOf(obj);
         String    seed     = String.valueOf(obj);
         passwordField.setText(seed);
        }



}
