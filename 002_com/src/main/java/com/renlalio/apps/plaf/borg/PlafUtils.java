package com.renlalio.apps.plaf.borg;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import javax.swing.plaf.metal.MetalLookAndFeel;

class PlafUtils {

	/**
	 * Draws a rectangle outline in the control shadow color.
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	static void drawShadowRect(Graphics g, int x, int y, int width, int height)
	{
	  // just a box
	  g.translate(x,y);
	  g.setColor(MetalLookAndFeel.getControlShadow());      
	  // drawRect covers width+1 by height+1 pixels, so subtracting 1 keeps the outline inside the
	  // given area.
	  g.drawRect(0, 0, width-1, height-1);
	  
	  // Restores the origin so the caller's coordinate system is unchanged.
	  g.translate( -x, -y);
	}
	
    static boolean isLeftToRight2(Component c) 
    {
        return c.getComponentOrientation().isLeftToRight();
    }	
    
    /**
     * Null colour gives null; alpha 255 returns the same instance; any other alpha builds a new
     * colour.
     */
    public static Color withAlpha( Color color, int alpha)
    {
    	Color newColor = color;
    	
    	if( color == null)
    		return null;
    	else if( alpha != 255)
    		newColor = new Color( color.getRed(), color.getGreen(), color.getBlue(), alpha);
    		
    		
    	return newColor;
    }

}
