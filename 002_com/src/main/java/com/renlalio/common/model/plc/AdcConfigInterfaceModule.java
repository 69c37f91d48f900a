/*
 * Marker interface that adds no methods to AdcConfigurableModule.
 */
package com.renlalio.common.model.plc;

public abstract interface AdcConfigInterfaceModule
  extends AdcConfigurableModule
{}
