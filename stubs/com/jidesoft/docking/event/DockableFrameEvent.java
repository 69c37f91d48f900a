package com.jidesoft.docking.event;

public class DockableFrameEvent extends java.awt.AWTEvent {
    public DockableFrameEvent(Object s, int id) { super(s, id); }
}
