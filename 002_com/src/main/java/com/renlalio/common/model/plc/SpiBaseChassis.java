package com.renlalio.common.model.plc;

/** Marker interface **/
public interface SpiBaseChassis {}
