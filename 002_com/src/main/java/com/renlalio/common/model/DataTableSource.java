package com.renlalio.common.model;

/**
 * A part of an MQTT device configuration (device, session, message) whose settings the MQTT
 * panels collect and the undo edits apply by property name, like the other Describable parts.
 */
public interface DataTableSource extends Describable {
}
