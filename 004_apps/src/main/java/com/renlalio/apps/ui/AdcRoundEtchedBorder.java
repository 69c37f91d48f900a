/*
 * An etched border with rounded corners of arc size 20. The outer rounded rectangle is drawn in
 * one color, then lines and arcs offset by one pixel are drawn in the other. LOWERED puts the
 * shadow color on the outer pass.
 */
package com.renlalio.apps.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EtchedBorder;

public class AdcRoundEtchedBorder extends EtchedBorder {

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        int w = width;
        int h = height;

        // Translating lets the drawing use border-local coordinates. The reverse translate at the
        // end restores the caller's Graphics.
        g.translate(x, y);

        g.setColor(etchType == EtchedBorder.LOWERED ? getShadowColor(c) : getHighlightColor(c));
        // The w-2 and h-2 leave room for the second pass, which is offset by one pixel.
        g.drawRoundRect(0, 0, w-2, h-2, 20, 20);

        g.setColor(etchType == EtchedBorder.LOWERED ? getHighlightColor(c) : getShadowColor(c));

        g.drawLine(1, h-13, 1, 11);  //SW->NW
        g.drawLine(11, 1, w-13, 1);  //NW->NE

        g.drawArc(1, 1, 20, 20, 90, 90);
        g.drawArc(1, h-23, 20, 20, 180, 75);

        g.drawLine(10, h-1, w-11, h-1);  //SW->SE
        g.drawLine(w-1, h-11, w-1, 10);  //SE->NE

        g.drawArc(w-21, h-21, 20, 20, 270, 90);
        g.drawArc(w-20, 0, 19, 19, 0, 75);


        g.translate(-x, -y);
    }

}  // end class AdcRoundEtchedBorder
