/*
 * Records deleting a module from a slot of the first chassis in a base group. Redo removes it,
 * reassigns the tags of the modules that slide down one slot, drops the module's tag use counts
 * and relocates it away from its location. Undo shifts the later modules' tags up one slot,
 * reinserts the module and restores its counts. A power supply skips the slot logic and is only
 * set or cleared as the chassis's visual power supply; both directions end by dispatching a
 * hardware event.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.comm.data.Location;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.PowerSupply;
import com.renlalio.common.model.plc.StackableChassis;
import com.renlalio.common.model.plc.UserDataProvider;

import java.util.List;
import java.util.Map;

import unnamed.TagReferenceSearch;

public class ModuleRemoveEdit extends ModuleUndoEditBase
{
	// <editor-fold defaultstate="collapsed" desc="Member Variables">
	private AdcModule module;
	private int slot;
	private AdcBaseGroup group;
	private StackableChassis chassis;
	private Location moduleKey;
	// </editor-fold>

	public ModuleRemoveEdit(AdcBaseGroup group, int index, Map<IdentifiablePart, List<CustomNameInstruction>> custNames)
	{
		super(custNames);
		this.group = group;
		// Only chassis 0 of the group is used, cast to StackableChassis.
		this.chassis = (StackableChassis)group.getChassis(0);
		this.slot = index;
		module = chassis.getAdminModule(index);

		// The location pairs the group number with the slot index and identifies the module in
		// relocation and view events.
		moduleKey = new Location(group.getGroupNumber(), index);

		TagReferenceSearch.hasTagReferences(null, chassis.getAdminModule(index), moduleKey, project);
	}

	@Override
	public void undo()
	{
		if(module instanceof PowerSupply)
		{
			chassis.setVisualPowerSupply((PowerSupply)module);
		}
		else
		{
			int grpNum = group.getGroupNumber();
			int k;
			// Iterates from the highest occupied slot down to the removed slot, so each module's
			// tags move one slot up before reinsertion; for example, slot 2 with 5 modules
			// rewrites slots 4, 3 and 2 as 5, 4 and 3.
			for(int j = chassis.getNumModules() - 1; j >= slot; j--)
			{
				k = j + 1;

				AdcModule tempModuleA = chassis.getAdminModule(j);
				applyTagsFromList(tempModuleA, grpNum, k, chassis.getTags(tempModuleA, tagNameDictionary));
			}

			chassis.addModule(slot, module);
			if( module instanceof UserDataProvider )
			{
				((UserDataProvider)module).incTagUseCounts();
			}
			relocateModules(null, null, null, null, group, module, null, moduleKey);

			ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
		}

		ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(group, moduleKey, module, ViewEvents.HardwareEvent.HardwareAction.ADDED));

		super.undo();
	}

	@Override
	public void redo()
	{
		if(module instanceof PowerSupply)
		{
			chassis.setVisualPowerSupply(null);
		}
		else
		{
			chassis.deleteModule(slot);

			int grpNum = group.getGroupNumber();
			int j; int k;
			// After the deletion, the modules from slot onward have shifted down, so each takes
			// tags for its new index j.
			for(j = slot, k = group.getNumModules(); j < k; j++)
			{
				AdcModule tempModuleA = chassis.getAdminModule(j);
				applyTagsFromList(tempModuleA, grpNum, j, chassis.getTags(tempModuleA, tagNameDictionary));
			}
			if( module instanceof UserDataProvider )
			{
				((UserDataProvider)module).decTagUseCounts();
			}
			relocateModules(group, module, moduleKey, null, null, null, null, null);

			ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
		}

		ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(group, moduleKey, module, ViewEvents.HardwareEvent.HardwareAction.DELETED));

		super.redo();
	}

	@Override
	public String getPresentationName()
	{
		return formatPresentationName("Delete", chassis);
	}

	/**
	 * Undo is labelled Add because it puts the module back.
	 */
	@Override
	public String getUndoPresentationName()
	{
		return formatPresentationName("Add", chassis);
	}

	@Override
	public String getRedoPresentationName()
	{
		return formatPresentationName("Delete", chassis);
	}
}
