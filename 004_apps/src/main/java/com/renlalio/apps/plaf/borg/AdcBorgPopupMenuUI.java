/*
 * Basic popup menu UI whose paint fills an opaque popup's background as a rounded rectangle,
 * leaving the corners unpainted.
 */
package com.renlalio.apps.plaf.borg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

public class AdcBorgPopupMenuUI extends BasicPopupMenuUI
{
	public static ComponentUI createUI(JComponent c)
	{
		return new AdcBorgPopupMenuUI();
	}

	@Override
	public void paint(Graphics g, JComponent c)
	{
		Dimension size = c.getSize();
		Color color = c.getBackground();
		Color oldC = g.getColor();
		if (c.isOpaque())
		{
			g.setColor(color);
			// A non-opaque popup gets nothing painted; the color is restored either way.
			g.fillRoundRect(0, 0, size.width,size.height, 20,20);
		}
		g.setColor(oldC);
	}

}
