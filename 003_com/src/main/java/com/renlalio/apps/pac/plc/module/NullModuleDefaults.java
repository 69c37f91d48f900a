/*
 * Default ModuleInfo methods for implementers with no module: getModule gives null and hasModule
 * false.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcModule;

public abstract interface NullModuleDefaults extends ModuleInfo
{
  @Override
  public default AdcModule getModule() { return null; }
  @Override
  public default boolean hasModule() { return false; }
}
