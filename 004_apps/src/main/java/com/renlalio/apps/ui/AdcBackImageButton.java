/*
 * A JButton whose width, height and preferred size come from its background icon rather than from
 * layout, and which is painted by the look-and-feel delegate registered under its own UI class ID.
 * setBackgroundIcon must be called before any size is requested, because the size getters read the
 * icon directly.
 */
package com.renlalio.apps.ui;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.plaf.ButtonUI;

/**
 * Button whose size is taken from its background icon.
 */
public class AdcBackImageButton extends JButton
{
    /**
     * Key that UIManager uses to find the delegate in updateUI, so a UI must be registered under
     * it.
     */
    private static final String sUiClassID = "BackImageButtonUI";
    
    private Icon m_backgroundIcon;

	public AdcBackImageButton()
	{
		super();
	}

	public AdcBackImageButton(String text)
	{
		super(text);
	}

	public AdcBackImageButton(Action a)
	{
		super(a);
	}

	public AdcBackImageButton(Icon icon)
	{
		super(icon);
	}

	public AdcBackImageButton(String text, Icon icon)
	{
		super(text, icon);
	}
    
    public void setBackgroundIcon(Icon icon)
    {
        m_backgroundIcon = icon;
    }
    
    /**
     * Returns the icon's size whatever bounds the layout has set.
     */
    public int getWidth()
    {
        return (m_backgroundIcon.getIconWidth());
    }
    
    public int getHeight()
    {
        return (m_backgroundIcon.getIconHeight());
    }
    
    public Dimension getPreferredSize()
    {
        return (new Dimension(getWidth(), getHeight()));
    }
    
    public Icon getBackgroundIcon()
    {
        return (m_backgroundIcon);
    }
    
    public String getUIClassID()
    {
        return (sUiClassID);
    }
    
    public void updateUI()
    {
        setUI(((ButtonUI)UIManager.getUI(this)));
    }
}
