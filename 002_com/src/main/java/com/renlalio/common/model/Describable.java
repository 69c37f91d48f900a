package com.renlalio.common.model;

/**
 * A part of the hardware configuration (EtherNet/IP device, message, data block) whose settings
 * the configuration panels collect and the undo edits apply by property name, through its
 * get<i>Name</i> and set<i>Name</i> methods.
 */
public interface Describable {
}
