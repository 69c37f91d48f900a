package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.plc.AdcP1Module;
import com.renlalio.common.model.plc.StackableCpuModule;

/**
 * Implemented by AdcModules that identify themselves as CPU modules in the context of the P1 chassis.
 *
 */
public interface P1CpuModule extends AdcP1Module, StackableCpuModule
{
}
