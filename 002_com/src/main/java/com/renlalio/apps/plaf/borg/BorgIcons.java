/*
 * Holds two small Icon implementations. OffsetIcon paints another icon one pixel right and one
 * pixel down but reports that icon's size unchanged. ColorIcon fills a rectangle in a colour that
 * can be changed and outlines it in black.
 */
package com.renlalio.apps.plaf.borg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;

public class BorgIcons implements Serializable
{		
	private static final Dimension smallSize = new Dimension(10, 10);
	private static final Dimension largeSize = new Dimension(18, 18);

	public static class OffsetIcon implements Icon
	{
		private Icon delegate;
		public OffsetIcon(Icon delegate)
		{
			this.delegate = delegate;
		}

		/**
		 * Because the size is not enlarged, the delegate's last row and column land one pixel past
		 * the reported bounds.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			delegate.paintIcon(c, g, x + 1, y + 1);
		}
		public int getIconWidth() { return delegate.getIconWidth(); }
		public int getIconHeight() { return delegate.getIconHeight(); }
	}

	public static class ColorIcon implements Icon
	{
		private Color color;
		private int width;
		private int height;

		public ColorIcon(Color color, int width, int height)
		{
			this.color = color;
			this.width = width;
			this.height = height;
		}

		public void setColor(Color c)
		{
			color = c;
		}

		public Color getColor()
		{
			return color;
		}

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
	        int w = getIconWidth();
			int h = getIconHeight();
			g.setColor(color);
			g.fillRect(x, y, w, h);
			g.setColor(Color.black);
			// drawRect with w and h covers w + 1 by h + 1 pixels, so the black outline reaches one
			// pixel past the reported size on the right and at the bottom.
			g.drawRect(x, y, w, h);
		}
		public int getIconWidth() { return width; }
		public int getIconHeight() { return height; }
	}
}
