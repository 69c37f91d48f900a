// Stand-in for JxBrowser's KeyModifiers (a commercial library no registry serves): the modifier keys held with a key.
package com.teamdev.jxbrowser.ui;

public final class KeyModifiers {

    private final boolean control;
    private final boolean shift;
    private final boolean alt;

    public KeyModifiers(boolean control, boolean shift, boolean alt) {
        this.control = control;
        this.shift = shift;
        this.alt = alt;
    }

    public boolean isControlDown() {
        return control;
    }

    public boolean isShiftDown() {
        return shift;
    }

    public boolean isAltDown() {
        return alt;
    }
}
