package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent;
import com.renlalio.apps.pac.view.ViewEvents.HardwareEvent.HardwareAction;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.Copyable.CustomNameHolder;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.UserDataProvider;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.comm.data.Location;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ResourceLoader;
import unnamed.TagDictionary;

/**
 * Undo edit handler for adding a module to a chassis.
 */
public class AddModuleUndoEdit2 extends AbstractUndoEdit {
	
	private AdcBaseGroup group;

	private AdcBaseChassis chassis;

	private AdcModule module;
	
	private int slot;
	
	private int[] location;
	
	private List<AdcTag> tags;
	private boolean packTagsOnMove;
	
	/**
	 * Instance initializers run after the superclass constructor, so this reads add as set there.
	 */
	private TagDictionary tagDictionary = project.getTagnameDictionary();
	
	/**
	 * When false, undo and redo send no ADDED/DELETED events and skip the superclass call.
	 */
	private boolean notifyViews = true;
	
	/**
	 * Custom names data.
	 */
	private Map<IdentifiablePart, List<CustomNameInstruction>> customNames = new HashMap<IdentifiablePart, List<CustomNameInstruction>>();

	/**
	 * Used for storing off watchdog timer when new CPU module type is added
	 */
	private int oldWatchdogTimer;
	
	/**
	 * Used for storing off new watchdog timer when new CPU module type is added
	 */
	private int newWatchdogTimer;
	
	/**
	 * Creates module chassis undo/redo record.
	 * 
	 * @param add ADC plc
	 * @param group group object
	 * @param chassis chassis where module is inserted
	 * @param slot Slot number (could be negative) 
	 * @param module the new module
	 * @param notifyViews notify views
	 */
	public AddModuleUndoEdit2(AdcPlc add, AdcBaseGroup group, AdcBaseChassis chassis, int slot, AdcModule module, boolean notifyViews) {

		this(add, group, chassis, slot, module);
		this.notifyViews = notifyViews;
	}
	
	/**
	 * Creates module chassis undo/redo record.
	 * 
	 * @param add     PLC object.
	 * @param group   group object.
	 * @param chassis chassis where module is inserted.
	 * @param slot    slot number (could be negative).
	 * @param module  new module.
	 */
	public AddModuleUndoEdit2(AdcPlc add, AdcBaseGroup group, AdcBaseChassis chassis, int slot, AdcModule module) {

		this(add, group, chassis, slot, module, null, null);
	}
	
	/**
	 * Creates module chassis undo/redo record.
	 * 
	 * @param add         the add
	 * @param group       the group
	 * @param chassis     the chassis (must not be null)
	 * @param slot        slot number (could be negative)
	 * @param module      the new module
	 * @param oldModule   the old module (could be null)
	 * @param customNames custom names data
	 */
	public AddModuleUndoEdit2(AdcPlc add, AdcBaseGroup group, AdcBaseChassis chassis, int slot, AdcModule module, AdcModule oldModule, Map<IdentifiablePart, List<CustomNameInstruction>> customNames) {
		this(add, group, chassis, slot, module, oldModule, true, customNames);
	}
	
	/**
	 * Creates module chassis undo/redo record.
	 * 
	 * @param plc               the plc
	 * @param group             the group
	 * @param chassis           the chassis (must not be null)
	 * @param slot              slot number (could be negative)
	 * @param module            the new module
	 * @param oldModule         the old module (could be null)
	 * @param customNames       custom names data
	 * @param packTagsOnReplace
	 *            true if userdata tags should be packed upon replace, false
	 *            otherwise. New module type will determine if packing will
	 *            actually occur.
	 */
	public AddModuleUndoEdit2(AdcPlc plc, AdcBaseGroup group, AdcBaseChassis chassis, int slot, AdcModule module, AdcModule oldModule, boolean packTagsOnReplace, Map<IdentifiablePart, List<CustomNameInstruction>> customNames) {
		
		this.group = group;
		this.chassis = chassis;
		this.slot = slot;
		this.module = module;
		
		int groupNumber = this.group.getGroupNumber();
		int baseNumber = chassis.getBaseNumber();
		// Location {group, base, slot}. Undo passes it to applyCustomNames as the old location,
		// redo as the new one.
		this.location = new int[] {groupNumber, baseNumber, slot};
		
		// Tags are created once. Undo removes and redo re-adds these same objects.
		this.tags = chassis.createTags(groupNumber, slot, module, !AppSettings.getDefaultTagnames(), this.tagDictionary);
		
		this.packTagsOnMove = packTagsOnReplace;
		
		if (oldModule == null) {
			// Only a fresh add, with no module replaced, runs the added handler here.
			createAutoVerifySetter(this.module, group).accept(true);
		}
		else if ((oldModule instanceof CustomNameHolder) && (module instanceof CustomNameHolder)) {
			
			// Names carry over only when both modules hold custom names. Otherwise the map stays
			// empty.
			this.customNames.putAll(remapCustomNames(customNames, (CustomNameHolder)oldModule, (CustomNameHolder)module));
		} 
		// If the new module type is CPU type, must cache off the original watchdog timeout time 
		if (module instanceof AdcCpuModule) {
			// Grab old timeout
			oldWatchdogTimer = project.getWatchdogTimer();
			// Clamp value to new CPU range's extremes 
			int[] cpuTimeoutRange = ((AdcCpuModule)module).getScanWatchdogRange();
			// Clamps the current timeout into the CPU's range. E.g. range {10, 200}: 500 becomes
			// 200, 5 becomes 10, 50 stays 50.
			newWatchdogTimer = oldWatchdogTimer < cpuTimeoutRange[0] ? cpuTimeoutRange[0]
							: oldWatchdogTimer > cpuTimeoutRange[1] ? cpuTimeoutRange[1]
							: oldWatchdogTimer;
		}
	}
	/**
	 * Undoes the add of the module.
	 */
	@Override
	public void undo() {

		// Deleting a custom name module.
		if (this.module instanceof CustomNameHolder) {
			((CustomNameHolder)this.module).updateCustomNames(project, true, this.location, null, this.customNames);
			// Module counts are kept only for custom-name modules.
			plc.decModuleCount(this.module, this.group);
		}
		
		this.chassis.deleteModule(this.slot);
		for (AdcTag tag : this.tags)
			this.tagDictionary.removeTag(tag);

		int groupNumber = this.group.getGroupNumber();
		// If the module had tags, pack the tag database to get rid of the space
		if (this.packTagsOnMove) {
			int first = this.slot;
			// Packs from the module's slot to the last slot. Math.max keeps last >= first if the
			// slot is past the end, e.g. slot 3 of 8 slots packs 3..7.
			int last = Math.max(first, chassis.getNumSlots() - 1);
			this.chassis.moveTagsIfPackingNeeded(groupNumber, first, last, this.tagDictionary);
		}

		// Decrease the tag use counts if the module is a custom one.
		if (this.module instanceof UserDataProvider) {
			((UserDataProvider)this.module).decTagUseCounts();
		}
		// Undo timeout modification if a cpu module was removed
		if (module instanceof AdcCpuModule) {
			// Restores the timeout captured at construction, not the current one.
			project.setWatchdogTimer(oldWatchdogTimer);
		}
		
		if (this.notifyViews) {
			int baseNumber = this.chassis.getBaseNumber();
			Location loc = new Location(groupNumber, baseNumber, this.slot);
			ViewDispatcher.dispatch(new HardwareEvent(this.group, loc, this.module, HardwareAction.DELETED));
			super.undo();
		}
	}

	/**
	 * Redoes the add of the module.
	 */
	@Override
	public void redo() {

		// The module must be in its slot before custom names are applied to its location.
		this.chassis.addModule(this.slot, this.module);
		// Re-adding a custom name module.
		if (this.module instanceof CustomNameHolder) {
			((CustomNameHolder)this.module).updateCustomNames(project, true, null, this.location, this.customNames);
			plc.incModuleCount(this.module, this.group);
		}
		
		int groupNumber = this.group.getGroupNumber();
		// If the module had tags, pack the tag database to get rid of the space
		if (this.packTagsOnMove) {
			int first = this.slot + 1;
			int last = Math.max(this.chassis.getNumSlots() - 1, first);
			// Runs from the last slot down to the one after the module, the reverse of undo. E.g.
			// slot 3 of 8 passes 7, then 4.
			this.chassis.moveTagsIfPackingNeeded(groupNumber, last, first, this.tagDictionary);
		}
		
		for (AdcTag tag : this.tags)
			this.tagDictionary.addTag(tag);
		
		// Increase the tag use counts if the module is a custom one.
		if (this.module instanceof UserDataProvider) {
			((UserDataProvider)this.module).incTagUseCounts();
		}
		int baseNumber = this.chassis.getBaseNumber();
		Location loc = new Location(groupNumber, baseNumber, this.slot);

		// Check for CPU -- apply watchdog change to PLC and dispatch CPU event
		if (module instanceof AdcCpuModule) {
			project.setWatchdogTimer(newWatchdogTimer);
			// CPU_ADDED is sent even when notifyViews is false.
			ViewDispatcher.dispatch(new HardwareEvent(this.group, loc, this.module, HardwareAction.CPU_ADDED));
		}
		
		if (this.notifyViews) {
			ViewDispatcher.dispatch(new HardwareEvent(this.group, loc, this.module, HardwareAction.ADDED));
			super.redo();
		}
	}
	
	@Override
	public String getPresentationName() {

		return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "ADD_MODULE"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	@Override
	public String getUndoPresentationName() {

		return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "DEL_MODULE"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	@Override
	public String getRedoPresentationName() {

		return ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "ADD_MODULE"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
