/*
 * Records adding a module to a slot of the stackable chassis at index 0 of a base group. The
 * module either goes into an open slot, which shifts later modules one slot to the right, or
 * replaces a given module. The constructor builds the new module's tags up front. Redo gives them
 * IDs and adds them to the tag dictionary; undo removes them in reverse order and clears their
 * IDs. Power supplies only swap the chassis's visual power supply. CPU modules also clamp the
 * project watchdog timer into the CPU's scan watchdog range. Each direction updates tag use
 * counts, relocates module references and sends hardware events.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent.HardwareAction;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.comm.data.Location;
import com.renlalio.common.model.ModelObject;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.PowerSupply;
import com.renlalio.common.model.plc.StackableChassis;
import com.renlalio.common.model.plc.UserDataProvider;
import com.renlalio.common.model.tag.AdcTag;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import unnamed.TagReferenceSearch;

public class AddModuleUndoEdit extends ModuleUndoEditBase
{
	/**
	 * The module being added; replacedModule is the one it displaces, or null for an insert into
	 * an open slot.
	 */
	private AdcModule module;  // Added
	private int slot;
	private int groupNumber;
	private AdcBaseGroup group;
	private StackableChassis chassis;
	private Location location;
	private List<AdcTag> tags;
	private AdcModule replacedModule;
	private int originalWatchdogTimer;
	private int newWatchdogTimer;

	public AddModuleUndoEdit(AdcBaseGroup bg, AdcModule newModule, int slot, AdcModule model, Map<IdentifiablePart, List<CustomNameInstruction>> modelCni)
	{
		// The delegating constructor runs first because it fills tags, which the loop below
		// filters.
		this(bg, newModule, slot, modelCni);

		replacedModule = model;

		if (replacedModule != null)
		{
			// The new module is duplicated from the replaced one before tag references are
			// searched with both modules.
			newModule.duplicate(replacedModule);
			
			TagReferenceSearch.hasTagReferencesWithFlag(null, replacedModule, new Location(bg.getGroupNumber(), slot), newModule, !(newModule instanceof ModelObject), project);
			// Drops generated tags whose IO address already has a tag in the dictionary, so redo
			// does not add a second tag for that address.
			for (Iterator<AdcTag> it=tags.iterator(); it.hasNext(); )
			{
				AdcTag tag = it.next();
				if (tagNameDictionary.getTagByIoAddress(tag.getIOAddress()) != null)
					it.remove();
			}
		}
		else
		{
			// Only a plain insert, with no replaced module, gets the auto-verify setter applied
			// with true.
			createAutoVerifySetter(newModule, bg).accept(true);
		}
	}

	public AddModuleUndoEdit(AdcBaseGroup bg, AdcModule newModule, int slot, Map<IdentifiablePart, List<CustomNameInstruction>> modelCni)
	{
		super(modelCni);
		
		this.groupNumber = bg.getGroupNumber();
		this.group = bg;
		// Casts chassis 0 to StackableChassis, so a group whose first chassis is another type
		// throws ClassCastException here.
		this.chassis = (StackableChassis)bg.getChassis(0);
		this.module = newModule;
		this.slot = slot;
		this.location = new Location(groupNumber, slot);
		this.tags = chassis.createTags(groupNumber, slot, newModule, !AppSettings.getDefaultTagnames(), null);
		
		if (newModule instanceof AdcCpuModule)
		{
			originalWatchdogTimer = project.getWatchdogTimer();
			int[] range = ((AdcCpuModule)newModule).getScanWatchdogRange();
			// Clamps the current timer into the CPU range. Example: with range {10, 200}, 5
			// becomes 10, 500 becomes 200 and 50 stays 50.
			newWatchdogTimer = originalWatchdogTimer < range[0] ? range[0] : originalWatchdogTimer > range[1] ? range[1] : originalWatchdogTimer;
		}
	}

	@Override
	public void undo()
	{
		if (module instanceof PowerSupply)
			chassis.setVisualPowerSupply(replacedModule instanceof PowerSupply ? (PowerSupply)replacedModule : null);
		else
		{
			chassis.deleteModule(slot);
	
			// Walks the tags from last to first, the reverse of the order redo adds them.
			for (ListIterator<AdcTag> it=tags.listIterator(tags.size()); it.hasPrevious(); )
			{
				AdcTag tag = it.previous();
				tagNameDictionary.removeTag(tag);
				tag.getTagSystemId().clear();
			}
	
			if (replacedModule != null)
				chassis.addModule(slot, replacedModule);
			else
			{
				// After deleteModule, the modules from slot onward have moved left, so each is
				// given the tags for its new index x.
				for (int x=slot, n=chassis.getNumModules(); x<n; x++)
				{
					AdcModule newModule = chassis.getAdminModule(x);
					applyTagsFromList(newModule, groupNumber, x, chassis.getTags(newModule, tagNameDictionary));
				}
			}
	
			// Adjust usage counts
			if (module instanceof UserDataProvider) // Clear "in-use" mark.
				((UserDataProvider)module).decTagUseCounts();
			// The use-count changes mirror redo: the removed module is decremented and the
			// restored one incremented.
			if (replacedModule instanceof UserDataProvider)
				((UserDataProvider)replacedModule).incTagUseCounts();
			
			// Same call as in redo with the two modules swapped, so references move from the added
			// module back to the replaced one.
			relocateModules(group, module, location, null, group, replacedModule, null, location);
			
			if (module instanceof AdcCpuModule)
				project.setWatchdogTimer(originalWatchdogTimer);
			if (replacedModule instanceof AdcCpuModule)
			{
				ViewDispatcher.dispatch(new HardwareEvent(group, location, replacedModule, HardwareAction.CPU_ADDED));
			}
		}
		
		// The DELETED event is sent for power supplies as well as for modules in slots.
		ViewDispatcher.dispatch(new HardwareEvent(group, location, module, HardwareAction.DELETED));
		
		super.undo();
	}

	@Override
	public void redo()
	{
		if (module instanceof PowerSupply)
			chassis.setVisualPowerSupply((PowerSupply)module);
		else
		{
			if (replacedModule != null)
				chassis.deleteModule(slot);
			else
			{			
				// Before the insert, walks from the last module down to slot and gives each the
				// tags for index x + 1, where it will sit after addModule. Example: slot 2 with 5
				// modules reassigns indexes 4, 3 and 2 to 5, 4 and 3.
				for (int x=chassis.getNumModules()-1; x>=slot; x--)
				{
					AdcModule currentModule = chassis.getAdminModule(x);
					applyTagsFromList(currentModule, groupNumber, x + 1, chassis.getTags(currentModule, tagNameDictionary));
				}
			}
			
			// Re-add the tags
			for (AdcTag tag : tags)
			{
				// Each tag gets a fresh system ID before it goes back into the dictionary; undo
				// clears these IDs.
				tag.getTagSystemId().setId();
				tagNameDictionary.addTag(tag);
			}
			
			chassis.addModule(slot, module);
			
			// Adjust usage counts
			if (replacedModule instanceof UserDataProvider)
				((UserDataProvider)replacedModule).decTagUseCounts();
			if (module instanceof UserDataProvider)
				((UserDataProvider)module).incTagUseCounts();
			
			relocateModules(group, replacedModule, location, null, group, module, null, location);
			
			if (module instanceof AdcCpuModule)
			{
				// The watchdog timer and the CPU_ADDED event apply only when the added module is a
				// CPU.
				project.setWatchdogTimer(newWatchdogTimer);				
				ViewDispatcher.dispatch(new HardwareEvent(group, location, module, HardwareAction.CPU_ADDED));
			}
		}
		
		ViewDispatcher.dispatch(new HardwareEvent(group, location, module, HardwareAction.ADDED));
		
		super.redo();
	}
	
	@Override
	public String getPresentationName()
	{
		// All three names are built from the chassis, with "Delete" used for the undo label.
		return formatPresentationName("Add", chassis);
	}

	@Override
	public String getUndoPresentationName()
	{
		return formatPresentationName("Delete", chassis);
	}
	
	@Override
	public String getRedoPresentationName()
	{
		return formatPresentationName("Add", chassis);
	}
}
