/*
 * When the class initializes, it registers the ARM_A scan library for this CPU class and marks the
 * CPU as not legacy.
 */
package com.renlalio.common.model.plc;

public abstract class ArmCpuModule extends AdcCpuModule{
    static{
        ScanModule.addScanLib(ArmCpuModule.class, ScanModule.ScanLib.ARM_A);
    }
    @Override
    public boolean isLegacy() { return false; }
}
