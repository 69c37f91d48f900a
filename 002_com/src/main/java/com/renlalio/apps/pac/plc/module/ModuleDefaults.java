/*
 * Gives OperandsVerifiable implementers default answers of no module and not complete, which they
 * can override.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcModule;

public interface ModuleDefaults extends OperandsVerifiable {
  @Override default AdcModule getModule() { return null; }
  @Override default boolean isComplete() { return false; }
}
