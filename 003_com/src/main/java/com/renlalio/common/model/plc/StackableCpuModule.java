/*
 * Describes a stackable CPU module's limits on bases and on group and system modules.
 */
package com.renlalio.common.model.plc;

public interface StackableCpuModule extends StackableModule {
	public int getMaxNumBases();
        
    public int getMaxNumGroupModules(Class<?> clazz);
	public int getMaxNumSystemModules(Class<?> clazz);
    public default int getModuleIndexOffset() { return 0; }
}
