/*
 * Paints an etched border with rounded corners. A rounded rectangle is drawn in one colour, then
 * lines and arcs one pixel inside it in the other; the colours swap between the lowered and raised
 * etch types.
 */
package com.renlalio.apps.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EtchedBorder;

public class RoundedEtchedBorder extends EtchedBorder {

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		g.translate(x, y);
		g.setColor((etchType == LOWERED) ? getShadowColor(c)
				: getHighlightColor(c));
		g.drawRoundRect(0, 0, w - 2, h - 2, 20, 20);
		g.setColor((etchType == LOWERED) ? getHighlightColor(c)
				: getShadowColor(c));
		g.drawLine(1, h - 13, 1, 11);
		g.drawLine(11, 1, w - 13, 1);
		g.drawArc(1, 1, 20, 20, 90, 90);
		g.drawArc(1, h - 23, 20, 20, 180, 75);
		g.drawLine(10, h - 1, w - 11, h - 1);
		g.drawLine(w - 1, h - 11, w - 1, 10);
		g.drawArc(w - 21, h - 21, 20, 20, 270, 90);
		g.drawArc(w - 20, 0, 19, 19, 0, 75);
		g.translate(-x, -y);
	}
}
