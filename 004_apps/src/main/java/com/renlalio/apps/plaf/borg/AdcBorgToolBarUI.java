package com.renlalio.apps.plaf.borg;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolBarUI;

/**
Adc Borg ToolBar Class
*/

public class AdcBorgToolBarUI extends MetalToolBarUI
{
	/**
	Creates a new object of this class
	*/
	public static ComponentUI createUI( JComponent c )
	{
		return new AdcBorgToolBarUI();
	}

	/**
	 * Delegates to the Metal toolbar painting unchanged.
	 */
	public void paint( Graphics g, JComponent c )
	{
		super.paint( g, c );
	}

}
