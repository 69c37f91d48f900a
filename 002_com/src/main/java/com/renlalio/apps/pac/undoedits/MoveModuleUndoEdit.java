package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.comm.data.Location;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.StackableChassis;
import com.renlalio.common.model.tag.AdcTag;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Moves one module between slots of the first chassis of two groups, or within one chassis. Undo
 * and redo renumber the tags of the modules that shift, then relocate custom names and publish a
 * delete and an add event.
 */
public class MoveModuleUndoEdit extends ModuleUndoEditBase {
    private AdcBaseGroup fromGroup;
    private StackableChassis fromChassis;
    private int fromSlot;
    private Consumer<Boolean> onStateChange;
    private AdcModule module;

    private AdcBaseGroup toGroup;
    private StackableChassis toChassis;
    private int toSlot;

    private Location fromAddress;
    private Location toAddress;


    /**
     * The module is read at fromSlot here, so the edit must be built before the chassis changes.
     */
    public MoveModuleUndoEdit(AdcBaseGroup fromGroup,
                              int fromSlot,
                              AdcBaseGroup toGroup,
                              int toSlot,
                              Map<IdentifiablePart, List<CustomNameInstruction>> customNameInstructions
                             ) {
        super(customNameInstructions);

        this.fromGroup = fromGroup;
        // Throws ClassCastException when chassis 0 of the group is not a StackableChassis.
        this.fromChassis = (StackableChassis) fromGroup.getChassis(0);
        module = fromChassis.getAdminModule(fromSlot);
        onStateChange = createAutoVerifySetter(module,toGroup);
        this.fromSlot = fromSlot;

        this.toGroup = toGroup;
        this.toChassis = (StackableChassis) toGroup.getChassis(0);
        this.toSlot = toSlot;

        // The chassis compacts its modules after a deletion, so a target slot
        // behind the source slot in the same chassis moves down by one.

        if (fromChassis == toChassis && toSlot > this.fromSlot) {
            // For example, moving from slot 2 to slot 5 in one chassis stores toSlot 4, the slot
            // the module ends up in once slot 2 is removed.
            --this.toSlot;
        }

        fromAddress = new Location(fromGroup.getGroupNumber(), fromSlot);

        // After the from slot is deleted, we must decrement our
        // to-slot by one
        if (fromGroup == toGroup && fromSlot < toSlot) {
            --toSlot;
        }
        // Uses the adjusted parameter, so toAddress names the same slot as the field; fromAddress
        // keeps the unadjusted fromSlot.
        toAddress = new Location(toGroup.getGroupNumber(), toSlot);
    }

    @Override
    public void undo() {
        // Tags are moved while the chassis still has its current layout, since moveModules reads
        // modules by slot before the delete and add below.
        moveModules(toGroup.getGroupNumber(), toChassis, fromGroup.getGroupNumber(), fromChassis, toSlot, fromSlot);

        // Remove the module in the "to" chassis
        toChassis.deleteModule(toSlot);
        
        // Notify listeners of the move
        onStateChange.accept(false);

        // Re-insert in the "from" chassis.
        fromChassis.addModule(fromSlot, module);

        // Relocate custom names

        relocateModules(toGroup,
            module,
            toAddress,
            fromAddress,
            null,
            null,
            null,
            null
        );

        ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(toGroup, toAddress, module, ViewEvents.HardwareEvent.HardwareAction.DELETED));
        ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(fromGroup, fromAddress, module, ViewEvents.HardwareEvent.HardwareAction.ADDED));

        super.undo();
    }

    @Override
    public void redo() {
        moveModules(fromAddress.getGroup(), fromChassis, toAddress.getGroup(), toChassis, fromSlot, toSlot);

        // Remove the module in the "from" chassis
        fromChassis.deleteModule(fromSlot);

        // Notify listeners of the move
        onStateChange.accept(true);

        // Re-insert in the "to" chassis.
        toChassis.addModule(toSlot, module);

        // Relocate custom names
        relocateModules(fromGroup,
            module,
            fromAddress,
            toAddress,
            null,
            null,
            null,
            null
        );

        ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(fromGroup, fromAddress, module, ViewEvents.HardwareEvent.HardwareAction.DELETED));
        ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(toGroup, toAddress, module, ViewEvents.HardwareEvent.HardwareAction.ADDED));

        super.redo();
    }

    /**
     * Renumbers tags so each shifted module keeps its tags at its new slot. Each step moves tags
     * into a slot whose tags were moved away just before, starting with the moving module's own
     * slot.
     */
    private void moveModules(int fromGroup,
                             StackableChassis fromChassis,
                             int toGroup,
                             StackableChassis toChassis,
                             int fromSlot,
                             int toSlot
                             ) {
        // Capture the tags from the module we are moving.

        // Module that we are moving
        AdcModule module = fromChassis.getAdminModule(fromSlot);

        // Taken out of the dictionary first, so fromSlot is free for the neighbour that shifts
        // into it.
        Map<Integer, AdcTag> movePartTags =
            toTagMap(
                fromChassis.getTags(module, tagNameDictionary));

        // If we are doing a simple move inside a single chassis,
        // simply adjust the tags between from and to.
        if (fromChassis == toChassis) {
            int incr = fromSlot < toSlot ? 1 : -1;
            int i = fromSlot + incr;

            // Includes toSlot; moving from 1 to 4 moves the tags of slots 2, 3 and 4 to 1, 2 and
            // 3.
            for (i = fromSlot + incr; incr > 0 ? i <= toSlot : i >= toSlot; i += incr) {
                AdcModule m = fromChassis.getAdminModule(i);
                applyTagsFromList(m, fromGroup, incr > 0 ? i - 1 : i + 1, fromChassis.getTags(m, tagNameDictionary));
            }
        }

        // Moving between chassis
        else {
            // Move all slots in the fromChassis
            int num = fromChassis.getNumModules();
            for (int i = fromSlot + 1; i < num; ++i) {
                AdcModule m = fromChassis.getAdminModule(i);
                applyTagsFromList(m, fromGroup, i - 1, fromChassis.getTags(m, tagNameDictionary));
            }

            // Add a slot to the toChassis
            for (int i = toChassis.getNumModules() - 1; i >= toSlot; --i) {
                // Walking down from the last module frees each slot before the module below it
                // moves up.
                AdcModule m = toChassis.getAdminModule(i);
                applyTagsFromList(m, toGroup, i + 1, toChassis.getTags(m, tagNameDictionary));
            }
        }
        // Move the tags for this module
        applyTags(module, movePartTags, toGroup, toSlot);
    }

    @Override
    public String getPresentationName() {
        // All three presentation names use the source chassis.
        return formatPresentationName("Move", fromChassis);
    }

    @Override
    public String getUndoPresentationName() {
        return formatPresentationName("Unmove", fromChassis);
    }

    @Override
    public String getRedoPresentationName() {
        return formatPresentationName("Move", fromChassis);
    }
}
