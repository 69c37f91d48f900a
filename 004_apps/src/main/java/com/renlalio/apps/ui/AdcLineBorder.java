package com.renlalio.apps.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.border.LineBorder;

/**
 * The LineBorder class is extended to create a border that can apply a Stroke which can change to a dotted, dashed line for example
 */
public class AdcLineBorder extends LineBorder {

	/**
	 * Null unless the Stroke constructor was used. paintBorder then keeps whatever stroke the
	 * Graphics already has.
	 */
	protected Stroke mLineStroke;
	
	/**
	 * Creates a dashed Line
	 */
	public static Stroke CreateDashedLine() {
		// 4 pixels drawn, then 4 skipped, starting at phase 0, with a 1-pixel width and a miter
		// limit of 10.
		float dashes[] = new float[2];
		dashes[0] = 4.0f;
		dashes[1] = 4.0f;
		return new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, dashes, 0.0f);
	}

	
	/**
	 * Creates an AdcLineBorder with the specified color
	 * 
	 * @param color
	 *            the color for the border
	 */
	public AdcLineBorder(Color color) {
		super(color);
	}

	/**
	 * Creates a AdcLineBorder with the specified color and width
	 * 
	 * @param color
	 *            the color for the border
	 * @param thickness
	 *            the thickness of the border
	 */
	public AdcLineBorder(Color color, int thickness) {
		super(color, thickness);
	}

	/**
	 * Creates a AdcLineBorder with the specified color and width
	 * 
	 * @param color
	 *            the color to paint border with
	 * @param thickness
	 *            the thickness to draw the border with
	 * @param roundedCorners
	 *            specify whether border corners should be rounded
	 */
	public AdcLineBorder(Color color, int thickness, boolean roundedCorners) {
		super(color, thickness, roundedCorners);
	}

	/**
	 * Creates a AdcLineBorder with the specified color and stroke
	 * 
	 * @param color
	 *            the color to paint border with
	 * @param dotStroke
	 *            the Stroke to draw the border with
	 */
	public AdcLineBorder(Color color, Stroke dotStroke) {
		super(color);
		mLineStroke = dotStroke;
	}

	/**
	 * Paints the border for c.
	 * 
	 * @param c
	 *            the component for which this border is being painted
	 * @param g
	 *            the paint graphics
	 * @param x
	 *            the x position of the painted border
	 * @param y
	 *            the y position of the painted border
	 * @param width
	 *            the width of the painted border
	 * @param height
	 *            the height of the painted border
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color oldColor = g.getColor();
		// Color and stroke are saved so they can be restored afterwards, leaving later painting on
		// the same Graphics unaffected. The cast requires g to be a Graphics2D.
		Stroke oldStroke = ((Graphics2D)g).getStroke();

		g.setColor(lineColor);
		// Without a stroke the current one is kept
		if (mLineStroke != null) {
			((Graphics2D)g).setStroke(mLineStroke);
		}
		// drawRect covers width+1 by height+1 pixels, so the -1 keeps the right and bottom edges
		// inside the area. One rectangle is drawn whatever thickness or rounding was given.
		g.drawRect(x, y, width-1, height-1);

		((Graphics2D)g).setStroke(oldStroke);
		g.setColor(oldColor);
	}
}
