// Stand-in for the commercial JIDE class com.jidesoft.tooltip.BalloonShape (not on Maven Central): the outline a BalloonTip is drawn in.
package com.jidesoft.tooltip;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

public abstract class BalloonShape {

    /** The outline of a balloon filling the bounds, its pointer at the top left. */
    public abstract Shape createOutline(Rectangle bounds);

    /** Room the outline leaves round the content. */
    public abstract Insets getInsets();
}
