/*
 * Adapts the generic peripheral-slave operations to GS drive modules: each overridden slave method
 * forwards to a drive-specific default method, which in turn calls the PLC's edrive accessors or
 * compares drive fields. An implementer can replace a drive-level method such as usesDriveNode or
 * attachDrive, and the slave operation built on it follows. Two slaves count as the same only
 * while their drive type is unchanged, and an instruction matches a node when its drive node
 * equals that number.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.instruction.AdcGsInstruction;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcPeripheralSlaveModule;
import com.renlalio.common.model.plc.AdcPlc;

public interface GsDriveEditHandler extends PeripheralSlaveOps<AdcGsDriveModule, AdcGsInstruction> {

    public default AdcGsDriveModule getDrive(AdcPlc plc, int idx) {
        return plc.getEdrive(idx);
    }

    public default void addDrive(AdcPlc plc, AdcGsDriveModule drive) {
        plc.addEdrive(drive);
    }

    public default void removeDrive(AdcPlc plc, AdcGsDriveModule drive) {
        plc.removeEdrive(drive);
    }
    
    public default boolean driveTypeChanged(AdcGsDriveModule oldDrive, AdcGsDriveModule newDrive) {
        return oldDrive.getDriveType() != newDrive.getDriveType();
    }
    
    public default boolean usesDriveNode(AdcGsInstruction instr, int node) {
        return instr.getDriveNode() == node;
    }
    
    /**
     * The default body leaves the instruction untouched, so updateInstruction changes nothing
     * unless this method is overridden.
     */
    public default void attachDrive(AdcGsInstruction instr, AdcGsDriveModule drive) {
    }

    public default ViewEvents.ViewEvent<?> driveAddedEvent(AdcGsDriveModule drive) {
        return new ViewEvents.TaskEvent(drive, ViewEvents.TaskEvent.TaskAction.ADDED);
    }

    public default ViewEvents.ViewEvent<?> driveDeletedEvent(AdcGsDriveModule drive) {
        return new ViewEvents.TaskEvent(drive, ViewEvents.TaskEvent.TaskAction.DELETED);
    }

    /**
     * getViewItem yields the deleted-drive task event and getEditView the added-drive one, so the
     * two are not interchangeable.
     */
    @Override
    public default ViewEvents.ViewEvent getViewItem(AdcGsDriveModule drive) {
        return driveDeletedEvent(drive);
    }

    @Override
    public default ViewEvents.ViewEvent getEditView(AdcGsDriveModule drive) {
        return driveAddedEvent(drive);
    }

    @Override
    public default void updateInstruction(AdcGsInstruction instr, AdcGsDriveModule drive) {
        attachDrive(instr, drive);
    }

    @Override
    public default boolean matchesInstruction(AdcGsInstruction instr, int node) {
        return usesDriveNode(instr, node);
    }

    @Override
    public default boolean isSameSlave(AdcGsDriveModule oldDrive, AdcGsDriveModule newDrive) {
        return !driveTypeChanged(oldDrive, newDrive);
    }

    @Override
    public default void removeSlaveModule(AdcPlc plc, AdcGsDriveModule drive) {
        removeDrive(plc, drive);
    }

    @Override
    public default void addSlaveModule(AdcPlc plc, AdcGsDriveModule drive) {
        addDrive(plc, drive);
    }

    @Override
    public default AdcGsDriveModule getSlaveModule(AdcPlc plc, int idx) {
        return getDrive(plc, idx);
    }
}
