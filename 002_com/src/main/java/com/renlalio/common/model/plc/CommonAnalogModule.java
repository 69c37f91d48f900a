/*
 * Analog I/O module type; it adds nothing to AdcIoModule.
 */
package com.renlalio.common.model.plc;

public interface CommonAnalogModule extends AdcIoModule {
}
