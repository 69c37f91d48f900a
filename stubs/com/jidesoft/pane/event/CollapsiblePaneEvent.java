// Stand-in for the commercial JIDE class com.jidesoft.pane.event.CollapsiblePaneEvent (not on Maven Central): tells that a CollapsiblePane opens or closes.
package com.jidesoft.pane.event;

import java.awt.AWTEvent;

public class CollapsiblePaneEvent extends AWTEvent {

    public static final int COLLAPSIBLE_PANE_EVENT_FIRST = AWTEvent.RESERVED_ID_MAX + 5100;
    public static final int PANE_EXPANDING = COLLAPSIBLE_PANE_EVENT_FIRST;
    public static final int PANE_EXPANDED = COLLAPSIBLE_PANE_EVENT_FIRST + 1;
    public static final int PANE_COLLAPSING = COLLAPSIBLE_PANE_EVENT_FIRST + 2;
    public static final int PANE_COLLAPSED = COLLAPSIBLE_PANE_EVENT_FIRST + 3;

    public CollapsiblePaneEvent(Object source, int id) {
        super(source, id);
    }
}
