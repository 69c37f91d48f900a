/*
 * Loads the shared gutter images for the rung view once, when the interface is initialized, and
 * derives sizes from them. The gutter is as wide as the current-rung marker plus the breakpoint
 * marker plus one pixel. The constants depend on declaration order, because dimmedRungImage and
 * rungSize read curRungImage.
 */
package com.renlalio.apps.pac.editor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import unnamed.ResourceLoader;

public interface RungImages {

    public static final Image curRungImage = ResourceLoader.loadImageResource(
            "apps/images/curr_rung.png");
    public static final Image dimmedRungImage = fadeImage(curRungImage);
    public static final Image noBreakpointImage = ResourceLoader.loadImageResource(
            "apps/images/no_bp.png");
    public static final Image breakpointSelectedImage = ResourceLoader.loadImageResource(
            "apps/images/bp_selected.png");

    public static final Dimension rungSize = new Dimension(curRungImage.getWidth(null),
            curRungImage.getHeight(null));
    public static final Dimension breakpointSize = new Dimension(noBreakpointImage.getWidth(null),
            noBreakpointImage.getHeight(null));
    public static final int gutterWidth = rungSize.width + breakpointSize.width + 1;

    private static Image fadeImage(Image img) {
        int w = img.getWidth(null);
        int h = img.getHeight(null);
        // The width and height come from getWidth(null) and getHeight(null), which return -1 for
        // an image that is not yet loaded.
        BufferedImage fadedImg = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics g = fadedImg.getGraphics();
        g.drawImage(img, 0, 0, null);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = fadedImg.getRGB(x, y);
                int r = c & 0xFF0000;
                int alpha = c & 0xFF000000;
                // Keeps only the red channel and cuts alpha to about a quarter. Shifting right by
                // 2 and masking the top byte turns alpha 0xFF into 0x3F, while green and blue drop
                // to zero.
                fadedImg.setRGB(x, y, (((alpha >>> 2) & 0xFF000000) | r));
            }
        }
        return fadedImg;
    }

}
