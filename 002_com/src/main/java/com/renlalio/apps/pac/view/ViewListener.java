package com.renlalio.apps.pac.view;

import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;

/**
 * An interface for use with ViewDispatcher. When passed an event, the listener should update UI
 * to represent this event.
 */
public interface ViewListener {

    /**
     * ViewDispatcher calls this on the Swing event thread, after the event's applyState has run.
     */
    public void viewChanged(ViewEvent<?> event);
    
}
