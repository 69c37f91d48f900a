// Stand-in for JxBrowser's Zoom (a commercial library no registry serves): makes the shown page's text larger or smaller.
package com.teamdev.jxbrowser.zoom;

import java.util.function.IntConsumer;

public final class Zoom {

    private static final int[] LEVELS = {50, 67, 75, 90, 100, 110, 125, 150, 175, 200, 250, 300};

    private int level = 4;
    private final IntConsumer apply;

    /** A zoom that hands each new percentage to apply. */
    public Zoom(IntConsumer apply) {
        this.apply = apply;
    }

    public void in() {
        if (level < LEVELS.length - 1) {
            level++;
            apply.accept(LEVELS[level]);
        }
    }

    public void out() {
        if (level > 0) {
            level--;
            apply.accept(LEVELS[level]);
        }
    }

    public void reset() {
        level = 4;
        apply.accept(LEVELS[level]);
    }

    public int percent() {
        return LEVELS[level];
    }
}
