/*
 * Draws a scroll bar arrow button: a background, then a filled and outlined triangle pointing in
 * the button's direction. The triangle is computed from the current size, with a 2-pixel margin on
 * each side. When the button is not free-standing, some directions first shift the drawing by one
 * pixel and then shift it back. The width and flag come from the scroll bar UI that creates the
 * button.
 */
package com.renlalio.apps.plaf.borg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
Adc Borg Scroll Button Class
*/

public class AdcBorgScrollButton extends BasicArrowButton
{
	private static Color shadowColor;
	private static Color highlightColor;

	/**
	 * Set from the constructor argument. When false, paint shifts the arrow by one pixel in some
	 * directions before drawing it.
	 */
	private boolean	 isFreeStanding = false;
	private int		 buttonWidth;
	
	/**
    Get a standard jscrollbutton
	@param direction   the direction to point the arrows
	@param width       the scrollpane's width
	@param freeStanding  is it a free standing scrollbar or part of a larger component
	*/
	public AdcBorgScrollButton( int direction, int width, boolean freeStanding )
	{
		super( direction );
		shadowColor = UIManager.getColor( "ScrollBar.darkShadow" );
		highlightColor = UIManager.getColor( "ScrollBar.highlight" );
		buttonWidth = width;
		isFreeStanding = freeStanding;
	}
	
	/**
    Here's the default size of the button
	@return   The PreferredSize value
	*/
	public Dimension getPreferredSize()
	{
		// Returns a fixed 12x12 size, independent of the width passed to the constructor.
		return new Dimension( 12, 12 );
	}
	
	/**
    Draws the button
	*/
	public void paint( Graphics g )
	{
		boolean isLeftToRight = PlafUtils.isLeftToRight2(this);
		// The enabled state is read from the parent (the scroll bar), not from the button, so the
		// button must already have a parent when it paints. When disabled, the arrow uses Metal's
		// disabled control color.
		boolean isEnabled = this.getParent().isEnabled();
		Color highlight = isEnabled ? new Color(51, 204, 255) : MetalLookAndFeel.getControlDisabled();
		boolean isPressed = this.getModel().isPressed();
		int width = this.getWidth();
		int height = this.getHeight();
		int w = width;
		int h = height;
		// The arrow box is 4 pixels smaller than the button, so (w - arrowWidth) / 2 gives a
		// 2-pixel margin on each side; a 12x12 button has an 8x8 arrow box.
		int arrowHeight = height - 4;
		int arrowWidth = width - 4;
		
		// A pressed button is filled with Metal's control shadow color, otherwise with its own
		// background, and the arrow is drawn over that fill.
		if ( isPressed )
		{
			g.setColor( MetalLookAndFeel.getControlShadow() );
		}
		else
		{
			g.setColor( this.getBackground() );
		}
		
		g.fillRect( 0, 0, width, height );
		
		if ( this.getDirection() == NORTH )
		{
			// When not free-standing, the north arrow is drawn one pixel higher, and also one
			// pixel further left in right-to-left.
			if ( ! isFreeStanding )
			{
				height++;
				g.translate( 0, -1 );
				
				if ( isLeftToRight )
				{
					width += 2;
				}
				else
				{
					width++;
					g.translate( -1, 0 );
				}
			}
			
			// For a 12x12 button the vertices are (6,2), (10,10) and (2,10): apex at top centre,
			// base along the bottom margin.
			int[] arrowx = {w / 2, w - (w - arrowWidth) / 2,  (w - arrowWidth ) / 2};
			int[] arrowy = {( h - arrowHeight ) / 2, h - (h - arrowHeight) / 2, h - (h - arrowHeight) / 2};
			Polygon triangle = new Polygon( arrowx, arrowy, 3 );
			Graphics2D g2d = (Graphics2D)g;
			// Fills with the highlight color, then outlines the same triangle in a darker shade of
			// it.
			g.setColor(highlight);
			g2d.fill(triangle);
			g.setColor(highlight.darker());
			g2d.draw(triangle);
			
			// Reverses the translations above so the Graphics is left as it was received.
			if ( ! isFreeStanding )
			{
				height--;
				g.translate( 0, 1 );
				if ( isLeftToRight )
				{
					width -= 2;
				}
				else
				{
					width--;
					g.translate( 1, 0 );
				}
			}
		}
		else if ( this.getDirection() == SOUTH )
		{
			// For south, the only shift is one pixel left, and only in right-to-left.
			if ( ! isFreeStanding )
			{
				height++;
				if ( isLeftToRight )
				{
					width += 2;
				}
				else
				{
					width++;
					g.translate( -1, 0 );
				}
			}

			int[] arrowx = {w / 2, w - (w - arrowWidth) / 2, (w - arrowWidth) / 2};
			// For a 12x12 button the vertices are (6,10), (10,2) and (2,2), with the apex at
			// bottom centre.
			int[] arrowy = {h - (h - arrowHeight ) / 2, (h - arrowHeight) / 2, (h - arrowHeight )  / 2};
			Polygon triangle = new Polygon( arrowx, arrowy, 3 );
			Graphics2D g2d = (Graphics2D)g;
			g.setColor(highlight);
			g2d.fill(triangle);
			g.setColor(highlight.darker());
			g2d.draw(triangle);

			if ( ! isFreeStanding )
			{
				height--;
				if ( isLeftToRight )
				{
					width -= 2;
				}
				else
				{
					width--;
					g.translate( 1, 0 );
				}
			}
		}
		else if ( this.getDirection() == EAST )
		{
			// East applies no translation, so the arrow stays where the vertices put it.
			if ( ! isFreeStanding )
			{
				height += 2;
				width++;
			}

			// For a 12x12 button the vertices are (2,2), (10,6) and (2,10), with the apex at the
			// right middle.
			int[] arrowx = {( w - arrowWidth) / 2, w - (w - arrowWidth) / 2,  (w - arrowWidth ) / 2};
			int[] arrowy = {( h - arrowHeight) / 2, h / 2,  h - (h - arrowHeight) / 2};
			Polygon triangle = new Polygon( arrowx, arrowy, 3 );
			Graphics2D g2d = (Graphics2D)g;
			g.setColor(highlight);
			g2d.fill(triangle);
			g.setColor(highlight.darker());
			g2d.draw(triangle);

			if ( ! isFreeStanding )
			{
				height -= 2;
				width--;
			}
		}
		else if ( this.getDirection() == WEST )
		{
			// West shifts the arrow one pixel left when not free-standing, whatever the text
			// direction.
			if ( ! isFreeStanding )
			{
				height += 2;
				width++;
				g.translate( -1, 0 );
			}

			// For a 12x12 button the vertices are (2,6), (10,2) and (10,10), with the apex at the
			// left middle.
			int[] arrowx = {( w - arrowWidth ) / 2, w - (w - arrowWidth) / 2,  w - (w - arrowWidth ) / 2};
			int[] arrowy = {h / 2, (h - arrowHeight) / 2,  h - (h - arrowHeight) / 2};
			Polygon triangle = new Polygon( arrowx, arrowy, 3 );
			Graphics2D g2d = (Graphics2D)g;
			g.setColor(highlight);
			g2d.fill(triangle);
			g.setColor(highlight.darker());
			g2d.draw(triangle);

			if ( ! isFreeStanding )
			{
				height -= 2;
				width--;
				g.translate( 1, 0 );
			}
		}
	}
}
