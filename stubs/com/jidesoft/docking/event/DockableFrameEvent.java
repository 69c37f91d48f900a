// Stand-in for the commercial JIDE class com.jidesoft.docking.event.DockableFrameEvent (not on Maven Central): tells what happened to a DockableFrame.
package com.jidesoft.docking.event;

import java.awt.AWTEvent;

import com.jidesoft.docking.DockableFrame;

public class DockableFrameEvent extends AWTEvent {

    public static final int DOCKABLE_FRAME_FIRST = AWTEvent.RESERVED_ID_MAX + 5000;
    public static final int DOCKABLE_FRAME_ADDED = DOCKABLE_FRAME_FIRST;
    public static final int DOCKABLE_FRAME_REMOVED = DOCKABLE_FRAME_FIRST + 1;
    public static final int DOCKABLE_FRAME_SHOWN = DOCKABLE_FRAME_FIRST + 2;
    public static final int DOCKABLE_FRAME_HIDDEN = DOCKABLE_FRAME_FIRST + 3;
    public static final int DOCKABLE_FRAME_DOCKED = DOCKABLE_FRAME_FIRST + 4;
    public static final int DOCKABLE_FRAME_FLOATING = DOCKABLE_FRAME_FIRST + 5;
    public static final int DOCKABLE_FRAME_AUTOHIDDEN = DOCKABLE_FRAME_FIRST + 6;
    public static final int DOCKABLE_FRAME_AUTOHIDE_SHOWING = DOCKABLE_FRAME_FIRST + 7;
    public static final int DOCKABLE_FRAME_ACTIVATED = DOCKABLE_FRAME_FIRST + 8;
    public static final int DOCKABLE_FRAME_DEACTIVATED = DOCKABLE_FRAME_FIRST + 9;
    public static final int DOCKABLE_FRAME_TABSHOWN = DOCKABLE_FRAME_FIRST + 10;
    public static final int DOCKABLE_FRAME_TABHIDDEN = DOCKABLE_FRAME_FIRST + 11;
    public static final int DOCKABLE_FRAME_MAXIMIZED = DOCKABLE_FRAME_FIRST + 12;
    public static final int DOCKABLE_FRAME_RESTORED = DOCKABLE_FRAME_FIRST + 13;
    public static final int DOCKABLE_FRAME_MOVED = DOCKABLE_FRAME_FIRST + 14;
    public static final int DOCKABLE_FRAME_TRANSFERRED = DOCKABLE_FRAME_FIRST + 15;

    public DockableFrameEvent(DockableFrame source, int id) {
        super(source, id);
    }

    public DockableFrame getDockableFrame() {
        return (DockableFrame) getSource();
    }
}
