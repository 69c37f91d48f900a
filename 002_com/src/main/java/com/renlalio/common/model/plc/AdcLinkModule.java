package com.renlalio.common.model.plc;

/**
 * This interface is used to implement models that are links for other models.
 */
public interface AdcLinkModule {
    /**
     * Returns -1 unless overridden, and expansion is unsupported by default.
     */
    default int getModuleBlockCapacity() {
        return -1;
    }
    default boolean supportsExpansion(AdcModuleDefine.ModelDef modelDef) { return false; }
}
