/*
 * JToggleButton that asks UIManager for its delegate under the "FlatToggleButtonUI" key, so a
 * separate flat toggle look can be registered.
 */
package com.renlalio.apps.ui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.plaf.ButtonUI;

public class AdcFlatToggleButton extends JToggleButton
{
	private static final String sUiClassID = "FlatToggleButtonUI";

	public AdcFlatToggleButton()
	{
	}

	public AdcFlatToggleButton(String text)
	{
		super(text);
	}

	public AdcFlatToggleButton(Action a)
	{
		super(a);
	}

	public AdcFlatToggleButton(Icon icon)
	{
		super(icon);
	}

	public AdcFlatToggleButton(String text, Icon icon)
	{
		super(text, icon);
	}

	@Override
    public String getUIClassID()
	{
		return sUiClassID;
	}

	@Override
	public void updateUI()
	{
		// The key is resolved through getUIClassID during construction, so it must be registered
		// in UIManager before any instance exists.
		setUI((ButtonUI)UIManager.getUI(this));
	}
}
