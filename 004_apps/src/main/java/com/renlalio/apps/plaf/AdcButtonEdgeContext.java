/*
 * Fills each requested tile with a color between a main and a highlight color, blended by how near
 * each pixel lies to the button's edges. The constructor turns a rectangle into four reference
 * lines and two corner points, and getRaster measures every pixel in device space against them, so
 * any tile can be asked for.
 */
package com.renlalio.apps.plaf;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class AdcButtonEdgeContext implements PaintContext {
	protected Color mMainColor, mHighlight;
	protected Line2D mTop, mBottom, mLeft, mRight;
	protected Point2D mTopLeft, mBotRight;

	public AdcButtonEdgeContext(Rectangle2D rect, Color main, Color highlight) {
		// Only each line's position and direction matter, since getRaster uses ptLineDist, which
		// measures to the infinite line; the top line sits one pixel below the rectangle's top.
		mTop = new Line2D.Double(rect.getX(), rect.getY() + 1, rect.getX()
				+ rect.getWidth(), rect.getY() + 1);
		mLeft = new Line2D.Double(rect.getX(), rect.getY(), rect.getX(),
				rect.getY() + rect.getHeight() / 8.0);
		mBottom = new Line2D.Double(rect.getX() + rect.getWidth() / 2.0, rect
				.getY()
				+ rect.getHeight(), rect.getX() + rect.getWidth(), rect.getY()
				+ rect.getHeight());
		mRight = new Line2D.Double(rect.getX() + rect.getWidth(), rect.getY()
				+ 7.0 * rect.getHeight() / 8.0, rect.getX() + rect.getWidth(),
				rect.getY() + rect.getHeight());

		mTopLeft = new Point2D.Double(rect.getX() + 5, rect.getY() + 5);
		mBotRight = new Point2D.Double(rect.getX() + rect.getWidth() - 6, rect
				.getY()
				+ rect.getHeight() - 3);

		mMainColor = main;
		mHighlight = highlight;
	}

	public void dispose() {
	}

	
	public ColorModel getColorModel() {
		return ColorModel.getRGBdefault();
	}

	
	public Raster getRaster(int x, int y, int w, int h) {
		// The tile is indexed from 0, but the distances use device coordinates x+i and y+j; the
		// default RGB model takes four samples per pixel in red, green, blue, alpha order,
		// matching the data layout.
		WritableRaster raster = getColorModel().createCompatibleWritableRaster(
				w, h);

		int middleWidth = x + w / 2;
		int[] data = new int[w * h * 4];
		int deltaRed = mHighlight.getRed() - mMainColor.getRed();
		int deltaGreen = mHighlight.getGreen() - mMainColor.getGreen();
		int deltaBlue = mHighlight.getBlue() - mMainColor.getBlue();
		int deltaAlpha = mHighlight.getAlpha() - mMainColor.getAlpha();
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				int base = (j * w + i) * 4;
				double ratio = 0;
				// this is making so many inplace evalutations
				Point2D point = new Point2D.Double(x + i, y + j);
				double tDist = mTop.ptLineDist(point);
				double lDist = mLeft.ptLineDist(point);
				double rDist = mRight.ptLineDist(point);
				double bDist = mBottom.ptLineDist(point);
				double tlDist = mTopLeft.distanceSq(point);
				double brDist = mBotRight.distanceSq(point);
				// Nearer the left, the top reading gains a highlight falling off with squared
				// distance to the top-left point; nearer the right, the bottom reading gains one
				// from the bottom-right point. For example, tDist 2 and tlDist 4 give 0.5 + 0.5 =
				// 1.0.
				if (lDist < rDist) {
					if (tDist < bDist) {
						ratio = ((tDist == 1.0) ? .8 : 1.0 / tDist);
						ratio += ((tlDist == 1) ? 1.0 : (2.0 / tlDist));

					} else {
						ratio = (bDist == 1.0) ? 1.0 : 1.0 / bDist;
					}
				} else {
					if (bDist < tDist) {
						ratio = ((bDist == 1.0) ? 1.0 : 1.0 / bDist);
						ratio += ((brDist == 1) ? 1.0 : (3.0 / (2.0 * brDist)));
					} else {
						ratio = ((tDist == 1.0) ? .8 : 1.0 / tDist);
					}

				}

				// Capping keeps every channel between the main and highlight values; a pixel
				// exactly on a line divides by zero, and the infinite ratio ends here as 1.
				if (ratio > 1.0)
					ratio = 1.0;
				data[base + 0] = (int) (mMainColor.getRed() + ratio * deltaRed);
				data[base + 1] = (int) (mMainColor.getGreen() + ratio
						* deltaGreen);
				data[base + 2] = (int) (mMainColor.getBlue() + ratio
						* deltaBlue);
				data[base + 3] = (int) (mMainColor.getAlpha() + ratio
						* deltaAlpha);
			}
		}
		raster.setPixels(0, 0, w, h, data);
		return raster;
	}
}
