package com.renlalio.common.model;

/**
 * A peer sync device (publisher or subscriber) whose settings its panel collects and the undo edit
 * applies by property name, like the other external devices.
 */
public interface SyncDevice extends ModbusDeviceObject {
}
