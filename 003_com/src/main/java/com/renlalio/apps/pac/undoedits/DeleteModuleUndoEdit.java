/*
 * Removes a module from a chassis slot and puts it back on undo, keeping the tagname dictionary,
 * module counts, tag use counts and views in step. Before the deletion runs, the constructor
 * captures the group, chassis, slot object, slot index and module, plus any custom-name
 * instructions the module holds. Undo and redo mirror each other: each changes the chassis,
 * optionally moves tags when slots are packed, applies or withdraws the custom-name instructions
 * and adjusts counts. Each then posts view events before calling the base class.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.comm.data.Location;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.Copyable.CustomNameHolder;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.plc.UserDataProvider;

import java.util.List;
import java.util.Map;

import unnamed.TagDictionary;
import unnamed.ResourceLoader;

public class DeleteModuleUndoEdit extends PlcDirtyEdit {

    private AdcBaseGroup group;

    private AdcBaseChassis chassis;

    private AdcSlot slot;

    private int slotIndex;

    private AdcModule module;

    private boolean moveTagsOnPacking;

    /**
     * Taken from the project when the edit is built and passed to every tag move.
     */
    private TagDictionary tagnameDictionary = project.getTagnameDictionary();

    /**
     * Set only when the module is a DictionaryContext and left null otherwise;
     * getCustomNameInstructions returns it as is.
     */
    private Map<IdentifiablePart, List<CustomNameInstruction>> customNameInstructions;
    
    public DeleteModuleUndoEdit(AdcPlc plc, AdcBaseGroup group, AdcBaseChassis chassis, int slotIndex) {
        this(plc, group, chassis, slotIndex, true);
    }

    public DeleteModuleUndoEdit(AdcPlc plc, AdcBaseGroup group, AdcBaseChassis chassis, int slotIndex, boolean moveTags) {
        this.group = group;
        this.chassis = chassis;
        // The slot object itself is kept so that a chassis without fixed slots can reinsert the
        // very same slot on undo.
        slot = this.chassis.getSlots().get(slotIndex);
        this.slotIndex = slotIndex;
        module = this.chassis.getAdminModule(slotIndex);
        moveTagsOnPacking = moveTags;
        if (module instanceof CustomNameHolder) {
            customNameInstructions = project.getCustomNameInstructions((CustomNameHolder)module);
        }
    }

    @Override
    public boolean isSignificant() {
        // An empty slot in a fixed-slot chassis leaves nothing to delete. A chassis without fixed
        // slots removes the slot itself, so the edit always counts there.
        return !chassis.hasFixedSlots() || module != null;
    }

    /**
     * Add the module back to the chassis and reinstall any dictionary instructions.
     *
     */
    @Override
    public void undo() {
        // With fixed slots only the module returns to its slot number; otherwise the whole saved
        // slot is reinserted at its old index.
        if (chassis.hasFixedSlots()) {
            chassis.addModule(slot.getSlotNumber(), module);
        } else {
            chassis.addSlot(slotIndex, slot);
        }
        if (moveTagsOnPacking) {
            int moveStart = slotIndex + 1;
            // Example: restoring at index 2 into a chassis that now has 6 slots gives moveStart 3
            // and numSlots 5. The max keeps numSlots from falling below moveStart.
            int numSlots = Math.max(chassis.getNumSlots() - 1, moveStart);
            chassis.moveTagsIfPackingNeeded(group.getGroupNumber(), numSlots, moveStart, tagnameDictionary);
        }

        int groupNumber = group.getGroupNumber();
        int chassisNumber = chassis.getBaseNumber();

        // Reestablish dictionary entries for the module
        if (module instanceof CustomNameHolder) {    // if a dictionary module (i.e. the module may contain instructions that affect the dictionary)
            // The key is group, chassis and slot position, and it is passed as both key arguments
            // of applyCustomNameInstructions.
            int[] gscmKey = new int[]{
                groupNumber, chassisNumber, slot.getSlotNumber()};    // key to module instruction

            final CustomNameHolder dictContext = (CustomNameHolder)module;
            // Called here with false and this key, and in redo with true and null keys, on the
            // same saved instruction map.
            dictContext.updateCustomNames(project, false, gscmKey, gscmKey, customNameInstructions);
            plc.incModuleCount(module, group);
            if (!customNameInstructions.isEmpty()) {
                // Validation is reported only when there were custom-name instructions to reapply.
                ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
            }
        }

        if (module instanceof UserDataProvider) {
            UserDataProvider userDataProvider = (UserDataProvider)module;
            userDataProvider.incTagUseCounts();
        }

        if (module != null) {
            Location location = new Location(groupNumber, chassisNumber, slot.getSlotNumber());
            // ADDED is posted for every restored module, and a CPU module also gets a second
            // CPU_ADDED event.
            ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(group, location,
                    module, ViewEvents.HardwareEvent.HardwareAction.ADDED));

            if (module instanceof AdcCpuModule) {
                ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(group,
                        location, module, ViewEvents.HardwareEvent.HardwareAction.CPU_ADDED));
            }
        }

        super.undo();
    }

    /**
     * Remove module from the chassis and remove the dictionary elements
     * associated with its instructions.
     *
     */
    @Override
    public void redo() {
        int startSlot = slot.getSlotNumber();
        chassis.deleteModule(startSlot);
        if (moveTagsOnPacking) {
            // Example: deleting slot 2 leaves 6 slots, so slotCount is 5. With fewer slots, the
            // max keeps slotCount at least startSlot.
            int slotCount = Math.max(startSlot, chassis.getNumSlots() - 1);
            chassis.moveTagsIfPackingNeeded(group.getGroupNumber(), startSlot, slotCount, tagnameDictionary);
        }

        int groupNumber = group.getGroupNumber();
        int chassisNumber = chassis.getBaseNumber();

        // Remove the dictionary entries of the module's instructions
        if (module instanceof CustomNameHolder) {
            final CustomNameHolder dictContext = (CustomNameHolder)module;
            dictContext.updateCustomNames(project, true, null, null, customNameInstructions);
            // The module count drops after the instructions are withdrawn, mirroring the increment
            // in undo.
            plc.decModuleCount(module, group);

            if (!customNameInstructions.isEmpty()) {
                ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
            }
        }

        if (module instanceof UserDataProvider) {
            UserDataProvider userDataProvider = (UserDataProvider)module;
            userDataProvider.decTagUseCounts();
        }

        // Nothing is posted for an empty slot.
        if (module != null) {
            Location location = new Location(groupNumber, chassisNumber, slot.getSlotNumber());
            ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(group, location,
                    module, ViewEvents.HardwareEvent.HardwareAction.DELETED));
        }

        super.redo();
    }

    public Map<IdentifiablePart, List<CustomNameInstruction>> getCustomNameInstructions() {
        return customNameInstructions;
    }

    @Override
    public String getPresentationName() {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "DEL_MODULE");
    }

    @Override
    public String getUndoPresentationName() {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "ADD_MODULE");
    }

    @Override
    public String getRedoPresentationName() {
        return ResourceLoader.getBundleString("apps/uilabels/AdcUndoEdits", "DEL_MODULE");
    }
}
