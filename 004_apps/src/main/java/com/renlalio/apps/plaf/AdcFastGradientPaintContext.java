package com.renlalio.apps.plaf;

import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Paint context of AdcFastGradientPaint: a linear gradient from startColor at the top (vertical)
 * or left (horizontal) edge of the device bounds to endColor at the opposite edge. Each row or
 * column has one colour, so one line of pixels is computed and repeated.
 */
class AdcFastGradientPaintContext implements PaintContext {
	private static final ColorModel ARGB = new DirectColorModel(32, 0x00ff0000, 0x0000ff00, 0x000000ff, 0xff000000);

	private final Rectangle bounds;
	private final int startColor;
	private final int endColor;
	private final boolean isVertical;

	AdcFastGradientPaintContext(ColorModel cm, Rectangle r, int startColor, int endColor, boolean isVertical) {
		this.bounds = new Rectangle(r);
		this.startColor = startColor;
		this.endColor = endColor;
		this.isVertical = isVertical;
	}

	public void dispose() {
	}

	public ColorModel getColorModel() {
		return ARGB;
	}

	public Raster getRaster(int x, int y, int w, int h) {
		WritableRaster raster = ARGB.createCompatibleWritableRaster(w, h);
		int[] data = new int[w * h];
		if (isVertical) {
			for (int j = 0; j < h; j++) {
				int c = colorAt(y + j - bounds.y, bounds.height);
				for (int i = 0; i < w; i++) {
					data[j * w + i] = c;
				}
			}
		} else {
			int[] line = new int[w];
			for (int i = 0; i < w; i++) {
				line[i] = colorAt(x + i - bounds.x, bounds.width);
			}
			for (int j = 0; j < h; j++) {
				System.arraycopy(line, 0, data, j * w, w);
			}
		}
		raster.setDataElements(0, 0, w, h, data);
		return raster;
	}

	/** The ARGB colour at offset pos of a span of the given length, clamped to the two ends. */
	int colorAt(int pos, int span) {
		if (span <= 1 || pos <= 0) {
			return startColor;
		}
		if (pos >= span - 1) {
			return endColor;
		}
		int result = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int a = (startColor >>> shift) & 0xff;
			int b = (endColor >>> shift) & 0xff;
			result |= ((a + (b - a) * pos / (span - 1)) & 0xff) << shift;
		}
		return result;
	}
}
