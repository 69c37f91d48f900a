/*
 * Records a move of one module within or between the default chassis of two groups, and replays
 * it. The constructor captures both chassis, the moved module and its source and target addresses,
 * with the target slot already adjusted for the removal. redo and undo run the same steps with
 * source and target exchanged. First reorderModules reassigns the tags of the affected modules,
 * then the module is deleted and reinserted, and remapGroupAddresses rewrites address references.
 * Finally deleted and added ModuleChangeEvents are posted and the superclass redo or undo runs
 * last.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.comm.data.Location;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.StackableChassis;
import com.renlalio.common.model.tag.AdcTag;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Undo edit for moving a module within or between the default chassis of groups.
 */
public class ModuleMoveUndoEdit extends BaseModuleUndoEdit {

	// Original source locations for the moved module
	private AdcBaseGroup sourceGroup;
	private StackableChassis sourceChassis;
	private Location sourceAddress;

	// New/target locations for the moved module
	private AdcBaseGroup targetGroup;
	private StackableChassis targetChassis;
	private Location targetAddress;

	private AdcModule movedModule;

	/**
	 * Returned by autoVerifyToggle for the module and its target group; redo passes true and undo
	 * passes false, each right after the module leaves its chassis.
	 */
	private Consumer<Boolean> enabledSetter;

	public ModuleMoveUndoEdit(AdcBaseGroup oldGroup, int oldSlot, AdcBaseGroup newGroup, int newSlot, Map<Copyable.IdentifiablePart, List<CustomNameInstruction>> instructions) {
		super(instructions);

		// Only the default chassis of each group is used.
		sourceGroup = oldGroup;
		sourceChassis = (StackableChassis) oldGroup.getChassis(0);
		// Resolved before any change, so the edit has to be built while the module still sits at
		// oldSlot.
		movedModule = sourceChassis.getAdminModule(oldSlot);
		enabledSetter = autoVerifyToggle(movedModule, newGroup);
		targetGroup = newGroup;
		targetChassis = (StackableChassis) newGroup.getChassis(0);

		int oldGroupNumber = oldGroup.getGroupNumber();
		sourceAddress = new Location(oldGroupNumber, oldSlot);

		// When moving a module to the right within the same group, the target slot shifts down by one
		// once the module is taken out of its old slot.
		if (oldGroup == newGroup && oldSlot < newSlot) newSlot--;
		// For example, oldSlot 2 and newSlot 5 in one group store target slot 4; between different
		// groups the slot is kept as given.
		int newGroupNumber = newGroup.getGroupNumber();
		targetAddress = new Location(newGroupNumber, newSlot);
	}

	@Override
	public void undo() {
		int switchSlot = sourceAddress.getSlot();
		int currentSlot = targetAddress.getSlot();

		// With the target chassis as chassis1, the moved module's tags are taken from its current
		// slot, and the modules between the two slots have their tags shifted back.
		reorderModules(targetGroup.getGroupNumber(), targetChassis, sourceGroup.getGroupNumber(), sourceChassis, currentSlot, switchSlot);

		// Deleting before adding keeps the indices consistent: switchSlot is an index into the
		// chassis without the moved module, the same convention the constructor used.
		targetChassis.deleteModule(currentSlot);
		enabledSetter.accept(false);
		sourceChassis.addModule(switchSlot, movedModule);

		// Now that the module is back in its original position, remap tags to their original addresses
		remapGroupAddresses(targetGroup, movedModule, targetAddress, sourceAddress, sourceGroup, null, null, null);

		// Posted only after the model and tags are updated, deletion first, so listeners see the
		// module leave the target before it appears at the source.
		ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(targetGroup, targetAddress, movedModule, ViewEvents.HardwareEvent.HardwareAction.DELETED));
		ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(sourceGroup, sourceAddress, movedModule, ViewEvents.HardwareEvent.HardwareAction.ADDED));
		super.undo();
	}

	@Override
	public void redo() {
		int switchSlot = sourceAddress.getSlot();
		int currentSlot = targetAddress.getSlot();

		// Move modules and tags out of the way to allow a swap to occur
		reorderModules(sourceAddress.getGroup(), sourceChassis, targetAddress.getGroup(), targetChassis, switchSlot, currentSlot);

		sourceChassis.deleteModule(switchSlot);
		enabledSetter.accept(true);
		targetChassis.addModule(currentSlot, movedModule);

		// Now remap tags to their new addresses
		remapGroupAddresses(sourceGroup, movedModule, sourceAddress, targetAddress, targetGroup, null, null, null);

		ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(sourceGroup, sourceAddress, movedModule, ViewEvents.HardwareEvent.HardwareAction.DELETED));
		ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(targetGroup, targetAddress, movedModule, ViewEvents.HardwareEvent.HardwareAction.ADDED));

		super.redo();
	}

	/**
	 * Moves tags only, not modules. The moved module's tags are taken out at sourceSlot, the tags
	 * of every module whose position changes are reassigned, and the held tags are applied at
	 * targetSlot. In one chassis, source 1 and target 3 give slots 2 and 3 their slot position
	 * minus one. Across chassis, modules after sourceSlot in chassis1 take the previous slot's
	 * position, and modules from the last slot down to targetSlot in chassis2 take the next slot's
	 * position.
	 */
	private void reorderModules(final int groupNum1, final StackableChassis chassis1, final int groupNum2, final StackableChassis chassis2, final int sourceSlot, final int targetSlot) {
        // Collect the moved module's tags before shifting the other modules
        AdcModule switchedModule = chassis1.getAdminModule(sourceSlot);
        // mapTags removes these tags from the dictionary, so they are held only in targetTags
        // until the final setModuleTags call.
        Map<Integer, AdcTag> targetTags = mapTags(chassis1.getTags(switchedModule, tagnameDictionary));

        AdcModule firstModule = chassis1.getAdminModule(0);
        if (chassis1 == chassis2) {
            int dir = sourceSlot < targetSlot ? 1 : -1;
            for (int slot = sourceSlot+dir; dir > 0 ? slot <= targetSlot : slot >= targetSlot; slot += dir) {
                AdcModule shiftedModule = chassis1.getAdminModule(slot);
                int shiftedPosition = firstModule.getSlotPosition(slot);
                setModuleTagsFromList(shiftedModule, groupNum1, dir > 0 ? shiftedPosition-1 : shiftedPosition+1, chassis1.getTags(shiftedModule, tagnameDictionary));
            }
        } else {
            for (int slot1 = sourceSlot+1, numModules1 = chassis1.getNumModules(); slot1 < numModules1; slot1++) {
                AdcModule shiftedModule = chassis1.getAdminModule(slot1);
                setModuleTagsFromList(shiftedModule, groupNum1, firstModule.getSlotPosition(slot1-1), chassis1.getTags(shiftedModule, tagnameDictionary));
            }
            // Reassigned so that the final setModuleTags call takes its slot position from
            // chassis2.
            firstModule = chassis2.getAdminModule(0);
            // Walks from the last slot down so each module's tags move into a position already
            // vacated by the module after it.
            for (int slot2 = chassis2.getNumModules()-1; slot2 >= targetSlot; slot2--) {
                AdcModule shiftedModule = chassis2.getAdminModule(slot2);
                setModuleTagsFromList(shiftedModule, groupNum2, firstModule.getSlotPosition(slot2+1), chassis2.getTags(shiftedModule, tagnameDictionary));
            }
        }
        // Assign the moved module's tags at the target slot
        setModuleTags(switchedModule, targetTags, groupNum2, firstModule.getSlotPosition(targetSlot));
    }

	@Override
	public String getPresentationName() {
		// A source group named abc gives "Move ABC Module"; all three names use the source
		// chassis, even after a move to another group.
		return buildPresentationName("Move", sourceChassis);
	}

	@Override
	public String getUndoPresentationName() {
		return buildPresentationName("Unmove", sourceChassis);
	}

	@Override
	public String getRedoPresentationName() {
		return buildPresentationName("Move", sourceChassis);
	}
}
