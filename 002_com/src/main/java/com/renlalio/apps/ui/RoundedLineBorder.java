/*
 * Paints a line border as thickness nested rounded rectangles, each inset one more pixel, then
 * restores the graphics colour. The one-argument constructor leaves arcRadius at 0.
 */
package com.renlalio.apps.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.LineBorder;

public class RoundedLineBorder extends LineBorder {

	private int arcRadius;

	public RoundedLineBorder(Color color) {
		super(color);
	}

	public RoundedLineBorder(Color color, int arcRadius) {
		super(color);
		this.arcRadius = arcRadius;
	}

	public int getArcRadius() {
		return arcRadius;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		Color oldColor = g.getColor();

		g.setColor(lineColor);

		// Thickness 2 and width 50 draw widths 49, then 47.
		for (int i = 0; i < getThickness(); i++) {
			g.drawRoundRect(x + i, y + i, w - i - i - 1, h - i - i - 1,
					arcRadius, arcRadius);
		}

		g.setColor(oldColor);
	}
}
