// Stand-in for the commercial JIDE class com.jidesoft.docking.DockContext (not on Maven Central): where a DockableFrame starts and where it is now. The numbers of the modes and sides are those the program's frames pass (4 docked, 1 hidden; side 16 the centre).
package com.jidesoft.docking;

import java.awt.Rectangle;

public class DockContext {

    public static final int STATE_HIDDEN = 1;
    public static final int STATE_FLOATING = 2;
    public static final int STATE_FRAMEDOCKED = 4;
    public static final int STATE_AUTOHIDE = 8;
    public static final int STATE_AUTOHIDE_SHOWING = 16;

    public static final int DOCK_SIDE_NORTH = 1;
    public static final int DOCK_SIDE_SOUTH = 2;
    public static final int DOCK_SIDE_EAST = 4;
    public static final int DOCK_SIDE_WEST = 8;
    public static final int DOCK_SIDE_CENTER = 16;

    private int initMode = STATE_FRAMEDOCKED;
    private int initSide = DOCK_SIDE_EAST;
    private int initIndex;
    private int currentMode = STATE_HIDDEN;
    private int currentSide = DOCK_SIDE_EAST;
    private int index;
    /** Where the frame goes back to when it is shown after being hidden. */
    private int lastMode = STATE_FRAMEDOCKED;
    private Rectangle floatingBounds;
    private boolean dockable = true;
    private boolean floatable = true;
    private boolean hidable = true;
    private boolean autohidable = true;
    private boolean maximizable = true;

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

    public int getInitIndex() {
        return initIndex;
    }

    public void setInitIndex(int initIndex) {
        this.initIndex = initIndex;
    }

    public int getCurrentMode() {
        return currentMode;
    }

    public void setCurrentMode(int currentMode) {
        if (currentMode != STATE_HIDDEN && currentMode != STATE_AUTOHIDE_SHOWING) {
            lastMode = currentMode;
        }
        this.currentMode = currentMode;
    }

    public int getLastMode() {
        return lastMode;
    }

    public int getCurrentDockSide() {
        return currentSide;
    }

    public void setCurrentDockSide(int side) {
        this.currentSide = side;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Rectangle getFloatingBounds() {
        return floatingBounds;
    }

    public void setFloatingBounds(Rectangle floatingBounds) {
        this.floatingBounds = floatingBounds;
    }

    public boolean isDocked() {
        return currentMode == STATE_FRAMEDOCKED;
    }

    public boolean isFloated() {
        return currentMode == STATE_FLOATING;
    }

    public boolean isHidden() {
        return currentMode == STATE_HIDDEN;
    }

    public boolean isAutohidden() {
        return currentMode == STATE_AUTOHIDE || currentMode == STATE_AUTOHIDE_SHOWING;
    }

    public boolean isAutohideShowing() {
        return currentMode == STATE_AUTOHIDE_SHOWING;
    }

    public boolean isDockable() {
        return dockable;
    }

    public void setDockable(boolean dockable) {
        this.dockable = dockable;
    }

    public boolean isFloatable() {
        return floatable;
    }

    public void setFloatable(boolean floatable) {
        this.floatable = floatable;
    }

    public boolean isHidable() {
        return hidable;
    }

    public void setHidable(boolean hidable) {
        this.hidable = hidable;
    }

    public boolean isAutohidable() {
        return autohidable;
    }

    public void setAutohidable(boolean autohidable) {
        this.autohidable = autohidable;
    }

    public boolean isMaximizable() {
        return maximizable;
    }

    public void setMaximizable(boolean maximizable) {
        this.maximizable = maximizable;
    }
}
