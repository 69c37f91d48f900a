package com.renlalio.apps.pac.util;

import java.util.EventListener;

/**
 * Project lifecycle callbacks with empty defaults, so implementers override only the ones they
 * need.
 */
public interface ProjectEventListener extends EventListener
{
  default void onOpened(TagEvent ev)
  {
  }
  default void onClosed(TagEvent ev)
  {
  }
  default void onSaved(TagEvent ev)
  {
  }
  default void onChanged()
  {
  }
}
