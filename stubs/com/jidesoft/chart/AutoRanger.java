// Stand-in for the commercial JIDE Charts interface AutoRanger (not on Maven Central): works out the ranges a chart shows from its data.
package com.jidesoft.chart;

import java.awt.geom.Rectangle2D;

public interface AutoRanger {

    /** The x and y ranges to show, as a rectangle, for data spanning dataBounds; null data bounds when there are no points. */
    Rectangle2D ranges(Rectangle2D dataBounds);
}
