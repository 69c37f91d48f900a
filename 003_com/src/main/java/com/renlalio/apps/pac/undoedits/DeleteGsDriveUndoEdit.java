/*
 * Handles deletion of a drive module for GS instructions on top of the shared node-number logic,
 * and rebinds each instruction's drive node on both undo and redo.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.instruction.AdcGsInstruction;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcPlc;

import unnamed.ResourceLoader;

/**
 * This class provides the UndoEdit class for the deletion
 * of a GsDrive module. The GsDrive instructions are rebound
 * to the drive's node number as part of both the Undo Edit's
 * redo and its undo.
 *
 */
public class DeleteGsDriveUndoEdit extends DriveModuleNodeUndoEdit implements
        EdriveUndoOps {

    /**
     * Only the node number reaches the base class, which looks up the drive and collects the GS
     * instructions bound to it.
     */
    public DeleteGsDriveUndoEdit(AdcPlc plc, AdcCpuModule cpu, int nodeNum) {
        super(nodeNum, AdcGsInstruction.class);
    }

    @Override
    public void bindInstructionToDrive(final AdcGsInstruction inst, AdcGsDriveModule drive) {
        // Copies the module's current node number, so after a redo, which clears that number to 0,
        // the instructions point at node 0.
        inst.setDriveNode(drive.getNodeNumber());
    }

    @Override
    public String getPresentationName() {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "DEL_GSDRIVE");
    }

    @Override
    public String getUndoPresentationName() {
        // Undoing a deletion adds the drive back, so the undo label names the add action.
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "ADD_GSDRIVE");
    }

    @Override
    public String getRedoPresentationName() {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "DEL_GSDRIVE");
    }
}
