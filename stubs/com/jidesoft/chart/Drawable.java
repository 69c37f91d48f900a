// Stand-in for the commercial JIDE Charts interface Drawable (not on Maven Central): something drawn over a chart after its series.
package com.jidesoft.chart;

import java.awt.Graphics;

public interface Drawable {

    void draw(Graphics g);
}
