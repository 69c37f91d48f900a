/*
 * Holds shared Color constants named by their RGB components, plus static helpers that derive
 * lighter, darker or scaled variants of a color. Each helper builds a new Color, keeps the input's
 * alpha, and truncates each channel result toward zero.
 */
package com.renlalio.apps.ui;

import java.awt.Color;

public class ColorPalette {
    /**
     * Shared constants; callers reuse these instances instead of allocating a new Color each time.
     */
    public static final Color
        Rgb_0_153_0 = new Color(0, 153, 0),
        Rgb_0_153_153 = new Color(0, 153, 153),
        Rgb_0_255_153 = new Color(0, 255, 153),
        Rgb_51_51_102 = new Color(51, 51, 102),
        Rgb_57_73_114 = new Color(57, 73, 114),
        Rgb_51_51_153 = new Color(51, 51, 153),
        Rgb_51_51_204 = new Color(51, 51, 204),
        Rgb_51_102_51 = new Color(51, 102, 51),
        Rgb_51_102_102 = new Color(51, 102, 102),
        Rgb_51_102_153 = new Color(51, 102, 153),
        Rgb_51_153_102 = new Color(51, 153, 102),
        Rgb_51_153_153 = new Color(51, 153, 153),
        Rgb_51_153_255 = new Color(51, 153, 255),
        Rgb_51_204_255 = new Color(51, 204, 255),
        Rgb_102_0_51 = new Color(102, 0, 51),
        Rgb_102_51_0 = new Color(102, 51, 0),
        Rgb_102_51_51 = new Color(102, 51, 51),
        Rgb_102_51_102 = new Color(102, 51, 102),
        Rgb_102_51_153 = new Color(102, 51, 153),
        Rgb_102_102_0 = new Color(102, 102, 0),
        Rgb_102_102_153 = new Color(102, 102, 153),
        Rgb_102_102_204 = new Color(102, 102, 204),
        Rgb_102_153_102 = new Color(102, 153, 102),
        Rgb_102_153_153 = new Color(102, 153, 153),
        Rgb_102_153_204 = new Color(102, 153, 204),
        Rgb_153_51_102 = new Color(153, 51, 102),
        Rgb_153_51_153 = new Color(153, 51, 153),
        Rgb_153_102_0 = new Color(153, 102, 0),
        Rgb_153_102_51 = new Color(153, 102, 51),
        Rgb_153_102_204 = new Color(153, 102, 204),
        Rgb_153_153_51 = new Color(153, 153, 51),
        Rgb_153_153_204 = new Color(153, 153, 204),
        Rgb_153_153_102 = new Color(153, 153, 102),
        Rgb_153_204_153 = new Color(153, 204, 153),
        Rgb_153_204_255 = new Color(153, 204, 255),
        Rgb_153_255_153 = new Color(153, 255, 153),
        Rgb_153_255_204 = new Color(153, 255, 204),
        Rgb_153_255_255 = new Color(153, 255, 255),
        Rgb_165_42_42 = new Color(165, 42, 42),
        Rgb_204_102_102 = new Color(204, 102, 102),
        Rgb_204_102_153 = new Color(204, 102, 153),
        Rgb_204_153_51 = new Color(204, 153, 51),
        Rgb_204_153_102 = new Color(204, 153, 102),
        Rgb_204_153_153 = new Color(204, 153, 153),
        Rgb_204_153_204 = new Color(204, 153, 204),
        Rgb_204_204_153 = new Color(204, 204, 153),
        Rgb_204_204_255 = new Color(204, 204, 255),
        Rgb_204_255_255 = new Color(204, 255, 255),
        Rgb_255_153_153 = new Color(255, 153, 153),
        Rgb_255_153_204 = new Color(255, 153, 204),
        Rgb_255_204_153 = new Color(255, 204, 153),
        Rgb_255_204_255 = new Color(255, 204, 255),
        Rgb_255_255_153 = new Color(255, 255, 153),
        Rgb_255_255_204 = new Color(255, 255, 204),
        Rgb_60_94_170 = new Color(60, 94, 170),
        Rgb_140_160_220 = new Color(140, 160, 220),
        Rgb_204_216_255 = new Color(204, 216, 255),
        Rgb_204_224_255_Packed = new Color(0xCCE0FF),
        Rgb_153_204_255_Packed = new Color(0x99CCFF),
        Rgb_245_245_245 = new Color(245, 245, 245),
        Rgb_230_230_230 = new Color(230, 230, 230),
        Rgb_218_218_218 = new Color(218, 218, 218),
        Rgb_204_204_204 = new Color(204, 204, 204),
        Rgb_0_0_255 = new Color(0, 0, 255),
        Rgb_255_0_0 = new Color(255, 0, 0),
        Rgb_255_255_0 = new Color(255, 255, 0),
        Rgb_0_255_0 = new Color(0, 255, 0),
        Rgb_255_150_0 = new Color(255, 150, 0),
        Rgb_200_200_200 = new Color(200, 200, 200);

    public static Color lighten(Color color) {
        int r = color.getRed(), g = color.getGreen(), b = color.getBlue();

        // Pure black has no channel to scale, so it maps straight to (13, 13, 13).
        if(r == 0 && g == 0 && b == 0)
            return new Color(13, 13, 13);

        // 13 is the smallest value that still grows when divided by .925: 13/.925 = 14.05
        // truncates to 14, while 12/.925 = 12.97 truncates back to 12. Nonzero channels below 13
        // are raised first, and zero channels stay zero.
        int min = 13;
        if(r > 0 && r < min) r = min;
        if(g > 0 && g < min) g = min;
        if(b > 0 && b < min) b = min;

        // Divides by .925, an increase of about 8%, capped at 255. Example: (100, 0, 5) becomes
        // (100, 0, 13), then (108, 0, 14).
        return new Color(Math.min((int)(r / .925), 255), Math.min((int)(g / .925), 255),
                         Math.min((int)(b / .925), 255), color.getAlpha());
    }

    public static Color darken(Color color) {
        // Multiplies by .925, the reverse step of lighten, though truncation means the two are not
        // exact inverses: 100 lightens to 108, which darkens to 99.
        int r = color.getRed(), g = color.getGreen(), b = color.getBlue();
        return new Color(Math.max((int)(r * .925), 0), Math.max((int)(g * .925), 0),
                         Math.max((int)(b * .925), 0), color.getAlpha());
    }

    /**
     * Uses 75% of each channel's distance to white in brightenBy.
     */
    public static Color brighten(Color color) { return brightenBy(color, .75); }

    public static Color brightenBy(Color color, double multiplier) {
        int r = color.getRed(), g = color.getGreen(), b = color.getBlue();
        int dar = (int) ((255 - r) * multiplier), dag = (int) ((255 - g) * multiplier),
                dab = (int) ((255 - b) * multiplier);

        // Adds one amount to every channel, the largest of the per-channel gaps to 255 times the
        // multiplier, so the differences between channels hold until a channel clips at 255.
        // Example with .75 on (0, 100, 200): the gaps give 191, 116 and 41, so 191 is added and
        // the result is (191, 255, 255). A multiplier of 0 leaves the channels unchanged.
        int da = Math.max(Math.max(dar, dag), dab);
        r += da; g += da; b += da;
        return new Color(Math.min(r, 255), Math.min(g, 255), Math.min(b, 255), color.getAlpha());
    }

    public static Color scale(Color color, double multiplier) {
        int r = color.getRed(), g = color.getGreen(), b = color.getBlue();
        // Negative products are clamped to 0, but there is no upper clamp, so the multiplier must
        // keep every channel at or below 255 or the Color constructor throws
        // IllegalArgumentException. Example: 0.5 on (200, 100, 51) gives (100, 50, 25).
        return new Color(Math.max((int)(r * multiplier), 0), Math.max((int)(g * multiplier), 0),
                         Math.max((int)(b * multiplier), 0), color.getAlpha());
    }
}
