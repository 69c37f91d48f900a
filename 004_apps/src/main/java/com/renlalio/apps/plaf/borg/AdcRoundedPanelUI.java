/*
 * Paints panels as a rounded rectangle of their background color inside the border's insets. The
 * arc size comes from an AdcRoundedBorder when the panel has one, and is 1 otherwise. Non-opaque
 * panels get nothing painted.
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
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.basic.BasicPanelUI;

/**
AdcRoundedPanel UI Class
*/

public class AdcRoundedPanelUI extends BasicPanelUI
{
	/**
	 * One shared instance serves every panel, which works because paint keeps no per-component
	 * state.
	 */
	private static PanelUI sPanelUI = new AdcRoundedPanelUI();

	/**
	Returns the shared instance of this class
	*/
	public static ComponentUI createUI( JComponent c )
	{
		return sPanelUI;
	}
	
	/**
	Fills the area inside the insets with a rounded rectangle in the background color
	*/
	public void paint( Graphics g, JComponent c )
	{
		if ( c.isOpaque() )
		{
			// The arc stays 1 unless the border is an AdcRoundedBorder; that cast is reached only
			// inside the LineBorder check, so the border must also be a LineBorder.
			int arc = 1;
			int thickness = 1;
			
			Border b = c.getBorder();
			
			if ( b != null && b instanceof LineBorder )
			{
				thickness = ( ( LineBorder ) b ).getThickness();
				
				if ( b instanceof AdcRoundedBorder )
				{
					arc = ( ( AdcRoundedBorder ) b ).getArc();
				}
			}
			
			// clearRect fills the whole component with the Graphics background color, so the
			// corners outside the arc show that color instead of earlier content.
			g.clearRect( 0, 0, c.getWidth(), c.getHeight() );
			Color oldColor = g.getColor();
			
			g.setColor( c.getBackground() );
			
			Insets insets = c.getInsets();
			c.getLocation( null );
			
			// For a 100x50 panel with 2-pixel insets on every side, this fills from (2,2) with
			// size 96x46.
			g.fillRoundRect( insets.left, insets.top,
					c.getWidth() - ( insets.left + insets.right ),
					c.getHeight() - ( insets.top + insets.bottom ),
					arc, arc );
			
			// Restores the caller's color so later painting with this Graphics is unaffected.
			g.setColor( oldColor );
		}

	}
}
