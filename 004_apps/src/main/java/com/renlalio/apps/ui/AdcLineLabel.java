package com.renlalio.apps.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * The AdcLineLabel is just like a regular JLabel but allows you to specify the
 * angle of a line to put through it.
 */
public class AdcLineLabel extends JLabel {

	/**
	 * Draws a vertical line.
	 */
	public static final int VERTICAL = 0;

	/**
	 * Draws a horizontal line.
	 */
	public static final int HORIZONTAL = 1;

	private Color mColor = Color.black;
	/**
	 * Angle in radians, from 0 (horizontal) to π/2 (vertical). The double constructor keeps it in
	 * [0, π).
	 */
	private double mAngle = 0.0;

	/**
	 * Creates a horizontal line in the Label;
	 */
	public AdcLineLabel() {
		super();
	}
	
	/**
	 * Creates a horizontal line in the Label of the specified color;
	 * 
	 * @param color
	 */
	public AdcLineLabel(Color color) {
		super();
		mColor = color;
	}

	/**
	 * Creates a JLabel instance with the specified image. The label is
	 * centered vertically and horizontally in its display area.
	 * 
	 * @param image
	 *            the Icon image to display
	 */
	public AdcLineLabel(Icon image) {
		super(image);
	}

	/**
	 * Creates a JLabel instance with the specified image and horizontal
	 * alignment. The label is centered vertically in its display area.
	 * 
	 * @param image
	 *            the Icon image to display
	 * @param horizontalAlignment
	 *            an integer specifying the horizontal alignment, one of the
	 *            following constants defined in SwingConstants: LEFT CENTER
	 *            RIGHT LEADING TRAILING
	 */
	public AdcLineLabel(Icon image, int horizontalAlignment) {
		super(image, horizontalAlignment);
	}

	/**
	 * Creates a JLabel with the specified text. The label is aligned against
	 * the leading edge of its display area.
	 * 
	 * @param text
	 *            the text to be displayed by the label
	 */
	public AdcLineLabel(String text) {
		super(text);
	}

	/**
	 * Creates a JLabel instance with the specified text, image, and horizontal
	 * alignment. The label is centered vertically in its display area. The text
	 * is on the trailing edge of the image.
	 * 
	 * @param text
	 *            the text to be displayed by the label
	 * @param image
	 *            the Icon image to be displayed by the label
	 * @param horizontalAlignment
	 *            an integer specifying the horizontal alignment, one of the
	 *            following constants defined in SwingConstants: LEFT CENTER
	 *            RIGHT LEADING TRAILING
	 */
	public AdcLineLabel(String text, Icon image, int horizontalAlignment) {
		super(text, image, horizontalAlignment);
	}

	/**
	 * Creates a JLabel instance with the specified text and horizontal
	 * alignment. The label is centered vertically in its display area.
	 * 
	 * @param text
	 *            the text to be displayed by the label
	 * @param horizontalAlignment
	 *            an integer specifying the horizontal alignment, one of the
	 *            following constants defined in SwingConstants: LEFT CENTER
	 *            RIGHT LEADING TRAILING
	 */
	public AdcLineLabel(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
	}

	/**
	 * Creates a line in the Label oriented according to Style.
	 * 
	 * @param style The style of the line.
	 */
	public AdcLineLabel(int style) {
		// Any style other than VERTICAL leaves the angle at 0, a horizontal line.
		if (style == VERTICAL) 	
			mAngle = Math.PI / 2.0;
	}
	
	/**
	 * Creates a line in the Label at given angle.
	 * 
	 * @param radianAngle The radian angle for the line.
	 */
	public AdcLineLabel(double radianAngle) {
		// A line at θ and at θ+π is the same line, so inputs from -2π up to 2π are brought into
		// [0, π). Example: -π/4 becomes 7π/4, then 3π/4.
		if (radianAngle < 0.0)
			radianAngle += Math.PI * 2.0;
		if (radianAngle >= Math.PI)
			radianAngle -= Math.PI;	
		mAngle = radianAngle;
	}
	
	/**
	 * Creates a line in the Label drawn in given style of the specified color;
	 * 
	 * @param style The style of the line.
	 * @param color
	 */
	public AdcLineLabel(int style, Color color) {
		this(style);
		mColor = color;
	}
	
	/**
	 * Creates a line in the Label drawn at given angle of the specified color;
	 * 
	 * @param radianAngle The radian angle for the line.
	 * @param color
	 */
	public AdcLineLabel(double radianAngle, Color color) {
		this(radianAngle);
		mColor = color;
	}
	
	/**
	 * Draw the line thru the midpoint of the label;
	 */
	protected void paintComponent(Graphics gc) {
		Dimension size = getSize();
		double halfWidth  = (double)size.width  / 2.0;
		double halfHeight = (double)size.height / 2.0;
		// Angle from the center to a corner. Example: a 100x50 label gives atan(25/50) ≈ 0.464
		// rad. A zero width gives an infinite ratio and π/2, not an exception.
		double diagAngle = Math.atan(halfHeight / halfWidth);
		int longCoord;
		Point p1, p2;
		
		// Screen y grows downward, so giving the left point +longCoord makes a positive angle rise
		// to the right. Example: 100x50 at π/8 gives longCoord 20 and a line from (-50,20) to
		// (50,-20).
		if (mAngle <= diagAngle) {  // Hit left and right sides.
			longCoord = (int)(halfWidth * Math.tan(mAngle));
			p1 = new Point(-(int)halfWidth,  longCoord);
			p2 = new Point( (int)halfWidth, -longCoord);
		}
		else {  // Hit top and bottom.
			// tan(π/2) is not usable here, so an exactly vertical line gets a zero horizontal
			// offset.
			if (mAngle == Math.PI / 2.0)
				longCoord = 0;
			else
				longCoord = (int)(halfHeight / Math.tan(mAngle));
			p1 = new Point(-longCoord,  (int)halfHeight);
			p2 = new Point( longCoord, -(int)halfHeight);
		}
		
		Color oldColor = gc.getColor();
		gc.setColor(mColor);
		// Endpoints are relative to the label center. The origin is moved back before super
		// paints, so text and icon draw at normal coordinates on top of the line.
		gc.translate((int)halfWidth, (int)halfHeight);
		gc.drawLine(p1.x, p1.y, p2.x, p2.y);
		gc.setColor(oldColor);
		gc.translate(-(int)halfWidth, -(int)halfHeight);
		super.paintComponent(gc);
	}
}
