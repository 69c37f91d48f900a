/*
 * Marker interface that adds no members to AdcTemperatureModule, only a distinct type.
 */
package com.renlalio.common.model.plc;

public interface AdcRTDModule extends AdcTemperatureModule {

}
