/*
 * Panel delegate whose createUI returns one static instance shared by every panel. It fills opaque
 * panels with a rounded rectangle in the background colour, inside the insets. A RoundedLineBorder
 * supplies the corner arc through its arc radius; any other border, or none, gives an arc of 1.
 * Non-opaque panels get no painting here.
 */
package com.renlalio.apps.plaf.borg;

import com.renlalio.apps.ui.RoundedLineBorder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class AdcRoundedPanelUI extends BasicPanelUI  
{
	private static PanelUI sharedUI = new AdcRoundedPanelUI();

	public AdcRoundedPanelUI() 
	{
	}

	public static ComponentUI createUI(JComponent c) 
	{
		return sharedUI;
	}

	public void paint(Graphics g, JComponent c) 
	{
		if (c.isOpaque()) 
		{
			int arcX = 1;
			int arcY = 1;
			Border b = c.getBorder();
			
			if (b != null && b instanceof LineBorder) 
			{
				LineBorder lb = (LineBorder) b;
				int thickness = lb.getThickness();
				if (lb instanceof RoundedLineBorder) 
				{
					arcX = ((RoundedLineBorder)lb).getArcRadius();
				}
			}
			// Clearing the full bounds first resets the corner pixels that lie outside the rounded
			// fill, so no earlier content stays there.
			g.clearRect(0, 0, c.getWidth(), c.getHeight());
			Color save = g.getColor();
			g.setColor(c.getBackground());
			Insets in = c.getInsets();
			c.getLocation(null);
			// the border's arc radius is used for both arc width and height
			g.fillRoundRect(in.left, in.top, 
					c.getWidth() - (in.left+in.right), 
					c.getHeight() - (in.top+in.bottom), arcX, arcX);
			g.setColor(save);
		}
	}
}
