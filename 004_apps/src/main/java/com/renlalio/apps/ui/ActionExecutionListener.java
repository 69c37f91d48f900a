/*
 * Callback that AdcAction invokes after each execution of handleActionEvent.
 */
package com.renlalio.apps.ui;

import java.util.EventListener;

public interface ActionExecutionListener extends EventListener {

  void actionExecuted(ActionExecutionEvent event);
}
