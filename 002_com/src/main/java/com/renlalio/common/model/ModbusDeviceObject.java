package com.renlalio.common.model;

/**
 * An external device of a communication module (Modbus device, custom protocol client) whose
 * settings the device panels collect and the undo edits apply by property name, like the other
 * Describable parts.
 */
public interface ModbusDeviceObject extends Describable {
}
