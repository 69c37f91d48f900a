/*
 * Shows a form value as an icon instead of text, using a map from values to icons that starts with
 * keys Integer 0 and 1, each paired with a GIF image. setValue records the value and passes it to
 * update, which looks up the icon for it. getValue returns the last recorded value, not anything
 * read back from the display.
 */
package com.renlalio.apps.formline;

import unnamed.ResourceLoader;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class AdcLedFormLine extends AdcFormLine
{
    protected JLabel        mDisplay;
    protected HashMap       mLabelStrings;

    protected JPanel        mTop;   
    
    /**
     * Keys are matched with equals, so Integer 1 finds the default icon but the String "1" or Long
     * 1 does not.
     */
    private HashMap mLeds;


    /**
     * Construct the LED line
     */
    @Deprecated
    public AdcLedFormLine()
    {
        mLabel  = new JLabel("");

  
        mTop        = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));
        EmptyBorder empty = new EmptyBorder(0,0,0,0);
        mTop.setBorder(empty);
        
        mLeds = new HashMap();
        mLeds.put(new Integer(0), new ImageIcon(ResourceLoader.loadImageResource("apps/images/redLed.gif")));
        mLeds.put(new Integer(1), new ImageIcon(ResourceLoader.loadImageResource("apps/images/greenLed.gif")));
        
        mUnits      = new JLabel();
        
        // The icon for key 0 is shown from construction, before any value is set.
        mDisplay = new JLabel((Icon)mLeds.get(new Integer(0)));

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

    public JComponent getFocusComponent()
    {
        return null;
    }

    public JComponent getDataComponent()
    {
        return mTop;
    }

    public void setIcon(Icon icon)
    {
        mLabel.setIcon(icon);
    }

    public void setMnemonic(char mnemonic)
    {
    }

    public Object getValue()
    {
        return mOldValue;
    }

    public void setValue(Object value)
    {
        // null becomes "", which has no default key, so the icon is cleared.
        if (value == null)
        {
            value = "";
        }
        mOldValue = value;

        update(value);
    }

    public void update(Object value)
    {
        
        // A value with no key removes the icon rather than keeping the previous one.
        Icon led  = (Icon)mLeds.get(value);
        if (led != null)
        {
            mDisplay.setIcon(led);
        }
        else
        {
            mDisplay.setIcon(null);
        }
      
    }

    public void setLeds(Object[] values, Icon[] leds)
    {
        // The map is cleared before the length check, so arrays of different lengths leave no keys
        // and every later update shows no icon.
        mLeds.clear();
        if (values.length == leds.length)
        {
            for (int i = 0; i < values.length; i++)
            {
                mLeds.put(values[i], leds[i]);
            }
        }
        
    }
    public String getHelp()
    {
        return "";
    }
}
