/*
 * Records adding an AMC module as its own remote base group, numbered by the module's node number.
 * The new group holds a new AMC chassis at index 1, with a new CPU module at 1, 0 and the AMC
 * module at 1, 1. If the PLC already has an AMC base group at that node number, the constructor
 * keeps that group, its module and its custom name instructions, and remaps those names onto the
 * new module. Redo swaps the old group out for the new one and undo swaps it back; each step
 * adjusts module counts and custom names and sends module and validation events before calling the
 * base class.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.ModuleEvent;
import com.renlalio.apps.pac.view.ViewEvents.ModuleEvent.ModuleChangeType;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent2;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent2.ValidationAction;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.amc.AdcAmcBaseGroup;
import com.renlalio.common.model.plc.amc.AdcAmcCpuModule;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.amc.AdcChassis_AMC_00B;

import java.util.List;
import java.util.Map;

import unnamed.ResourceLoader;

public class AddAmcModuleUndoEdit extends AbstractUndoEdit
{
	private AdcAmcModule amcModule;
	private AdcAmcBaseGroup newGroup = new AdcAmcBaseGroup();
	private AdcAmcBaseGroup oldGroup;
	private AdcAmcModule oldModule;

    private Map<IdentifiablePart, List<CustomNameInstruction>> oldNameInstructions;
    private Map<IdentifiablePart, List<CustomNameInstruction>> newNameInstructions;

	public AddAmcModuleUndoEdit(AdcPlc plc, AdcAmcModule module)
	{		
		this.amcModule = module;
		// Uses the module's node number as the group number, so the new group takes the same
		// remote position as any group found by the lookup below.
		newGroup.setGroupNumber(amcModule.getNodeNumber());
		AdcBaseChassis newChassis = new AdcChassis_AMC_00B();
		newChassis.init();
		newGroup.setBaseChassis(1, newChassis);
		newGroup.setAdminModule(1, 0, new AdcAmcCpuModule());
		newGroup.setAdminModule(1, 1, amcModule);

		// Only an existing AMC base group is treated as replaced; otherwise oldGroup, oldModule
		// and both name maps stay null, and undo and redo skip the restore and remove branches.
		AdcBaseGroup dirtyGroup = plc.getRemoteBaseGroup(module.getNodeNumber());
		if (dirtyGroup instanceof AdcAmcBaseGroup) {
			oldGroup = (AdcAmcBaseGroup)dirtyGroup;
			oldModule = oldGroup.getAmcModule();
            oldNameInstructions = project.getCustomNameInstructions(oldModule);

            // The remapped map is what redo applies to the new module, and oldNameInstructions is
            // what undo gives back to the old one.
            newNameInstructions = remapCustomNames(
                    oldNameInstructions,
                    oldModule,
                    amcModule
            );
		}
	}

	@Override
	public void undo()
	{
		// Replace new group...
		plc.removeRemoteBaseGroup(newGroup);
		// The triple uses the same 1, 1 indexes that the constructor used to place the module in
		// the new group.
		int[] range = {amcModule.getNodeNumber(), 1, 1};
		// Undo passes true and puts the range in the first range slot, while redo passes false and
		// puts it in the second; the old module's calls mirror this the other way round.
		amcModule.updateCustomNames(project, true, range, null, newNameInstructions);

		plc.decModuleCount(amcModule, newGroup);

		ViewDispatcher.dispatch(new ModuleEvent(amcModule, ModuleChangeType.DELETED));

		// oldModule is non-null only when the constructor found an AMC group to replace, so the
		// restore path runs only then.
		if (oldModule != null) {
			// ...with dirty group
			plc.addRemoteBaseGroup(oldGroup);
			int[] oldRange = {oldModule.getNodeNumber(), 1, 1};
			oldModule.updateCustomNames(project, false, null, oldRange, oldNameInstructions);

			plc.incModuleCount(oldModule, oldGroup);

			ViewDispatcher.dispatch(new ModuleEvent(oldModule, ModuleChangeType.ADDED));
		}

		// The validation event always names the new module, whether or not an old group was
		// restored.
		ViewDispatcher.dispatch(new ValidationEvent2(amcModule, ValidationAction.VALIDATED));
		super.undo();
	}

	@Override
	public void redo()
	{
		if (oldModule != null) {
			plc.removeRemoteBaseGroup(oldGroup);
			int[] range = {oldModule.getNodeNumber(), 1, 1};
			oldModule.updateCustomNames(project, true, range, null, oldNameInstructions);

			plc.decModuleCount(oldModule, oldGroup);

			ViewDispatcher.dispatch(new ModuleEvent(oldModule, ModuleChangeType.DELETED));
		}

		plc.addRemoteBaseGroup(newGroup);
		int[] range = {amcModule.getNodeNumber(), 1, 1};
		amcModule.updateCustomNames(project, false, null, range, newNameInstructions);

		plc.incModuleCount(amcModule, newGroup);
		ViewDispatcher.dispatch(new ModuleEvent(amcModule, ModuleChangeType.ADDED));

		ViewDispatcher.dispatch(new ValidationEvent2(amcModule, ValidationAction.VALIDATED));
		super.redo();
	}
	
	@Override
	public String getPresentationName()
	{
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "ADD_AMCMODULE");
	}

	@Override
	public String getUndoPresentationName()
	{
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "DEL_AMCMODULE");
	}
	
	@Override
	public String getRedoPresentationName()
	{
		return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "ADD_AMCMODULE");
	}
}
