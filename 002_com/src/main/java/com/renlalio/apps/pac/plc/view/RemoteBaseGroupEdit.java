/*
 * Records every I/O component and every custom-name instruction for the modules in the group's
 * slots when the edit is built. It also captures the current group number as the old number, so
 * the edit must be built before the group changes. redo and undo each remap tag addresses and
 * custom names from one number to the other, set the group number, and notify views with an EDITED
 * group event.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.undoedits.AbstractUndoEdit;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.Copyable.CustomNameHolder;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcRemoteBaseGroup;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagSystemId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TagDictionary;

/*
 * Undoable change of a remote base group's number, remapping the I/O tag ids
 * and custom names of the modules in the group.
 */
class RemoteBaseGroupEdit extends AbstractUndoEdit {
	/**
	 * A snapshot taken at construction. Modules placed in the group later are not remapped.
	 */
	private List<AdcIoComponent> ioComponents;
	/**
	 * Fetched once for all identifiable parts and passed unchanged to updateCustomNames in both
	 * directions.
	 */
	private Map<IdentifiablePart, List<CustomNameInstruction>> customNameInstructions = new HashMap<>();
	private int oldGroupNumber;
	private int newGroupNumber;
	private AdcRemoteBaseGroup group;
	
	/**
	 * Modules in empty slots are skipped. Only modules that hold custom names contribute
	 * identifiable parts.
	 */
	RemoteBaseGroupEdit(AdcRemoteBaseGroup group, int newGroupNumber) {
		this.group = group;
		oldGroupNumber = group.getGroupNumber();
		this.newGroupNumber = newGroupNumber;
		ioComponents = new ArrayList<>();
		List<IdentifiablePart> allParts = new ArrayList<>();
		
		for (AdcBaseChassis chassis : group.getChassis()) {
			for (AdcSlot slot : chassis.getSlots()) {
				AdcModule module = slot.getAdminModule();
				if (module != null) {
					ioComponents.addAll(module.getIoComponents());
				}
				if (module instanceof CustomNameHolder) {
					CustomNameHolder holder = (CustomNameHolder)module;
					allParts.addAll(holder.getIdentifiableParts());
				}
			}
		}
		
		customNameInstructions = project.getCustomNameInstructions(allParts);
	}
	
	/**
	 * Finds each component's tag by its current reference name and rewrites only the group number,
	 * keeping the prefix, base, slot and channel. The tag is removed before its address changes
	 * and re-added afterwards at its saved index, so its position in the tag order is kept. A tag
	 * whose name equalled the old address takes the new address as its name; a renamed tag keeps
	 * its name.
	 */
	private void remapTagIds(List<AdcIoComponent> list, int newGroupNumber) {
		 AdcProject project = ProjectManager.getCurrentProject();
		 TagDictionary dict = project.getTagnameDictionary();
		 String oldIo;
		 Integer index;
		 for (AdcIoComponent comp : list) {
			 oldIo = comp.getRefName();
			 AdcTag tag = dict.getTagByIoAddress(oldIo);
			 index = project.findTagIndex(tag);
			 dict.removeTag(tag);
			 
			 AdcTagSystemId id = tag.getTagSystemId(); 
			 id.setId(id.getPrefix(), newGroupNumber, id.getBase(), id.getSlot(), id.getChannel());
			 String newIo = id.getSysId();
			 tag.basicSetIOAddress(newIo);
			 if (tag.getTagName().equals(oldIo)) { // user hasn't changed the tag name
				 tag.basicSetTagName(newIo);
			 }
			 // The component's reference name must follow the tag, because the next remap looks
			 // the tag up by this name.
			 comp.setRefName(newIo);
			 dict.addTagAt(tag, index);
		 }
	}
	
	/**
	 * Tags are remapped before the group number is set. Custom names are then moved from the old
	 * (group, base, slot) triple to the new one. For example, moving group 1 to 3 rewrites base 2,
	 * slot 4 from {1,2,4} to {3,2,4}.
	 */
	public void redo() {
		remapTagIds(ioComponents, newGroupNumber);
		group.setGroupNumber(newGroupNumber);
		int baseId, slotId;
		for (AdcBaseChassis chassis : group.getChassis()) {
			baseId = chassis.getBaseNumber();
			for (AdcSlot slot : chassis.getSlots()) {
				AdcModule module = slot.getAdminModule();
				if (module instanceof CustomNameHolder) {
					slotId = slot.getSlotNumber();
					((CustomNameHolder)module).updateCustomNames(project, true, new int[] {oldGroupNumber, baseId, slotId}, new int[] {newGroupNumber, baseId, slotId}, customNameInstructions);
				}
			}
		}
		ViewDispatcher.dispatch(new ViewEvents.GroupEvent(group, ViewEvents.GroupEvent.GroupAction.EDITED));
		super.redo();
	}
	
	/**
	 * Mirrors redo with the roles swapped: addresses go back to the old number, and custom names
	 * move from the new triple to the old one.
	 */
	public void undo() {
		remapTagIds(ioComponents, oldGroupNumber);
		group.setGroupNumber(oldGroupNumber);
		int baseId, slotId;
		for (AdcBaseChassis chassis : group.getChassis()) {
			baseId = chassis.getBaseNumber();
			for (AdcSlot slot : chassis.getSlots()) {
				AdcModule module = slot.getAdminModule();
				if (module instanceof CustomNameHolder) {
					slotId = slot.getSlotNumber();
					((CustomNameHolder)module).updateCustomNames(project, true, new int[] {newGroupNumber, baseId, slotId}, new int[] {oldGroupNumber, baseId, slotId}, customNameInstructions);
				}
			}
		}
		
		ViewDispatcher.dispatch(new ViewEvents.GroupEvent(group, ViewEvents.GroupEvent.GroupAction.EDITED));
		super.undo();
	}
}
