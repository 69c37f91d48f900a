package com.renlalio.apps.formline;

import com.renlalio.apps.ui.AdcFormPanel;
import com.renlalio.apps.ui.AdcNumericField;
import unnamed.AppLogger;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Number Form Line extends the AdcFormLine class to provide an number line.
 */
public class AdcNumberFormLine extends AdcFormLine implements FocusListener
{
    /**
     * Selects how getValue parses the text: base 10 integer, base 16 integer or float.
     */
    public static final int INTEGER = 0;
    public static final int HEX     = 2;
    public static final int FLOAT   = 1;
        
    protected JPanel mPanel;
    protected AdcNumericField mNumberField;
    protected Object mPrevValue; // save previous value for change checks.

    /**
     * Shown only through getHelp and passed on to the field.
     */
    protected long mMin;
    protected long mMax;
    
    protected int mType = INTEGER;

    /**
     * Construct the number line
     */
    public AdcNumberFormLine()
    {
    	// Default type is INTEGER.
    	initialize(mType);
    }
    
    /**
     * Construct the number line of the given type
     */
    public AdcNumberFormLine(int type)
    {
        mType = type;
        initialize(type);
    }

    /**
     * Existing text is kept; the next getValue parses it under the new type.
     */
    public void setType(int type)
    {
        mType = type;

        mNumberField.switchType(mType);
    }
    
    
    protected void initialize(int type)
    {
        // Defaults give the help text "-2147483648 - 2147483647".
        mMin = Integer.MIN_VALUE;
        mMax = Integer.MAX_VALUE;
        mPrevValue  = "";
        mLabel      = new JLabel("");
        mUnits      = new JLabel("");

        mLabel.getFont();

        mOldValue   = "";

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
        mNumberField            = new AdcNumericField(10, type);

        // Minimum pinned to preferred so GridBagLayout does not shrink the field below its 10
        // columns when space is short.
        mNumberField.setMinimumSize(mNumberField.getPreferredSize());

        mNumberField.addFocusListener(this);
        
        mPanel.add(mNumberField, gbc);

        // Units take no extra width and sit 5 pixels right of the field.
        gbc.gridx++;
        gbc.weightx = 0.0;
        gbc.fill    = GridBagConstraints.NONE;
        gbc.insets.left  = 5;
        mPanel.add(mUnits, gbc);
        
    }

    /**
     * Cleanup this AdcNumberFormLine's resources (listeners and such)
     */    
    public void delete()
    {
        mNumberField.removeFocusListener(this);
        super.delete();
    }

    /**
     * Return the field where the data is being entered.
     * 
     * @return AdcNumericField data component.
     */
    public JComponent getFocusComponent()
    {
        return mNumberField;
    }

    /**
     * Return the data component of this AdcFormLine which is a panel holding the number field.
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
        // Uses setEditable, so a disabled field keeps showing its text and can still take focus.
        mNumberField.setEditable(enabled);
        super.setEnabled(enabled);
    }

    /**
     * Sets the number of columns in the text field
     * 
     * @param cols Number of columns.
     */
     public void setColumns(int cols)
    {
        mNumberField.setColumns(cols);
    }
     
    /**
     * getHelp caches its text, so set the range before help is first asked for.
     */
    public void setMin(long min)
    {
        mMin = min;
        mNumberField.setMin(min);
    }

    public void setMax(long max)
    {
        mMax = max;
        mNumberField.setMax(max);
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
        mLabel.setLabelFor(mNumberField);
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
        // Reports the raw text, not a parsed number, and reports empty text as well. mPrevValue
        // holds the text update showed, so after update(Integer 5) an unedited "5" is not
        // reported.
        String new_text = mNumberField.getText();
        
        try
        {
            // value as a string.
            if ((new_text != null) && (new_text.length() > 0))
            {
                if (!mPrevValue.equals(new_text) && (mListener != null))
                {
                    mPrevValue = new_text;
                    mListener.formValueChanged(this, new_text);    
                }
            }
            else
            {
                // value as a string.
                if (!mPrevValue.equals(new_text) && (mListener != null))
                {
                    mPrevValue = new_text;
                    mListener.formValueChanged(this, new_text);
                }
            }
        }
        catch (Exception x)
        {
            // Any exception, including one thrown by the listener, puts back the last reported or
            // set value.
            AppLogger.logError(x);
            mNumberField.setText(String.valueOf(mPrevValue));
        }
    }

    /**
     * Return the value in the number field.
     * 
     * @return the parsed value, or null if the field is empty.
     */
    public Object getValue()
    {
        // Malformed text throws NumberFormatException, e.g. "1.5" as INTEGER. HEX text must fit a
        // signed int, "7FFFFFFF" at most.
        String text = mNumberField.getText();
        Object value = null;;
        if ((text != null) && (text.length() > 0))
        {
            if (mType == INTEGER)
            {
                value = Integer.valueOf(text, 10);
            }
            else if (mType == HEX)
            {
                value = Integer.valueOf(text, 16);
            } 
            else
            {
                value = Float.valueOf(text);
            }
        }
            
        return value;
    }
 
    /**
     * Sets the number field to the passed in value.
     * @param value The value to set the number field to.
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
     * Sets the number field to the passed in value.
     * @param value The value to set the number field to.
     */
    public void update(Object value)
    {
        if (value == null)
        {
            value = "";
        }
        // HEX shows Integer 255 as "FF"; mPrevValue keeps the text shown.
        if((value instanceof Integer )&& (mType == HEX))
        {
            value = Integer.toHexString(((Integer) value).intValue()).toUpperCase();
        }
        mPrevValue = String.valueOf(value);

        
        mNumberField.setText(String.valueOf(value));
    }

    public String getHelp()
    {
        // Built once, e.g. "0 - 100" after setMin(0) and setMax(100), and reused afterwards.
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
     * Shows a FLOAT line alone in a frame.
     */
    public static void main(String [] args)
    {
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        AdcFormPanel formPanel = new AdcFormPanel();
        AdcNumberFormLine numberLine = new AdcNumberFormLine(AdcNumberFormLine.FLOAT);
        numberLine.setLabel("Test ");

        formPanel.addFormLine(numberLine.getLabel(), numberLine.getDataComponent());
        frame.getContentPane().add(formPanel, BorderLayout.CENTER);
        frame.pack();
        frame.setVisible(true);
    }

}
