/*
 * A Metal tool bar delegate, created once per tool bar, whose paint simply defers to the Metal
 * implementation.
 */
package com.renlalio.apps.plaf.borg;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolBarUI;

public class AdcBorgToolBarUI extends MetalToolBarUI 
{
	public static ComponentUI createUI(JComponent c)
	{
		return new AdcBorgToolBarUI();
	}

	public void paint(Graphics g, JComponent c)
	{
		 super.paint(g, c);
	}
}
