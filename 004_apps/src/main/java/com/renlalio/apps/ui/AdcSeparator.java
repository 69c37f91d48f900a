/*
 * A separator that paints a two-pixel line. The foreground line (dark gray by default) comes
 * first, then the background line beside it, along the left edge when vertical or the top edge
 * otherwise.
 */
package com.renlalio.apps.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

public class AdcSeparator extends JComponent  {
    public final static int HORIZONTAL = 0;
    public final static int VERTICAL = 1;

    /**
     * Any value other than VERTICAL, including values that are not HORIZONTAL, paints a horizontal
     * line.
     */
    int mOrientation;

    /**
     * Constructor for horizontal spearator
     */

    public AdcSeparator() {
        mOrientation = HORIZONTAL;

        setForeground(Color.darkGray);
    }

    public AdcSeparator(int orientation) {
        mOrientation = orientation;

        setForeground(Color.darkGray);
    }

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * Only the first two pixel rows or columns are painted; the component's size comes from its
     * layout.
     */
    protected void paintComponent(Graphics g) {
        Dimension s = getSize();

        if (getOrientation()==VERTICAL) {
            //Draw Shadow line + Highlight line

            //Draw Shadow line
            g.setColor(getForeground());
            g.drawLine(0, 0, 0, s.height);

            //Draw Highlight line
            g.setColor(getBackground());
            // The highlight line sits one pixel right of the shadow line, which gives the etched
            // look.
            g.drawLine(1, 0, 1, s.height);
        } else {

            //Draw Shadow line
            g.setColor(getForeground());
            g.drawLine(0, 0, s.width, 0);

            //Draw Highlight line
            g.setColor(getBackground());
            g.drawLine(0, 1, s.width, 1);
        }
    }
}
