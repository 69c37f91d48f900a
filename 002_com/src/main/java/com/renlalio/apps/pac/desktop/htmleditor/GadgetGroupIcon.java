/*
 * Paints a group badge: the group image with the gadget's group id drawn over it in a 9-point
 * font. The icon's reported size is the image's size.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.GadgetBase;
import unnamed.ResourceLoader;

public class GadgetGroupIcon implements Icon {

	private ImageIcon groupIcon = new ImageIcon(
			ResourceLoader
					.loadImageResource("apps/images/htmleditor/icons/group.png"));

	private Font font = new Font("SansSerif", Font.PLAIN, 9);

	private GadgetBase gadget = null;

	public GadgetGroupIcon(GadgetBase gadget) {
		this.gadget = gadget;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		String str = "" + gadget.getGadgetData().getGadgetGroupId();

		g.translate(x, y);

		g.setColor(Color.BLACK);

		groupIcon.paintIcon(c, g, 0, 0);

		Font prevFont = g.getFont();

		g.setFont(font);

		// One-character ids start at x 5 and longer ones at x 3. The baseline 11 is relative to
		// the translated origin.
		g.drawString(str, (str.length() == 1 ? 5 : 3), 11);

		// Restores the caller's font and origin on the shared Graphics.
		g.setFont(prevFont);

		g.translate(-x, -y);

	}

	@Override
	public int getIconWidth() {
		return groupIcon.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		return groupIcon.getIconHeight();
	}

}
