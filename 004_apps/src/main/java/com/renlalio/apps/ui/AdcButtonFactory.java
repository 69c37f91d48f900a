package com.renlalio.apps.ui;

import unnamed.ResourceLoader;

import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
The button factory contains methods for creating unique buttons, including
a "small" close button.
*/
public class AdcButtonFactory
{
	/**
	Creates a small close button
	@return JButton
	*/
	public static JButton CreateSmallCloseButton()
	{
		// Zero margin and an empty border make the button no larger than its icon.
		JButton close = new JButton(new ImageIcon(ResourceLoader.loadImageResource("apps/images/small_close.gif")));
		Insets insets = new Insets(0,0,0,0);
		close.setMargin(insets);
		EmptyBorder border = new EmptyBorder(0,0,0,0);
		close.setBorder(border);
		return close;
	}
}
