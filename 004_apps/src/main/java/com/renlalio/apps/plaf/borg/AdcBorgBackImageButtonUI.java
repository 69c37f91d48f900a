/*
 * Metal button UI that paints an opaque button as its parent's background covered by the button's
 * background icon, drawn in place of the usual icon.
 */
package com.renlalio.apps.plaf.borg;

import com.renlalio.apps.ui.AdcBackImageButton;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalButtonUI;

public class AdcBorgBackImageButtonUI extends MetalButtonUI
{
	/**
	 * Basic button defaults are read from UI keys that begin with this prefix.
	 */
	private static final String sPropertyPrefix = "BackImage.";


	public static ComponentUI createUI(JComponent c)
	{
		return new AdcBorgBackImageButtonUI();
	}


	@Override
	protected String getPropertyPrefix()
	{
		return sPropertyPrefix;
	}

	private static Rectangle viewRect = new Rectangle();
    private static Rectangle textRect = new Rectangle();
    private static Rectangle iconRect = new Rectangle();
	@Override
    public void paintIcon(Graphics gc, JComponent comp, Rectangle rect)
    {
		// First the parent's background, then the background icon
		AbstractButton button = (AbstractButton) comp;
		// The component must be an AdcBackImageButton. The rect argument is ignored and the icon
		// is drawn at 0,0 over the fill, so transparent icon areas show the parent's color. A
		// non-opaque button gets no icon at all.
		if ( comp.isOpaque() )
		{
			Container parent = comp.getParent();
			Dimension size = comp.getSize();
			if ( parent != null )
			{
				gc.setColor(parent.getBackground());
				gc.fillRect(0,0,size.width,size.height);
			}
			Icon image = ((AdcBackImageButton) button).getBackgroundIcon();
			image.paintIcon( comp, gc, 0, 0 );
		}
    }

}
