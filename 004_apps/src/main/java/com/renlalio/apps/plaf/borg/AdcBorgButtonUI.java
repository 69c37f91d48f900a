/*
 * Metal button UI that draws opaque, non-white buttons as a dark rounded edge around a vertical
 * gradient body, then lets Metal paint the rest. Its overrides bold the text when selected or
 * pressed, darken the body while pressed and outline focus with a rounded rectangle.
 */
package com.renlalio.apps.plaf.borg;

import com.renlalio.apps.ui.AdcColors;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalButtonUI;

public class AdcBorgButtonUI extends MetalButtonUI
{

	
    public static ComponentUI createUI(JComponent c) 
    {
		return new AdcBorgButtonUI();
    }
    
    public void paint( Graphics gc, JComponent comp )
    {
    	// The background is compared by reference, so only the Color.white object itself skips the
    	// custom body.
    	if ( comp.isOpaque() && comp.getBackground() != Color.white )
    	{
    		Container parent = comp.getParent();
			Dimension size = comp.getSize();
			if ( parent != null )
			{
				gc.setColor(parent.getBackground());
				gc.fillRect(0,0,size.width,size.height);
			}
			Color base = comp.getBackground();
			Color c1,c2;
			c1 = base.brighter();
			c2 = AdcColors.Darker(base);
			// A disabled button's gradient ends at the base color instead of a darker shade.
			if (!comp.isEnabled())
			{
				c1 = AdcColors.Brighter(base);
				c2 = base;
			}
			
			Graphics2D gc2d = (Graphics2D) gc;
			Paint oldPaint = gc2d.getPaint();			
			// The rounded rectangle, inset 2 pixels, shows only at the sides, because the gradient
			// fill below is inset 4 pixels horizontally.
			gc2d.setColor(c2);
			// I'm going to draw a very rounded rect for the edge.
			gc2d.fillRoundRect(2, 2, size.width-4, size.height-4, 9, 18);
			// Cyclic gradient from c1 at y=1 to c2 at the bottom edge; the old paint is restored
			// so later drawing starts from the caller's paint.
			GradientPaint newPaint = new GradientPaint(1,1,c1,1,size.height,c2,true);
			gc2d.setPaint(newPaint);
			gc.fillRect(4, 2, size.width-8, size.height-4);
			gc2d.setPaint(oldPaint);
			
    	}
    	super.paint(gc,comp);
    }

    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text)
    {
		AbstractButton b = (AbstractButton)c;
		ButtonModel model = b.getModel();
		FontMetrics fm = g.getFontMetrics();
		int mnemIndex = b.getDisplayedMnemonicIndex();
		
		/* Draw the Text */
		if(model.isSelected() || model.isPressed())
		{
			Font oldFont = g.getFont();
		    g.setFont( oldFont.deriveFont( Font.BOLD ) );
		    g.setColor(AdcColors.GREY_10);
		    BasicGraphicsUtils.drawStringUnderlineCharAt(g,text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
		    g.setFont( oldFont );
		}
		else 
		{
		    if(model.isEnabled()) 
		    {
			/*============= real enabled ============ */
				g.setColor(b.getForeground());
		    	BasicGraphicsUtils.drawStringUnderlineCharAt(g,text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
		    } 
		    else 
		    {
			/*=========== disabled ===============*/
				g.setColor(getDisabledTextColor());
				BasicGraphicsUtils.drawStringUnderlineCharAt(g,text, mnemIndex, textRect.x, textRect.y + fm.getAscent());
		    }
		}
    }
    
    protected void paintButtonPressed(Graphics gc, AbstractButton b) 
    {
		// Same shape as paint with the body two shades darker; a white background instead gets the
		// Metal select color over the whole button.
		if ( b.isContentAreaFilled() ) 
		{
	    Dimension size = b.getSize();
		if ( b.getBackground() != Color.white )
		{
			Graphics2D gc2d = (Graphics2D) gc;
			Paint oldPaint = gc2d.getPaint();
			Color c1,c2;
	
			c1 = b.getBackground().darker();
			c2 = c1.darker();

			gc2d.setColor(c2);
			gc.fillRoundRect(2, 2, size.width-4, size.height-4, 9, 18);
			GradientPaint newPaint = new GradientPaint(1,1,c1,1,size.height,c2,true);
			gc2d.setPaint(newPaint);
			gc.fillRect(4, 2, size.width-8, size.height-4);
			gc2d.setPaint(oldPaint);
		}
		else
		{
			gc.setColor(getSelectColor()); 
			gc.fillRect(0, 0, size.width,size.height);
		}
		
		}
    }
    
    protected void paintFocus(Graphics gc, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect)
    {
		Rectangle focusRect = new Rectangle();
		String text = b.getText();
		boolean isIcon = b.getIcon() != null;
		
		// With no text and no icon the focus rectangle stays empty at 0,0. The outline starts one
		// pixel up and left: a text rect at 10,5 sized 40 by 12 gives 9,4 to 50,17.
		if(text == null || text.equals("")){
		    if(isIcon)
		    {
			focusRect.setBounds(iconRect);
		    }
		}else{
		    if(!isIcon)
		    {
			focusRect.setBounds(textRect);
		    }else{
			focusRect.setBounds(iconRect.union(textRect));
		    }
		}
		
		gc.setColor(getFocusColor());
		gc.drawRoundRect(focusRect.x-1, focusRect.y-1, focusRect.width+1, focusRect.height+1,8,8);    
    }

}
