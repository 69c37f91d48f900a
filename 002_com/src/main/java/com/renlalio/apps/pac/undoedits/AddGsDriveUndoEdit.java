/*
 * Records adding a GS drive module so that it can be undone and redone. The module and the
 * AdcGsInstruction type are handed to ModuleInstructionEdit. This class supplies attachDrive,
 * which copies the drive's type onto an instruction, and the localized labels.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.common.model.instruction.AdcGsInstruction;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcGsDriveModule;
import com.renlalio.common.model.plc.AdcPlc;

import unnamed.ResourceLoader;

/**
 * Facilitates undo/redo of adding a gs drive
 */
public class AddGsDriveUndoEdit extends ModuleInstructionEdit<AdcGsDriveModule, AdcGsInstruction> implements GsDriveEditHandler {
	
	public AddGsDriveUndoEdit(AdcPlc add, AdcCpuModule myCpu, int cpuSlotNumber, AdcGsDriveModule driveModule) {
		// Only the drive module and the instruction class token reach the base class.
		super(driveModule, AdcGsInstruction.class);
	}

	@Override
	public void attachDrive(AdcGsInstruction instruction, AdcGsDriveModule driveModule) {
		instruction.setDriveType(driveModule.getDriveType());
	}

	@Override
	public String getPresentationName() {
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "ADD_GSDRIVE");  //$NON-NLS-1$//$NON-NLS-2$
	}

	@Override
	public String getUndoPresentationName() {
		// Undoing the addition is shown to the user as deleting the drive.
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "DEL_GSDRIVE");  //$NON-NLS-1$//$NON-NLS-2$
	}

	@Override
	public String getRedoPresentationName() {
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "ADD_GSDRIVE");  //$NON-NLS-1$//$NON-NLS-2$
	}
	
}
