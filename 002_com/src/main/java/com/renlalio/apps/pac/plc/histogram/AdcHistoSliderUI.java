/*
 * Slider UI with a fixed 70×22 thumb and no focus outline. The thumb is painted by BasicSliderUI
 * and then overlaid in blue with a left-pointing triangle, two lines of 9-point text and a
 * right-pointing triangle.
 */
package com.renlalio.apps.pac.plc.histogram;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSliderUI;

public class AdcHistoSliderUI extends BasicSliderUI {

	public AdcHistoSliderUI(JSlider b) {
		super(b);
	}

	public static ComponentUI createUI(JComponent c) {
		return new AdcHistoSliderUI((JSlider) c);
	}

	protected Dimension getThumbSize() {
		return new Dimension(70, 22);
	}

	public void paintFocus(Graphics g) {
	}

	public void paintThumb(Graphics g) {
		super.paintThumb(g);

		Rectangle tb = thumbRect;
		final Color colorDark = Color.BLUE;
		Color colorSave = g.getColor();

		g.setColor(colorDark);

		// Drawing happens in thumb-local coordinates shifted 5 pixels down; the final translate
		// undoes this one and the later one, so g ends at its starting origin.
		g.translate(tb.x, tb.y + 5);

		// top arrow and text
		int w = 8;
		int h = 8;
		int x = 2;
		int y = 2;

		// The tip is at (2, 6) and the base runs from (10, 2) to (10, 10), so the triangle points
		// left.
		Polygon polygon = new Polygon(new int[] {x, x + w, x + w}, new int[] {y + h / 2, y, y + h}, 3);

		Graphics2D g2 = (Graphics2D)g;
		g.setColor(colorDark);
		g2.fill(polygon);
		g.setColor(colorDark.darker());
		g2.draw(polygon);

		Font saveFont = g.getFont();
		g.setFont(saveFont.deriveFont(9.0f));
		g.drawString("Amplitude", 14, 4);
		g.drawString("Marker", 20, 13);
		g.setFont(saveFont);

		// With w 8 and x 2 this shifts by the thumb width minus 14, which is 56 for the 70-pixel
		// thumb, so the right triangle covers x 58 to 66.
		g.translate(tb.width - w - 3 * x, 0);

		polygon = new Polygon(new int[] {x, x + w, x}, new int[] {y, y + h / 2, y + h}, 3);

		g2 = (Graphics2D)g;
		g.setColor(colorDark);
		g2.fill(polygon);
		g.setColor(colorDark.darker());
		g2.draw(polygon);

		g.setColor(colorSave);

		g.translate(-tb.x - tb.width + w + 3 * x, -tb.y - 5);

	}
}
