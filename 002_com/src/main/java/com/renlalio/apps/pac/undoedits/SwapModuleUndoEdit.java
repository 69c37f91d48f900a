/*
 * Exchanges two modules between their slots, possibly in different base groups, as one undoable
 * edit. Both modules, their chassis, slots and Locations are captured at construction, and undo
 * and redo act on those same module objects. Each direction first moves both tag sets through the
 * tag-name dictionary and then fires the per-module callbacks. After that it swaps the modules in
 * the chassis, exchanges custom names through the base class's relocateModules, and dispatches
 * hardware view events.
 */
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

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class SwapModuleUndoEdit extends ModuleUndoEditBase {
    private AdcBaseGroup fromGroup;
    private StackableChassis fromChassis;
    private int fromSlot;
    private AdcModule fromModule;

    private AdcBaseGroup toGroup;
    private StackableChassis toChassis;
    private int toSlot;
    private AdcModule toModule;

    /**
     * Holds one callback per module, each built for the group that module moves into; each
     * callback receives true on redo and false on undo.
     */
    private List<Consumer<Boolean>> moveCallbacks;

    private Location fromAddress;
    private Location toAddress;

    public SwapModuleUndoEdit(
        AdcBaseGroup fromGroup,
        int fromSlot,
        AdcBaseGroup toGroup,
        int toSlot,
        Map<IdentifiablePart, List<CustomNameInstruction>> customNameInstructions
    ) {
        super(customNameInstructions);

        this.fromGroup = fromGroup;
        this.fromChassis = (StackableChassis) fromGroup.getChassis(0);
        this.fromModule = fromChassis.getAdminModule(fromSlot);
        this.fromSlot = fromSlot;

        this.toGroup = toGroup;
        this.toChassis = (StackableChassis) toGroup.getChassis(0);
        this.toModule = toChassis.getAdminModule(toSlot);
        this.toSlot = toSlot;

        this.moveCallbacks = Arrays.asList(
            createAutoVerifySetter(fromModule, toGroup),
            createAutoVerifySetter(toModule, fromGroup)
        );

        this.fromAddress = new Location(fromGroup.getGroupNumber(), fromSlot);
        this.toAddress = new Location(toGroup.getGroupNumber(), toSlot);
    }

    @Override
    public void undo() {
        // After a redo the from module's tags sit at toSlot; toTagMap pulls them out of the
        // dictionary first so the to module's tags can take that address back.
        Map<Integer, AdcTag> fromTags = toTagMap(fromChassis.getTags(fromModule, tagNameDictionary));

        // Apply tags to the to module in their original place
        applyTagsFromList(toModule, toGroup.getGroupNumber(), toSlot, toChassis.getTags(toModule, tagNameDictionary));

        // Apply tags to the from module in their original place
        applyTags(fromModule, fromTags, fromGroup.getGroupNumber(), fromSlot);

        moveCallbacks.forEach(f -> f.accept(false));

        // Both deletions run from the higher slot down, so within one chassis the first delete
        // does not shift the slot the second targets; the adds then run from the lower slot up.
        // For fromSlot 5 and toSlot 2 this deletes slot 5 then slot 2, and adds at slot 2 then
        // slot 5.
        if (fromSlot > toSlot) {
            fromChassis.deleteModule(fromSlot);
            toChassis.deleteModule(toSlot);

            toChassis.addModule(toSlot, toModule);
            fromChassis.addModule(fromSlot, fromModule);
        } else {
            // Remove the modules in both chassis
            toChassis.deleteModule(toSlot);
            fromChassis.deleteModule(fromSlot);

            fromChassis.addModule(fromSlot, fromModule);
            toChassis.addModule(toSlot, toModule);
        }

        // With both modules and both addresses given, the base class swaps custom names through
        // the temporary address {0, 0, 0}. The from module's names go from toAddress to the
        // temporary address, the to module's go from fromAddress to toAddress, and the from
        // module's then move on to fromAddress.
        relocateModules(
            fromGroup,
            fromModule,
            toAddress,
            fromAddress,
            toGroup,
            toModule,
            fromAddress,
            toAddress
        );

        // Modules in different groups get one event each; within a single group, one EDITED event
        // at the from address is sent.
        if (fromGroup != toGroup) {
            ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(toModule));
            ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(fromModule));
        } else {
            ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(fromGroup, fromAddress, fromModule, ViewEvents.HardwareEvent.HardwareAction.EDITED));
        }

        super.undo();
    }

    @Override
    public void redo() {
        // These tags are captured and removed first because the to module's tags are about to be
        // placed at fromSlot, where these tags still sit.
        Map<Integer, AdcTag> fromTags = toTagMap(fromChassis.getTags(fromModule, tagNameDictionary));

        // Apply tags to the to module in their new place
        applyTagsFromList(toModule, fromGroup.getGroupNumber(), fromSlot, toChassis.getTags(toModule, tagNameDictionary));

        // Apply tags to the from module in their new place
        applyTags(fromModule, fromTags, toGroup.getGroupNumber(), toSlot);

        moveCallbacks.forEach(f -> f.accept(true));

        // Uses the same higher-slot-first deletion order as undo, but each module is added at the
        // other's slot.
        if (fromSlot > toSlot) {
            fromChassis.deleteModule(fromSlot);
            toChassis.deleteModule(toSlot);

            toChassis.addModule(toSlot, fromModule);
            fromChassis.addModule(fromSlot, toModule);
        } else {
            // Remove the modules in both chassis
            toChassis.deleteModule(toSlot);
            fromChassis.deleteModule(fromSlot);

            fromChassis.addModule(fromSlot, toModule);
            toChassis.addModule(toSlot, fromModule);
        }

        // Mirrors undo: the from module's names move from fromAddress to the temporary address and
        // then to toAddress, while the to module's names move from toAddress to fromAddress.
        relocateModules(
            fromGroup,
            fromModule,
            fromAddress,
            toAddress,
            toGroup,
            toModule,
            toAddress,
            fromAddress
        );

        if (fromGroup != toGroup) {
            ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(fromModule));
            ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(toModule));
        } else {
            ViewDispatcher.dispatch(new ViewEvents.HardwareEvent(toGroup, toAddress, fromModule, ViewEvents.HardwareEvent.HardwareAction.EDITED));
        }

        super.redo();
    }

    /**
     * All three presentation names are built from the from chassis's group name, so undo and redo
     * are labelled the same way whichever way the swap ran.
     */
    @Override
    public String getPresentationName() {
        return formatPresentationName("Swap", fromChassis);
    }

    @Override
    public String getUndoPresentationName() {
        return formatPresentationName("Unswap", fromChassis);
    }

    @Override
    public String getRedoPresentationName() {
        return formatPresentationName("Swap", fromChassis);
    }
}
