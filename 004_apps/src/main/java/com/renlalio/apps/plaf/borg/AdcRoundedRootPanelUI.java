/*
 * Paints root panes as a rounded rectangle of their background color inside the border's insets.
 * The arc comes from an AdcRoundedBorder when the root pane has one, and is 1 otherwise. paint
 * replaces the inherited MetalRootPaneUI painting, while the rest of that class's behavior is
 * kept.
 */
package com.renlalio.apps.plaf.borg;

import com.renlalio.apps.ui.AdcRoundedBorder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalRootPaneUI;

/**
AdcRoundedRootPanel UI Class
*/

public class AdcRoundedRootPanelUI extends MetalRootPaneUI
{
	
	/**
	Creates a new object of this class
	*/
	public static ComponentUI createUI( JComponent c )
	{
		// Unlike the shared panel UI, each root pane gets its own instance.
		return new AdcRoundedRootPanelUI();
	}
	
	/**
	Fills the area inside the insets with a rounded rectangle in the background color
	*/
	public void paint( Graphics g, JComponent c )
	{
		// The inherited paint is not called; non-opaque root panes get nothing painted here.
		if ( c.isOpaque() )
		{
			int arc = 1;
			int thickness = 1;
			
			Border b = c.getBorder();
			
			// The arc is read only from an AdcRoundedBorder that also passes the LineBorder check;
			// otherwise it stays 1.
			if ( b != null && b instanceof LineBorder )
			{
				thickness = ( ( LineBorder ) b ).getThickness();
				
				if ( b instanceof AdcRoundedBorder )
				{
					arc = ( ( AdcRoundedBorder ) b ).getArc();
				}
			}
			
			// clearRect fills the whole root pane with the Graphics background color first, so the
			// area outside the rounded corners shows that color.
			g.clearRect( 0, 0, c.getWidth(), c.getHeight() );
			Color oldColor = g.getColor();
			
			g.setColor( c.getBackground() );
			
			Insets insets = c.getInsets();
			c.getLocation( null );
			
			// The rounded fill stays inside the insets, leaving the border area to the border
			// itself.
			g.fillRoundRect( insets.left, insets.top,
					c.getWidth() - ( insets.left + insets.right ),
					c.getHeight() - ( insets.top + insets.bottom ),
					arc, arc );
			
			g.setColor( oldColor );
		}
	}
}
