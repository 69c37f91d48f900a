/*
 * Paints a tool bar separator as two adjacent one-pixel lines, a highlight line and then a shadow
 * line, with both colours read from the look-and-feel defaults. createUI gives each separator its
 * own instance, and paint restores the caller's Graphics colour when it finishes.
 */
package com.renlalio.apps.plaf.borg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

public class AdcBorgToolBarSeparatorUI extends BasicToolBarSeparatorUI  
{
	public static ComponentUI createUI(JComponent c)
	{
		return new AdcBorgToolBarSeparatorUI();
	}

	public void paint(Graphics g, JComponent c)
	{
		Color save = g.getColor();
		UIDefaults table = UIManager.getLookAndFeelDefaults();
		Color shadow = table.getColor("ToolBar.shadow");
		Color highlight = table.getColor("ToolBar.highlight");
		
		Dimension size = c.getSize();
		// For a VERTICAL separator the lines run top to bottom, centred across the width. For a
		// width of 10 they fall at x = 4 and x = 5.
		if(((JSeparator)c).getOrientation() == JSeparator.VERTICAL)
		{
			int x = (size.width / 2) - 1;
			g.setColor(highlight);
			g.drawLine(x, 0, x, size.height - 0);

			g.setColor(shadow);
			g.drawLine(x + 1, 0, x + 1, size.height - 0);
		}
		else 
		{
			// A HORIZONTAL separator runs across the width with a one-pixel inset at each end. For
			// a height of 6 the lines fall at y = 2 and y = 3.
			int y = (size.height / 2) - 1;
			g.setColor(highlight);
			g.drawLine(1, y, size.width - 1, y);

			g.setColor(shadow);
			g.drawLine(1, y + 1, size.width - 1, y + 1);
		}
		g.setColor(save);
	}
}
