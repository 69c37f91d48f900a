/*
 * When the class initializes, it registers the ARM_M scan library for this CPU class and marks the
 * CPU as not legacy.
 */
package com.renlalio.common.model.plc;

public abstract class Arm2CpuModule extends AdcCpuModule{
    static{
        ScanModule.addScanLib(Arm2CpuModule.class, ScanModule.ScanLib.ARM_M);
    }
    @Override
    public boolean isLegacy() { return false; }
}
