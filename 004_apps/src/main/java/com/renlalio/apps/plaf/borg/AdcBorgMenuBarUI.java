/*
 * Basic menu bar UI with a per-component factory; its paint override only calls the Basic paint.
 */
package com.renlalio.apps.plaf.borg;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuBarUI;

public class AdcBorgMenuBarUI extends BasicMenuBarUI
{
	public static ComponentUI createUI(JComponent x)
	{
		return new AdcBorgMenuBarUI();
	}

	@Override
	public void paint(Graphics gc, JComponent c)
	{
		super.paint(gc, c);
		
	}

}
