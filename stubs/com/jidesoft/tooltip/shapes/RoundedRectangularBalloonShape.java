// Stand-in for the commercial JIDE class com.jidesoft.tooltip.shapes.RoundedRectangularBalloonShape (not on Maven Central): a rounded rectangle with a pointer at its top left.
package com.jidesoft.tooltip.shapes;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;

import com.jidesoft.tooltip.BalloonShape;

public class RoundedRectangularBalloonShape extends BalloonShape {

    private static final int POINTER = 10;
    private int cornerSize = 12;

    public int getCornerSize() {
        return cornerSize;
    }

    public void setCornerSize(int cornerSize) {
        this.cornerSize = cornerSize;
    }

    @Override
    public Shape createOutline(Rectangle b) {
        Area area = new Area(new RoundRectangle2D.Double(b.x, b.y + POINTER, b.width - 1, b.height - POINTER - 1, cornerSize, cornerSize));
        Path2D.Double pointer = new Path2D.Double();
        pointer.moveTo(b.x + cornerSize, b.y + POINTER + 1);
        pointer.lineTo(b.x + cornerSize, b.y);
        pointer.lineTo(b.x + cornerSize + POINTER, b.y + POINTER + 1);
        pointer.closePath();
        area.add(new Area(pointer));
        return area;
    }

    @Override
    public Insets getInsets() {
        return new Insets(POINTER + cornerSize / 2, cornerSize / 2, cornerSize / 2, cornerSize / 2);
    }
}
