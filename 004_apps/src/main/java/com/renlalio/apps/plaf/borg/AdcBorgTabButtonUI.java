/*
 * Paints toggle buttons as tabs with a horizontal gradient and an inset frame. paint lays out the
 * icon and text, draws the background for opaque buttons, and calls paintButtonPressed when the
 * button is armed and pressed or is selected. It then draws the icon and the text on top. UI
 * defaults are looked up under the "TabButton." prefix.
 */
package com.renlalio.apps.plaf.borg;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToggleButtonUI;
import javax.swing.text.View;

/**
Adc Borg TabButton Class
*/

public class AdcBorgTabButtonUI extends MetalToggleButtonUI
{
	/**
	 * BasicButtonUI builds the UI default keys for colors, font and border from this prefix, so
	 * these buttons read "TabButton." entries rather than "ToggleButton." ones.
	 */
	private static final String	sPropertyPrefix = "TabButton.";
 
	/**
	Creates a new object of this class
	*/
	public static ComponentUI createUI( JComponent c )
	{
		return new AdcBorgTabButtonUI();
	}

	/**
	Gets the PropertyPrefix attribute of the AdcBorgTabButtonUI object
	@return The PropertyPrefix value
	*/
	protected String getPropertyPrefix()
	{
		return sPropertyPrefix;
	}

	/**
	Paints the tab button with a gradient background, frame, icon and text
	*/
	public void paint( Graphics gc , JComponent c )
	{
		AbstractButton      b = (AbstractButton) c;
		ButtonModel         model = b.getModel(); 
		Dimension           size = b.getSize(); 
		FontMetrics          fm = gc.getFontMetrics(); 
		Insets              i = c.getInsets(); 
		Rectangle        viewRect = new Rectangle( size ); 
		viewRect.x += i.left; 
		viewRect.y += i.top; 
		// Subtracting the right inset plus the already-applied left inset (the same for bottom and
		// top) leaves the area inside the insets; an 80-wide button with 3-pixel insets gets x=3
		// and width 74.
		viewRect.width -= ( i.right + viewRect.x ); 
		viewRect.height -= ( i.bottom + viewRect.y ); 
		Rectangle    iconRect = new Rectangle(); 
		Rectangle        textRect = new Rectangle(); 
		Font                f = c.getFont();

		gc.setFont( f );

				// layout the text and icon
		String text = SwingUtilities.layoutCompoundLabel(c, fm, b.getText(), b.getIcon(), b.getVerticalAlignment(), b.getHorizontalAlignment(), b.getVerticalTextPosition(), b.getHorizontalTextPosition(),viewRect, iconRect, textRect,b.getText() == null ? 0 : b.getIconTextGap()); 

				// fill background
		gc.setColor( b.getBackground() );
		// Only opaque buttons get a background. The parent's color fills the whole button first,
		// so the 2-pixel margin around the gradient shows the container.
		if ( c.isOpaque() )
		{
			Container cont = c.getParent();
			if ( cont != null )
			{
				gc.setColor( cont.getBackground() );
				gc.fillRect( 0, 0, size.width, size.height );
			}
			Color base = c.getBackground();
			Graphics2D gc2d = (Graphics2D)gc;
			Paint oldPaint = gc2d.getPaint();
			// The gradient runs left to right, from the button background at x=2 to its darker
			// shade at the right edge.
			GradientPaint newPaint = new GradientPaint( 2.0f,  2.0f, base,  size.width, 2.0f, base.darker(),  false);
			gc2d.setPaint(newPaint);
			gc2d.fillRect( 2, 2, size.width-4, size.height-4);
			gc2d.setColor( b.getForeground() );
			// For a 60x20 button, the fill covers x 2..57 and y 2..17, and the frame covers x
			// 4..55 and y 4..15. Each diagonal joins a fill corner to a frame corner, such as
			// (57,2) to (55,4).
			gc2d.drawRect( 4, 4, size.width-9, size.height-9);
			gc2d.drawLine( 2, 2, 4, 4 );
			gc2d.drawLine( size.width-3, 2, size.width-5, 4 );
			gc2d.drawLine( 2, size.height-3, 4, size.height-5 );
			gc2d.drawLine( size.width-3, size.height-3, size.width-5, size.height-5 );
			gc2d.setPaint(oldPaint);
		}

		// This runs after the normal background and before the icon and text, so the pressed look
		// replaces the background while the icon and text stay on top.
		if ( ( model.isArmed() && model.isPressed() ) || model.isSelected() )
			paintButtonPressed( gc, b );

				// paint icon
		if ( b.getIcon() != null ) 
			paintIcon( gc , b , iconRect ); 

				// paint the text 
		if ( ( text != null ) && ! text.equals( "" ) )
		{ 
			// An HTML View stored under the "html" client property by Swing's HTML rendering is
			// painted in place of plain text.
			View v = (View) c.getClientProperty( "html" ); 
			if ( v != null ) 
				v.paint( gc, textRect ); 
			else 
				paintText( gc , (JComponent)b , textRect , text ); 
		}

	}

	/**
	Paints the pressed state with a gradient background and an inner frame
	*/
	protected void paintButtonPressed( Graphics gc, AbstractButton b )
	{
		// Repaints only when the content area is filled. For 60x20, the fill covers x 2..56 and y
		// 2..16, and the frame covers x 3..56 and y 3..16, with no corner lines.
		if ( b.isContentAreaFilled() )
		{
			Dimension size = b.getSize();
			Container cont = b.getParent();
			if ( cont != null )
			{
				gc.setColor( cont.getBackground() );
				gc.fillRect( 0, 0, size.width, size.height );
			}
			Color base = b.getBackground();
			Graphics2D gc2d = (Graphics2D)gc;
			Paint oldPaint = gc2d.getPaint();
			GradientPaint newPaint = new GradientPaint( 2.0f,  2.0f, base,  size.width, 2.0f, base.darker(),  false);
			gc2d.setPaint(newPaint);
			gc2d.fillRect( 2, 2, size.width-5, size.height-5);
			gc2d.setColor( b.getForeground() );
			gc2d.drawRect( 3, 3, size.width-7, size.height-7);
			gc2d.setPaint(oldPaint);
		}
	}
}
