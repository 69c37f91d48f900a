/*
 * Resource usage keeper whose usage can be reset; the default reset casts getResourceUsage() to
 * BlockResourceUsage, so implementers must return that subtype or get ClassCastException.
 * ControllerSystem.updateCapacity calls it on each matching chassis.
 */
package com.renlalio.common.model.plc;

/**
 * -------------------------------------------------------------------
 *  Class BlockResourceUsageKeeper encapsulates the capacity checking
 *  logic.
 *
 * -------------------------------------------------------------------
 */

public interface BlockResourceUsageKeeper extends ResourceUsageKeeper{
    default void resetResourceUsage() {
        ((BlockResourceUsage)getResourceUsage()).reset();
    }
    abstract class BlockResourceUsage extends ResourceUsage {
        public abstract void reset();
    }
}
