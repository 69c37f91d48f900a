/*
 * Defaults report not an axis and axis id -1 unless overridden.
 */
package com.renlalio.common.model.plc.amc;

public interface AmcNamingIfc {
    public default boolean isAxis() {
        return false;
    }
    public default int getAxisId() {
        return -1;
    }
}
