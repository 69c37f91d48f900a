package com.renlalio.apps.plaf.borg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

/**
Adc Borg ToolBarSeparator Class
*/

public class AdcBorgToolBarSeparatorUI extends BasicToolBarSeparatorUI
{
	
	/**
	Creates a new object of this class
	*/
	public static ComponentUI createUI( JComponent c )
	{
		return new AdcBorgToolBarSeparatorUI();
	}
	
	/**
	Paints the separator as a highlight line followed by a shadow line
	*/
	public void paint( Graphics g, JComponent c )
	{
		Color temp = g.getColor();
		// Colours are read from the current look-and-feel defaults on every paint, so theme
		// changes apply without reinstalling.
		UIDefaults table = UIManager.getLookAndFeelDefaults();
		Color shadow = table.getColor( "ToolBar.shadow" );
		Color highlight = table.getColor( "ToolBar.highlight" );
		
		Dimension size = c.getSize();
		
		// In VERTICAL orientation the two lines run top to bottom.
		if ( ( ( JSeparator ) c ).getOrientation() == JSeparator.VERTICAL )
		{
			// Centres the line pair: width 10 puts them at x=4 and x=5.
			int x = ( size.width / 2 ) - 1;
			
			g.setColor( highlight );
			g.drawLine( x, 0, x, size.height - 0 );
			g.setColor( shadow );
			g.drawLine( x + 1, 0, x + 1, size.height - 0 );
		}
		else
		{
			int y = ( size.height / 2 ) - 1;
			
			g.setColor( highlight );
			g.drawLine( 1, y, size.width - 1, y );
			g.setColor( shadow );
			g.drawLine( 1, y + 1, size.width - 1, y + 1 );
		}
		// Restore the caller's colour.
		g.setColor( temp );
	}
}
