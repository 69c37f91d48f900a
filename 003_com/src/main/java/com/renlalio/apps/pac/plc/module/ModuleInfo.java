/*
 * What a module view or editor tells about the module it shows: the module, whether it has one,
 * the module it sits under, and whether a PLC may be placed on it. ModuleViewDefaults and
 * NullModuleDefaults give the default answers; T is the kind of item the implementer edits.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcModule;

public interface ModuleInfo<T> {
    AdcModule getModule();

    boolean hasModule();

    AdcModule getParentModule();

    boolean canAcceptPlc();
}
