/*
 * Root pane delegate built on the Metal one, created once per root pane. Its paint fills opaque
 * root panes with a rounded rectangle in the background colour, inside the insets. The corner arc
 * comes from a RoundedLineBorder when one is set and is 1 otherwise. This paint does not call the
 * Metal painting.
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
import javax.swing.plaf.metal.MetalRootPaneUI;

public class AdcRoundedRootPanelUI extends MetalRootPaneUI {
	public AdcRoundedRootPanelUI() {
	}
	
	public static ComponentUI createUI(JComponent c) {
		return new AdcRoundedRootPanelUI();
	}
	
	public void paint(Graphics g, JComponent c) {
		if (c.isOpaque()) {
			int arcX = 1;
			int arcY = 1;
			Border b = c.getBorder();
			
			if (b != null && b instanceof LineBorder) {
				LineBorder lb = (LineBorder) b;
				int thickness = lb.getThickness();
				if (lb instanceof RoundedLineBorder) {
					arcX = ((RoundedLineBorder)lb).getArcRadius();
				}
			}
			// Clearing the whole area before the rounded fill resets the pixels left in the four
			// corners.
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
