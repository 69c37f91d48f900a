/*
 * JButton that asks UIManager for its delegate under the "FlatButtonUI" key instead of the
 * standard button key.
 */
package com.renlalio.apps.ui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.plaf.ButtonUI;

public class AdcFlatButton extends JButton
{
	private static final String sUiClassID = "FlatButtonUI";

	public AdcFlatButton()
	{
	}

	public AdcFlatButton(String text)
	{
		super(text);
	}

	public AdcFlatButton(Action a)
	{
		super(a);
	}

	public AdcFlatButton(Icon icon)
	{
		super(icon);
	}

	public AdcFlatButton(String text, Icon icon)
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
		// JButton's constructor calls updateUI, so a delegate must be registered under the custom
		// key before the first button is built.
		setUI((ButtonUI)UIManager.getUI(this));
	}
}
