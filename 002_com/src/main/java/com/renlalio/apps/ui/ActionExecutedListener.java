/*
 * Callback interface notified with an ObjectEvent after an action executes.
 */
package com.renlalio.apps.ui;

import java.util.EventListener;

public interface ActionExecutedListener extends EventListener {
    
    public void actionExecuted( ObjectEvent evt);
}
