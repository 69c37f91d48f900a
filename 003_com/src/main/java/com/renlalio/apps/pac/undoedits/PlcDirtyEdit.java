/*
 * Base for undoable PLC edits that restores the PLC's own dirty flag next to the project state
 * kept by the superclass. The flags captured at construction are recomputed when the superclass
 * walks the undo and redo stacks with a shared set. Undo or redo writes the matching flag before
 * it calls the superclass. Helpers carry custom names from the parts of a removed component over
 * to compatible parts of its replacement, and build a toggle for a module's auto-verify option.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.Copyable.CustomNameHolder;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcLinkModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public abstract class PlcDirtyEdit extends AbstractFlagEdit {
	private boolean dirtyBeforeEdit;
	private boolean dirtyAfterEdit;
	/**
	 * Read once from ActionRegistry when the edit is created.
	 */
	protected AdcPlc plc = PlcSessionManager.getCurrentPlc();
	
	public PlcDirtyEdit() {
		super(true);
		dirtyBeforeEdit = plc.getDirty();
		// A redo leaves the PLC dirty until markUndoDirty or markUndoDirty's redo counterpart
		// recomputes the flags.
		dirtyAfterEdit = true;
	}

	@Override
	protected void markUndoDirty(Set<Object> dirtySet) {
		// The set is shared across the undo stack. Redoing this edit leaves the PLC dirty only if
		// an edit walked earlier already added the PLC. Undoing it always leaves the PLC dirty.
		dirtyAfterEdit = dirtySet.contains(plc);
		dirtyBeforeEdit = true;
		dirtySet.add(plc);
		super.markUndoDirty(dirtySet);
	}

	@Override
	protected void markRedoDirty(Set<Object> dirtySet) {
		// This mirrors markUndoDirty for the redo stack: undo leaves the PLC dirty only when an
		// edit walked earlier already holds it in the set.
		dirtyBeforeEdit = dirtySet.contains(plc);
		dirtyAfterEdit = true;
		dirtySet.add(plc);
		super.markRedoDirty(dirtySet);
	}
	
	/**
	 * Re-maps custom names keyed by the identifiable parts of one component
	 * to the compatible identifiable parts of another component.
	 * @param nameDeps custom names keyed by the parts of the deleted component
	 * @param deletedSlots the deleted component
	 * @param placeholderSlots the replacing component
	 * @return custom names keyed by the parts of the replacing component
	 */
	protected Map<IdentifiablePart, List<CustomNameInstruction>> remapCustomNamesByBlock(
			Map<IdentifiablePart, List<CustomNameInstruction>> nameDeps,
			CustomNameHolder deletedSlots, CustomNameHolder placeholderSlots) {
		
			List<IdentifiablePart> oldGrouping = deletedSlots.getIdentifiableParts();
			List<IdentifiablePart> newGrouping = placeholderSlots.getIdentifiableParts();
			return remapCustomNames(nameDeps, oldGrouping, newGrouping);
	}

	/**
	 * Re-maps custom names from the old parts to the first compatible, not yet used new parts.
	 * @param nameDeps custom names keyed by the old parts
	 * @param oldGrouping the old parts
	 * @param newGrouping the new parts
	 * @return custom names keyed by the new parts
	 */
	protected Map<IdentifiablePart, List<CustomNameInstruction>> remapCustomNames(
			Map<IdentifiablePart, List<CustomNameInstruction>> nameDeps, 
			List<IdentifiablePart> oldGrouping, List<IdentifiablePart> newGrouping) {
		// The method works on a copy so that each new part is claimed by at most one old part. Old
		// parts go in order and each takes the first compatible spare, e.g. old A and B against
		// new X and Y, all compatible: A takes X and B takes Y.
		List<IdentifiablePart> spareGroups = new ArrayList<>(newGrouping);
		// A null or empty nameDeps map gives an empty map. An old part with no compatible spare
		// adds nothing. A matched part without names adds nothing either, but it stays claimed.
		return nameDeps == null || nameDeps.isEmpty() ? Collections.emptyMap() : oldGrouping.stream()
			.map((block) -> {
				// Identify a new part that matches the old one
				Iterator<IdentifiablePart> iter = spareGroups.iterator();
				while (iter.hasNext()) {
					IdentifiablePart matchingGroup = iter.next();
					if (matchingGroup.isCompatible(block)) {
						iter.remove();
						// add the set reflecting the new component
						List<CustomNameInstruction> depInsts = nameDeps.get(block);
						return (depInsts == null || depInsts.isEmpty())
								? null 
								: new AbstractMap.SimpleEntry<>(matchingGroup, depInsts);
					}
				}
				return null;
			})
			.filter(e -> e != null).collect(Collectors.toMap(en -> en.getKey(), en-> en.getValue()));
	}
	

	/**
	 * Returns a setter that toggles the auto-verify option of the module,
	 * or a no-op where the option is not toggled.
	 * @param remote the module
	 * @param group the group of the module
	 * @return the toggle
	 */
	protected Consumer<Boolean> autoVerifyToggle(AdcModule remote, AdcBaseGroup group) {
		// Link modules always get a no-op. If the head module's option is 1 and this module's is
		// 0, true sets 1 and false sets 0. If the head's option is not 1 and this module's is 1
		// and it is not hot-swappable, the mapping is reversed. Every other case gets a no-op.
		if (!(remote instanceof AdcLinkModule)) {
			if (group.getHeadModule().getAutoVerifyOption() == 1) {
				if (remote.getAutoVerifyOption() == 0) {
					return (doAutoVerify) -> remote.setAutoVerifyOption(doAutoVerify ? 1 : 0);
				}
			} else if (remote.getAutoVerifyOption() == 1 && !remote.isHotSwappable()) {
				return (doAutoVerify) -> remote.setAutoVerifyOption(doAutoVerify ? 0 : 1);
			}
		}
		return (doAutoVerify) -> {};
	}
	
	@Override
	public void undo() {
		// The PLC flag is restored before the superclass sets the project's dirty flag and magic
		// number.
		plc.setDirty(dirtyBeforeEdit);
		super.undo();
	}
	
	
	@Override
	public void redo() {
		plc.setDirty(dirtyAfterEdit);
		super.redo();
	}


}
