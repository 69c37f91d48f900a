/*
 * Thermistor modules are temperature modules with no members of their own.
 */
package com.renlalio.common.model.plc;

public interface AdcThermistorModule extends AdcTemperatureModule{


}
