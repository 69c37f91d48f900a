package com.renlalio.apps.plaf.borg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.text.View;

/**
 * Label UI that lays the label out as if it were horizontal, then rotates the drawing a quarter
 * turn so the text runs top to bottom.
 */
public class AdcVerticalLabelUI extends MetalLabelUI
{
	/** An instance to easily reference the UI for this class. */
	static protected AdcVerticalLabelUI vertLabelUI = new AdcVerticalLabelUI();

	/**
	 * Creates a vertical uI for the given component
	 *
	 * @param	inComp	The component to make vertical.
	 * @return	The vertical ui instance.
	 */
	public static ComponentUI createUI (JComponent inComp)
	{
		// One shared instance serves every label, so the static rectangles used while painting are
		// shared by all labels too.
		return (vertLabelUI);
	}

	/**
	 * Returns the preferred dimension based on the default preferred size
	 *
	 * @param	inComp	The component
	 * @return	The dimension
	 */
	public Dimension getPreferredSize (JComponent inComp)
	{
		Dimension d = super.getPreferredSize (inComp);
		// The horizontal size is turned on its side, with 12 pixels added to the length. Example:
		// 60x16 horizontal becomes 16x72.
		Dimension vertD =  new Dimension (d.height, d.width + 12);
		return (vertD);
	}

	/**
	 * Returns the maximum dimension based on the default maximum size
	 *
	 * @param	inComp	The component
	 * @return	The dimension
	 */
	public Dimension getMaximumSize (JComponent inComp)
	{
		Dimension d = super.getMaximumSize (inComp);
		Dimension vertD =  new Dimension (d.height, d.width + 12);
		return (vertD);
	}

	/**
	 * Returns the minimum dimension based on the default minimum size
	 *
	 * @param	inComp	The component
	 * @return	The dimension
	 */
	public Dimension getMinimumSize (JComponent inComp)
	{
		Dimension d = super.getMinimumSize (inComp);
		Dimension vertD =  new Dimension (d.height, d.width + 12);
		return (vertD);
	}

	private static Rectangle	paintIconR		= new Rectangle();
	private static Rectangle	paintTextR		= new Rectangle();
	private static Rectangle	paintViewR		= new Rectangle();
	private static Insets		paintViewInsets	= new Insets(0, 0, 0, 0);

	/**
	 * Paints the component
	 *
	 * @param	inG		The graphic context to draw into
	 * @param	inComp	The component
	 */
	public void paint (Graphics inG, JComponent inComp)
	{
		inG.clipRect (0, 0, inComp.getWidth(), inComp.getHeight());

		JLabel		label = (JLabel) inComp;
		String		text = label.getText();
		Icon		icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();

		if ((icon == null) && (text == null))
			return;

		FontMetrics	fm = inG.getFontMetrics();
		Insets		insets = inComp.getInsets (paintViewInsets);

		paintViewR.x = insets.left;
		paintViewR.y = insets.top;
		// Width comes from the component height and height from its width, because layout is done
		// in unrotated coordinates.
		paintViewR.width = (inComp.getHeight() - (insets.left + insets.right));
		paintViewR.height = (inComp.getWidth() - (insets.top + insets.bottom));
		// The shared rectangles are reset so values left from a previous paint cannot leak into
		// this layout.
		paintIconR.x = paintIconR.y = paintIconR.width = paintIconR.height = 0;
		paintTextR.x = paintTextR.y = paintTextR.width = paintTextR.height = 0;
		String		clippedText = layoutCL (label, fm, text, icon, paintViewR, paintIconR, paintTextR);

		inComp.getLocation (null);

		// Rotation pivot built from the text rectangle. Example: x=4, y=2, height=14 gives a pivot
		// of (9, 11).
		int	t1 = paintTextR.y + (paintTextR.height / 2);
		int	t2 = paintTextR.x + (paintTextR.height / 2);

		inG.translate (t1, t2);
		inG.setColor (Color.black);

		((Graphics2D) inG).rotate (Math.PI / 2);
		inG.translate (-t1, -t2);

		// After the rotation the text rectangle's x and y are swapped so the text is drawn along
		// the rotated axis. The icon rectangle is not swapped.
		int	xTemp = paintTextR.x;

		paintTextR.x = paintTextR.y;
		paintTextR.y = xTemp;

		if (icon != null)
			icon.paintIcon (inComp, inG, paintIconR.x, paintIconR.y);

		if (text != null)
		{
			View		v = (View) inComp.getClientProperty (javax.swing.plaf.basic.BasicHTML.propertyKey);

			if (v != null)
				v.paint (inG, paintTextR);
			else
			{
				int	textX = paintTextR.x;
				int	textY = paintTextR.y + fm.getAscent();

				if (label.isEnabled())
					paintEnabledText (label, inG, clippedText, textX, textY);
				else
					paintDisabledText (label, inG, clippedText, textX, textY);
			}
		}
	}
}
