package com.renlalio.apps.formline;

import com.renlalio.apps.ui.AdcIntegerField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * AdcProgressFormLine extends the AdcFormLine class to provide a progress
 * form line.
 */
public class AdcProgressFormLine extends AdcFormLine
{
    protected JProgressBar mProgressBar;
    protected AdcIntegerField mComplete;

    protected JPanel mTop;
    /**
     * Default range 0 to 100; the 3-column number box fits "100".
     */
    protected int    mMin = 0;
    protected int    mMax = 100;
    
    /**
     * Construct the progress line
     */
    public AdcProgressFormLine()
    {
        mLabel  = new JLabel("");
        GridBagConstraints gbc  = new GridBagConstraints();
        gbc.gridy               = 0;
        gbc.gridx               = 0;
        gbc.fill                = GridBagConstraints.NONE;
        gbc.anchor              = GridBagConstraints.LINE_START;

        mTop        = new JPanel(new GridBagLayout());
        EmptyBorder empty = new EmptyBorder(0,0,0,0);
        mTop.setBorder(empty);
        
        mUnits      = new JLabel();

        mProgressBar = new JProgressBar(mMin, mMax);

        gbc.fill    = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        mTop.add(mProgressBar, gbc);

        gbc.gridx++;
        gbc.weightx = 0.0;
        gbc.fill    = GridBagConstraints.NONE;
        mTop.add(Box.createHorizontalStrut(3), gbc);

        gbc.gridx++;
        mComplete = new AdcIntegerField(3);
        mComplete.setHorizontalAlignment(JTextField.CENTER);
        mComplete.setEditable(false);
        // Borrows the bar's border so the number box looks like part of the bar.
        mComplete.setBorder(mProgressBar.getBorder());

        mTop.add(mComplete, gbc);

        gbc.gridx++;
        mTop.add(Box.createHorizontalStrut(3), gbc);

        gbc.gridx++;
        mTop.add(mUnits, gbc);
        

        mTop.setOpaque(false);

        mOldValue = new Integer(0);
    }

    /**
     * Return the component that takes the focus.
     * 
     * @return JPanel holding the progress bar.
     */
    public JComponent getFocusComponent()
    {
        // The panel is returned because nothing inside takes input.
        return mTop;
    }

    /**
     * Return the data component of this AdcFormLine which is a panel holding the progress bar.
     * 
     * @return JPanel data component.
     */
    public JComponent getDataComponent()
    {
        return mTop;
    }

    /**
     * Set the mnemonic character.
     * 
     * @param mnemonic Character to use as mnemonic.
     */
    public void setMnemonic(char mnemonic)
    {
    }

    /**
     * Return the value of the JProgressBar.
     * @return Integer value.
     */
    public Object getValue()
    {
        return new Integer(mProgressBar.getValue());
    }

    /**
     * Set the value of the JProgressBar.
     * @param value The Object to convert to an int.
     */
    public void setValue(Object value)
    {
        if (value == null)
        {
            // Null becomes 0.
            value = new Integer(0);
        }
        mOldValue = value;
        update(value);
    }

    /**
     * Set the min value in the JProgressBar.
     * @param min The int  min.
     */
    public void setMin(int min)
    {
        mMin = min;
        mProgressBar.setMinimum(min);
        mComplete.setMin(min);
    }

    /**
     * Set the max value in the JProgressBar.
     * @param max The int max.
     */
    public void setMax(int max)
    {
        mMax = max;
        mProgressBar.setMaximum(max);
        mComplete.setMax(max);
    }

    /**
     * Set the indeterminate flag to enable or disable determinate feedback.
     */
    public void setIndeterminate(boolean enabled)
    {
        // In indeterminate mode the bar animates without reflecting the value; the number box
        // still updates.
        mProgressBar.setIndeterminate(enabled);
    }
    
    /**
     * Set the value of the JProgressBar.
     * @param value The value to be displayed.
     */
    public void update(Object value)
    {
        // Non-Integer values are ignored here, though setValue has already stored them. The bar
        // keeps its value inside min and max but the box shows the raw number: with max 100, 150
        // fills the bar and shows "150".
        if (value instanceof Integer)
        {
            int progress = ((Integer)value).intValue();
            mProgressBar.setValue(progress);
            mComplete.setText(String.valueOf(progress));
        }
    }
    
    public String getHelp()
    {
        return "";
    }
}
