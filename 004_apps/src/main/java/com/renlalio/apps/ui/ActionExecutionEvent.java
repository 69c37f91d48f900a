/*
 * Event passed to ActionExecutionListeners; AdcAction creates it with itself as the source.
 */
package com.renlalio.apps.ui;

import java.util.EventObject;

public class ActionExecutionEvent extends EventObject {

  public ActionExecutionEvent(Object source) {
    super(source);
  }
}
