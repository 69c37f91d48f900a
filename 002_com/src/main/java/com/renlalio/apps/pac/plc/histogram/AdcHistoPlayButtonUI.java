/*
 * Paints the histogram play button by filling its whole area in the scheme's pale cyan, restoring
 * the caller's colour, and then letting MetalButtonUI draw the text and icon on top. createUI
 * returns a new instance for each component.
 */
package com.renlalio.apps.pac.plc.histogram;

import com.renlalio.apps.pac.ui.ColorScheme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalButtonUI;

public class AdcHistoPlayButtonUI extends MetalButtonUI {

	public static ComponentUI createUI(JComponent c) {
		return new AdcHistoPlayButtonUI();
	}

	public void paint(Graphics g, JComponent c) {

		Color saveColor = g.getColor();
		Dimension size = c.getSize();
		g.setColor(Color.black);

		Rectangle rectangle = new Rectangle(size);

		g.drawRect(0, 0, size.width, size.height);
		g.drawRect(2, 2, size.width - 4, size.height - 4);

		g.setColor(ColorScheme.paleCyan);
		g.fillRect(0, 0, size.width, size.height);

		g.setColor(saveColor);

		super.paint(g, c);
	}
}
