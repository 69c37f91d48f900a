package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon that is simply a solid color.
 *
 */
public class ColorIcon implements Icon
{
	private Color color;
	
	/**
	 * Instantiate a new ColorIcon.
	 * @param c The color.
	 */
	protected ColorIcon(Color c)
	{
		color = c;	
	}

	/**
	 * (Re)paint the icon.
	 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
	 */
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		g.setColor(color);
		// The fill covers exactly the 10x10 icon area.
		g.fillRect(x,  y, this.getIconWidth(), this.getIconHeight());
		g.setColor(Color.black);
		// drawRect spans width+1 by height+1 pixels, so one is subtracted to keep the outline
		// within the fill on the right and bottom.
		g.drawRect(x,  y, this.getIconWidth() - 1, this.getIconHeight() - 1);
	}


	/** 
	 * Get icon width.
	 * @see javax.swing.Icon#getIconWidth()
	 */
	@Override
	public int getIconWidth()
	{
		// The size is fixed at 10x10 whatever the color.
		return 10;
	}


	/**
	 * Get icon height.
	 * @see javax.swing.Icon#getIconHeight()
	 */
	@Override
	public int getIconHeight()
	{
		return 10;
	}
	
	/**
	 * Set color
	 * @param c
	 */
	protected void setColor(Color c)
	{
		color = c;
	}
	
	protected Color getColor()
	{
		return color;
	}
}
