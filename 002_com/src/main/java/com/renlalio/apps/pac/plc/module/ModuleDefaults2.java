/*
 * Fallback defaults: no module, never complete, unless an implementer overrides them.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.common.model.plc.AdcModule;

public interface ModuleDefaults2 extends OperandsVerifiable {

    @Override
    default AdcModule getModule() { return null; }

    @Override
    default boolean isComplete() { return false; }

}
