package com.jidesoft.pane.event;

public class CollapsiblePaneEvent extends java.awt.AWTEvent {
    public CollapsiblePaneEvent(Object s, int id) { super(s, id); }
}
