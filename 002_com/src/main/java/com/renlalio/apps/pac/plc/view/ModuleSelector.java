/*
 * A contract for hardware-window tabs that list modules or devices. The default methods decide
 * selection and whether a tab applies to a PLC, using the abstract type checks.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.common.model.ConnectionModel;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcPlc;

/**
 * Interface for tabs which list modules/devices in the hardware window
 */
public interface ModuleSelector {
    Class<? extends ConnectionModel> getModelClass();
    int[] getModuleIndices(ConnectionModel model);
    void selectIndices(int...rows);
    default boolean selectModule(ConnectionModel model) {
        // Checks the class first, so a model of another type returns false without touching the
        // selection.
        if (getModelClass().isAssignableFrom(model.getClass())) {
            selectIndices(getModuleIndices(model));
            return true;
        } else {
            return false;
        }
    }
    void setPlc(AdcPlc plc);
    void destroy();
    boolean supportsCpu(AdcCpuModule cpu);
    boolean isDeviceListEmpty(AdcPlc plc);
    default boolean canUseModule(AdcPlc plc, AdcCpuModule cpu) {
        // Needs a non-null CPU that supports the tab, on top of supportsPlc.
        return supportsPlc(plc) && cpu != null && supportsCpu(cpu);
    }
    default boolean supportsPlc(AdcPlc plc) {
        // A PLC is supported when it already has devices, or when its CPU exists and supports the
        // tab. Null gives false.
        return plc != null && (!isDeviceListEmpty(plc)
                || (plc.getCpuModule() != null && supportsCpu(plc.getCpuModule())));
    }
}
