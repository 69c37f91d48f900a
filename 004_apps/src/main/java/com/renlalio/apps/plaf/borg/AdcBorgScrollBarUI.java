/*
 * Paints a scroll bar whose track and thumb are gradient-filled, and whose arrow buttons are
 * AdcBorgScrollButton instances. The constructor reads the bar width from UI defaults and sets the
 * free-standing flag, and both values are passed to each arrow button. BasicScrollBarUI calls the
 * create*Button methods while installing and calls paintTrack and paintThumb while painting. Both
 * paint methods translate the Graphics to the given bounds, may resize those bounds in place, and
 * undo both changes before returning.
 */
package com.renlalio.apps.plaf.borg;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

public class AdcBorgScrollBarUI extends BasicScrollBarUI
{

	/**
	 * Read once from the "ScrollBar.width" UI default in the constructor and passed to each arrow
	 * button, so later changes to that default do not reach an existing instance.
	 */
	private int		mScrollWidth;
        /**
         * When false, track and thumb paint over an enlarged area. In left-to-right that is 2
         * extra pixels across; in right-to-left it is 1 extra pixel plus a one-pixel shift left.
         * The same flag is passed to each button.
         */
        private boolean         mIsFreeStanding;

	/**
	constructor
	*/
	public AdcBorgScrollBarUI()
	{
		super();
		mScrollWidth = UIManager.getInt("ScrollBar.width");
                mIsFreeStanding = true;
	}

	/**
	Creates a new object of this class
	*/
	public static ComponentUI createUI( JComponent c )
	{
		return new AdcBorgScrollBarUI();
	}

	/**
	Creates the arrow button that decreases the scroll value
	*/
	protected JButton createDecreaseButton( int orientation )
	{
		// Both arrow buttons get the same width and free-standing flag, so they are built with the
		// same settings.
		decrButton = new AdcBorgScrollButton( orientation, mScrollWidth, mIsFreeStanding );
		return decrButton;
	}

	/**
	Creates the arrow button that increases the scroll value
	*/
	protected JButton createIncreaseButton( int orientation )
	{
		incrButton = new AdcBorgScrollButton( orientation, mScrollWidth, mIsFreeStanding );

		return incrButton;
	}

	/**
	Paints the track with a border and a gradient fill
	*/
	protected void paintTrack( Graphics g, JComponent c, Rectangle trackBounds )
	{
		// Translating to the track origin lets every drawing call below use 0-based coordinates,
		// and it must be balanced at the end because the same Graphics goes on to paint the rest
		// of the bar.
		g.translate(trackBounds.x, trackBounds.y);
                boolean leftToRight = PlafUtils.isLeftToRight2(c);
		if ( scrollbar.getOrientation() == JScrollBar.VERTICAL )
		{
			// trackBounds is the caller's Rectangle and is changed in place, so each widening and
			// shift here is mirrored by the restore after painting.
			if ( !mIsFreeStanding)
			{
				if ( ! leftToRight )
				{
					trackBounds.width++ ;
					g.translate(-1, 0);
				}
				else
				{
					trackBounds.width += 2 ;
				}
			}

			if( c.isEnabled() )
            {
				// The outline is drawn in a darker shade of trackColor, as four lines tracing x
				// 0..width-1 and y 0..height-1.
				g.setColor( trackColor.darker() );
				g.drawLine( 0, 0, 0, trackBounds.height - 1 );
				g.drawLine( trackBounds.width - 1, 0, trackBounds.width - 1, trackBounds.height - 1 );
				g.drawLine( 0, trackBounds.height - 1, trackBounds.width - 1, trackBounds.height - 1 );
				g.drawLine( 0, 0, trackBounds.width - 1, 0 );
				Color grad1 = trackColor;
				Color grad2 = trackColor.brighter();
				Graphics2D g2d = (Graphics2D)g;
				Paint oldPaint = g2d.getPaint();
				// The gradient runs across the track from trackColor at x=0 to its brighter shade
				// at x = width - 4 and is not cyclic, so pixels past that point stay the brighter
				// shade; a 16-pixel track ends the gradient at x=12.
				int mid = trackBounds.width - 4;
				GradientPaint newPaint = new GradientPaint( 0.0f,  0.0f, grad1, mid,  0.0f, grad2,  false);
				g2d.setPaint(newPaint);
				// Painted after the outline, the fill covers x 0..width-3 and y 0..height-2, so it
				// overpaints the left and top outline lines and leaves the right and bottom ones
				// visible.
				g.fillRect( 0, 0,  trackBounds.width - 2, trackBounds.height - 1 );
				// Restoring the previous Paint keeps the gradient from leaking into later drawing
				// with this Graphics.
				g2d.setPaint(oldPaint);

            }
            else
            {
                PlafUtils.drawShadowRect( g, 0, 0, trackBounds.width, trackBounds.height );
            }
			// Undoes the widening and shift from before painting, so the caller's trackBounds and
			// the translation come back unchanged.
			if ( ! mIsFreeStanding)
			{
				if ( ! leftToRight )
				{
					trackBounds.width-- ;
					g.translate(1, 0);
				}
				else
				{
					trackBounds.width -= 2 ;
				}
			}
		}
		else
		{
			// Horizontal bars only gain 2 pixels of height, with no shift, whatever the text
			// direction.
			if ( ! mIsFreeStanding)
			{
				trackBounds.height += 2 ;
			}

			if( c.isEnabled() )
            {
				// Unlike the vertical case, the outline here uses trackColor itself rather than a
				// darker shade.
				g.setColor( trackColor );
				g.drawLine( 0, 0, trackBounds.width - 1, 0 );
				g.drawLine( 0, 2, 0, trackBounds.height - 2 );
				g.drawLine( 0, trackBounds.height - 2, trackBounds.width - 1, trackBounds.height - 2 );
				g.drawLine( trackBounds.width - 1, 2, trackBounds.width - 1, trackBounds.height - 1 );
				Color grad1 = trackColor;
				Color grad2 = trackColor.brighter();
				Graphics2D g2d = (Graphics2D)g;
				Paint oldPaint = g2d.getPaint();
				// The gradient runs downward, ending at y = height - 4.
				int mid = trackBounds.height - 4;
				GradientPaint newPaint = new GradientPaint( 0.0f,  0.0f, grad1,  0.0f, mid, grad2,  false);
				g2d.setPaint(newPaint);
				g.fillRect( 0, 0, trackBounds.width - 2, trackBounds.height - 1 );
				g2d.setPaint(oldPaint);

            }
            else
            {
                PlafUtils.drawShadowRect( g, 0, 0, trackBounds.width, trackBounds.height );
            }

			if ( ! mIsFreeStanding)
			{
				trackBounds.height -= 2 ;
			}
		}
		// Only width and height were adjusted, so x and y are unchanged and this exactly undoes
		// the first translate.
		g.translate(-trackBounds.x, -trackBounds.y);
	}

	/**
	Paints the thumb with a gradient fill and an outline
	*/
	protected void paintThumb( Graphics g, JComponent c, Rectangle thumbBounds )
	{
		// A disabled bar gets no thumb painted at all, only the track from paintTrack.
		if ( ! c.isEnabled() )
		{
			return;
		}
		boolean leftToRight = PlafUtils.isLeftToRight2(c);
		g.translate(thumbBounds.x, thumbBounds.y);
		if ( scrollbar.getOrientation() == JScrollBar.VERTICAL )
		{
                        if ( ! mIsFreeStanding)
                        {
                                if ( ! leftToRight )
                                {
                                        thumbBounds.width++ ;
                                        g.translate(-1, 0);
                                }
                                else
                                {
                                        thumbBounds.width += 2 ;
                                }
                        }
                        Graphics2D g2d = (Graphics2D)g;
                        Paint oldPaint = g2d.getPaint();
                        // A fixed RGB color serves as both the gradient start and the outline
                        // color; the horizontal branch and the arrow buttons use the same value.
                        Color grad1 = new Color(51, 204, 255);
                        Color grad2 = Color.white;
                        int mid = thumbBounds.width - 2;
                        GradientPaint newPaint = new GradientPaint( 0.0f,  0.0f, grad1, mid,  0.0f, grad2,  false);
                        g2d.setPaint(newPaint);
                        g.fillRect( 0, 0,  thumbBounds.width - 2, thumbBounds.height - 1 );
                        g2d.setPaint(oldPaint);
                        g.setColor(grad1);
                        // drawRect with width-2 and height-1 outlines x 0..width-2 and y
                        // 0..height-1, one column wider than the fill. For a 16x40 thumb that is
                        // 0..14 by 0..39, leaving the last column unpainted.
                        g.drawRect( 0, 0,  thumbBounds.width - 2, thumbBounds.height - 1 );

			if ( ! mIsFreeStanding)
			{
				if ( ! leftToRight )
				{
					thumbBounds.width-- ;
					g.translate(1, 0);
				}
				else
				{
					thumbBounds.width -= 2 ;
				}
			}
		}
		else
		{
			if ( ! mIsFreeStanding)
			{
				thumbBounds.height += 2 ;
			}

			Graphics2D g2d = (Graphics2D)g;
			Paint oldPaint = g2d.getPaint();
			Color grad1 = new Color(51, 204, 255);
			Color grad2 = Color.white;
			// Horizontal thumbs shade top to bottom, ending the gradient at height - 2.
			int mid = thumbBounds.height - 2;
			GradientPaint newPaint = new GradientPaint( 0.0f,  0.0f, grad1,  0, mid, grad2,  false);
			g2d.setPaint(newPaint);
			// Fill and outline here use width-1 and height-2, so the unpainted margin is the
			// bottom row rather than the right column.
			g.fillRect( 0, 0, thumbBounds.width - 1, thumbBounds.height - 2 );
			g2d.setPaint(oldPaint);
			g.setColor(grad1);
			g.drawRect( 0, 0, thumbBounds.width - 1, thumbBounds.height - 2 );
			if (! mIsFreeStanding)
			{
				thumbBounds.height -= 2 ;
			}
		}
		// Restores the Graphics translation, so the Graphics is left as it was received.
		g.translate(-thumbBounds.x, -thumbBounds.y);
	}
}
