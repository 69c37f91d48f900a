// Stand-in for JxBrowser's ui.Point (a commercial library no registry serves): a spot on a page, in pixels.
package com.teamdev.jxbrowser.ui;

public final class Point {

    private final int x;
    private final int y;

    private Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static Point of(int x, int y) {
        return new Point(x, y);
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }
}
