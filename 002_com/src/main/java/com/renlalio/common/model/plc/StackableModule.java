/*
 * Adds no members to ControllableModule; ResourceUsage and StackableChassis use it as the type of
 * the modules they stack.
 */
package com.renlalio.common.model.plc;

public interface StackableModule extends ControllableModule {
}
