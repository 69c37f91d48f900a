/*
 * Discrete I/O module type; it adds nothing to AdcIoModule.
 */
package com.renlalio.common.model.plc;

public interface CommonDiscreteModule extends AdcIoModule {
    

}
