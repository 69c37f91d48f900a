/*
 * Adapts the generic ModuleUndoHandler operations to E-drive modules. Each overridden generic
 * method casts its module and instruction arguments to AdcGsDriveModule and AdcGsInstruction, then
 * delegates to a drive-specific default method. That method either calls the PLC's edrive methods
 * or builds a DriveChangeEvent. An implementing class gets a complete handler and can override
 * just the drive-specific hooks. Passing any other module or instruction type fails with a
 * ClassCastException at the cast.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.instruction.AdcGsInstruction;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcPeripheralSlaveModule;
import com.renlalio.common.model.plc.AdcPlc;

/**
 * An interface for encapsulating ModuleUndoHandler operations that are always the same for all E-drive module
 * deletions and additions.
 */
public interface EdriveUndoOps extends ModuleUndoHandler {

	/**
	 * Looks the drive up by node number on the PLC; getModule routes here.
	 */
	default AdcGsDriveModule getDriveModule(AdcPlc plc, int node) {
		return plc.getEdrive(node);
	}

	default void addDrive(AdcPlc plc, AdcGsDriveModule drive) {
		plc.addEdrive(drive);
	}

	default void removeDrive(AdcPlc plc, AdcGsDriveModule drive) {
		plc.removeEdrive(drive);
	}

	/**
	 * True when the two drives report different drive types; reached through differsInType.
	 */
	default boolean differsInDriveType(AdcGsDriveModule drive, AdcGsDriveModule uninitDrive) {
		return drive.getDriveType() != uninitDrive.getDriveType();
	}

	/**
	 * Selects instructions whose drive node equals node, which is how collectInstructions finds
	 * the instructions that refer to a drive.
	 */
	default boolean matchesDriveNode(AdcGsInstruction instruction, int node) {
		return instruction.getDriveNode() == node;
	}

	/**
	 * Does nothing by default, so matched instructions stay unchanged unless an implementer
	 * overrides this.
	 */
	default void bindInstructionToDrive(AdcGsInstruction instruction, AdcGsDriveModule drive) {}

	default ViewEvents.ViewEvent<?> addedDriveChange(AdcGsDriveModule drive) {
		return new ViewEvents.TaskEvent(drive, ViewEvents.TaskEvent.TaskAction.ADDED);
	}

	default ViewEvents.ViewEvent<?> deletedDriveChange(AdcGsDriveModule drive) {
		return new ViewEvents.TaskEvent(drive, ViewEvents.TaskEvent.TaskAction.DELETED);
	}


	/* ModuleUndoHandler default type-casting methods */

	@Override
	default ViewEvents.ViewEvent<?> deletedChange(AdcPeripheralSlaveModule module) {
		return deletedDriveChange((AdcGsDriveModule) module);
	}

	@Override
	default ViewEvents.ViewEvent<?> addedChange(AdcPeripheralSlaveModule module) {
		return addedDriveChange((AdcGsDriveModule) module);
	}

	@Override
	default void bindInstructionToModule(AdcInstruction instruction, AdcPeripheralSlaveModule module) {
		bindInstructionToDrive((AdcGsInstruction) instruction, (AdcGsDriveModule) module);
	}

	@Override
	default boolean matchesNode(AdcInstruction instruction, int node) {
		return matchesDriveNode((AdcGsInstruction) instruction, node);
	}

	@Override
	default boolean differsInType(AdcPeripheralSlaveModule module, AdcPeripheralSlaveModule uninitModule) {
		return differsInDriveType((AdcGsDriveModule) module, (AdcGsDriveModule) uninitModule);
	}

	@Override
	default void removeModule(AdcPlc plc, AdcPeripheralSlaveModule module) {
		removeDrive(plc, (AdcGsDriveModule) module);
	}

	@Override
	default void addModule(AdcPlc plc, AdcPeripheralSlaveModule module) {
		addDrive(plc, (AdcGsDriveModule) module);
	}

	@Override
	default AdcPeripheralSlaveModule getModule(AdcPlc plc, int node) {
		return getDriveModule(plc, node);
	}

}
