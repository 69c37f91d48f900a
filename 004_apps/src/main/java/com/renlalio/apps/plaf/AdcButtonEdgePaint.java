/*
 * Hands each fill an AdcButtonEdgeContext built from a stored inner rectangle and two colors, and
 * reports opacity from those colors' alpha.
 */
package com.renlalio.apps.plaf;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public class AdcButtonEdgePaint implements Paint {
	protected Rectangle2D mInnerShape;
	protected Point2D mPoint1, mPoint2;
	protected Color mMainColor,mHighlight;

	public AdcButtonEdgePaint(Rectangle2D inner, Color ic, Color hc) {

		mInnerShape = inner;
		mMainColor = ic;
		mHighlight = hc;

	}

	
	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds,
			Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
		// Only the rectangle's corner goes through xform; width and height are passed on unscaled.
		Point2D rectPt = xform.transform(new Point2D.Double(mInnerShape.getX(),
				mInnerShape.getY()), null);
		Rectangle2D transRect = new Rectangle2D.Double(rectPt.getX(), rectPt
				.getY(), mInnerShape.getWidth(), mInnerShape.getHeight());
		return new AdcButtonEdgeContext(transRect, mMainColor, mHighlight);
	}

	
	public int getTransparency() {
		int a1 = mMainColor.getAlpha();
		int a2 = mHighlight.getAlpha();
		// Both alphas lie in 0 to 255, so their AND is 0xff only when both are fully opaque.
		return (((a1 & a2) == 0xff) ? OPAQUE : TRANSLUCENT);
	}
}
