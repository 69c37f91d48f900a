// Stand-in for the commercial JIDE class com.jidesoft.action.DockableBarContext (not on Maven Central): where a DockableBar starts: its mode (0 hidden, any other shown), side and row.
package com.jidesoft.action;

public class DockableBarContext {

    public static final int STATE_HIDDEN = 0;
    public static final int STATE_HORI_DOCKED = 2;
    public static final int DOCK_SIDE_NORTH = 1;

    private int initMode = STATE_HORI_DOCKED;
    private int initSide = DOCK_SIDE_NORTH;
    private int initIndex;

    public int getInitMode() {
        return initMode;
    }

    public void setInitMode(int initMode) {
        this.initMode = initMode;
    }

    public int getInitSide() {
        return initSide;
    }

    public void setInitSide(int initSide) {
        this.initSide = initSide;
    }

    /** The row of bars this bar starts in, from the top. */
    public int getInitIndex() {
        return initIndex;
    }

    public void setInitIndex(int initIndex) {
        this.initIndex = initIndex;
    }
}
