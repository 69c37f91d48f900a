// Stand-in for JxBrowser's MousePressed (a commercial library no registry serves): a mouse press in a browser view.
package com.teamdev.jxbrowser.ui.event;

import com.teamdev.jxbrowser.ui.Point;

public final class MousePressed {

    private final Point location;

    public MousePressed(Point location) {
        this.location = location;
    }

    /** Where the press was, in the view's pixels. */
    public Point location() {
        return location;
    }
}
