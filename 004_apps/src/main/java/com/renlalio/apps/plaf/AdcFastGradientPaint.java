package com.renlalio.apps.plaf;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * Gradient paint based on axis aligned (horizontal or vertical) linear
 * gradients. It only does the gradient in one dimension, which allows
 * a simpler and faster implementation than a general linear gradient.
 */
public class AdcFastGradientPaint implements Paint {
	/**
	 * The colours are kept as packed ARGB ints. Opacity tests the top byte of their AND, which is
	 * 0xff only if both alphas are 255.
	 */
	int startColor;
	int endColor;
	boolean isVertical;
	/**
	 * Both colours must be non-null. Only their ARGB values are kept, not the Color objects.
	 */
	public AdcFastGradientPaint(Color sc, Color ec, boolean isV) {
		startColor = sc.getRGB();
		endColor = ec.getRGB();
		isVertical = isV;
	}
	//Create and return a PaintContext used to
        //generate the gradient pixels.
	
	public synchronized PaintContext createContext(ColorModel cm, Rectangle r,
			Rectangle2D r2d, AffineTransform xform, RenderingHints hints) {
		//Create and return a PaintContext, passing
                //it the necessary state information.
		return new AdcFastGradientPaintContext(cm,r,startColor,endColor,isVertical);
	}

	//Return the degree of transparency for
                //this paint operation.

	public int getTransparency() {
		//Compute a transparency value from the alpha
                //values of the two colors
		return ((((startColor&endColor)>>24)&0xff) == 0xff) ? OPAQUE : TRANSLUCENT;
	}
}
