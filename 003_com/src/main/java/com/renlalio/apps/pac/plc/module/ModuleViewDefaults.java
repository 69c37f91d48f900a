/*
 * Supplies default ModuleInfo answers for views: no parent module, and never accepting a PLC.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcModule;

public interface ModuleViewDefaults extends ModuleInfo {
    @Override
    default AdcModule getParentModule() {
        return null;
    }

    @Override
    default boolean canAcceptPlc() {
        return false;
    }
}
