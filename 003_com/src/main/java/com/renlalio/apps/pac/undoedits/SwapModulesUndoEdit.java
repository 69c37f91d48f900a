/*
 * Records a swap of two modules between slots of the first chassis of two base groups, which may
 * be the same group, and replays it in either direction. The constructor fixes both modules, their
 * slots, one auto-verify toggle per module and two addresses per side: a (group, slot index)
 * address and a (group, physical slot position) address. Both undo and redo run in the same order.
 * They rewrite the tags of both modules, fire the toggles, exchange the modules in the chassis,
 * remap group addresses, post view events and then hand off to the base class. The edit must be
 * built while each module still sits in its original slot.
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

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class SwapModulesUndoEdit extends BaseModuleUndoEdit {
    private AdcBaseGroup sourceGroup;
    private StackableChassis sourceChassis;
    private AdcModule sourceModule;
    private int sourceSlot;
    private AdcBaseGroup targetGroup;
    private StackableChassis targetChassis;
    private AdcModule targetModule;
    private int targetSlot;
    /**
     * One toggle per module, each paired with the group that module enters on redo; undo passes
     * false and redo passes true.
     */
    private List<Consumer<Boolean>> notifiers;
    private Location sourceAddress;
    private Location targetAddress;
    private Location sourceSlotAddress;
    private Location targetSlotAddress;

    public SwapModulesUndoEdit(
            AdcBaseGroup sourceGroup, int sourceSlot,
            AdcBaseGroup targetGroup, int targetSlot,
            Map<Copyable.IdentifiablePart, List<CustomNameInstruction>> relocatableInstructions
    ) {
        super(relocatableInstructions);

        this.sourceGroup = sourceGroup;
        // Only chassis 0 of each group is used, and the cast requires it to be a StackableChassis.
        sourceChassis = (StackableChassis) sourceGroup.getChassis(0);
        sourceModule = sourceChassis.getAdminModule(sourceSlot);
        this.sourceSlot = sourceSlot;

        this.targetGroup = targetGroup;
        targetChassis = (StackableChassis) targetGroup.getChassis(0);
        targetModule = targetChassis.getAdminModule(targetSlot);
        this.targetSlot = targetSlot;

        notifiers = Arrays.asList(
                autoVerifyToggle(sourceModule, targetGroup),
                autoVerifyToggle(targetModule, sourceGroup)
        );

        int sourceGroupNumber = sourceGroup.getGroupNumber();
        sourceAddress = new Location(sourceGroupNumber, sourceSlot);
        // The slot address uses the physical position reported by the module in slot 0, while
        // sourceAddress keeps the raw slot index; tags are rewritten with the position, and
        // modules are moved with the index.
        sourceSlotAddress = new Location(sourceGroupNumber, sourceChassis.getAdminModule(0).getSlotPosition(sourceSlot));
        int targetGroupNumber = targetGroup.getGroupNumber();
        targetAddress = new Location(targetGroupNumber, targetSlot);
        targetSlotAddress = new Location(targetGroupNumber, targetChassis.getAdminModule(0).getSlotPosition(targetSlot));
    }

    @Override
    public void undo() {
        // The source tags are mapped before the target module's tags are rewritten, so this
        // snapshot holds their state from before that rewrite.
        Map oldSourceTags = mapTags(sourceChassis.getTags(sourceModule, tagnameDictionary));
        // In undo, each module's tags go back to its own group and physical slot; redo below gives
        // each module the other side's group and slot.
        setModuleTagsFromList(
                targetModule,
                targetGroup.getGroupNumber(),
                targetSlotAddress.getSlot(),
                targetChassis.getTags(targetModule, tagnameDictionary)
        );
        setModuleTags(
                sourceModule,
                oldSourceTags,
                sourceGroup.getGroupNumber(),
                sourceSlotAddress.getSlot()
        );

        notifiers.forEach(notifier -> notifier.accept(false));

        // Deletions always run from the higher slot to the lower, and insertions from the lower to
        // the higher. For example, with source 5 and target 2, slot 5 is cleared before slot 2,
        // and slot 2 is refilled before slot 5.
        if (sourceSlot > targetSlot) {
            sourceChassis.deleteModule(sourceSlot);
            targetChassis.deleteModule(targetSlot);
            targetChassis.addModule(targetSlot, targetModule);
            sourceChassis.addModule(sourceSlot, sourceModule);
        } else {
            targetChassis.deleteModule(targetSlot);
            sourceChassis.deleteModule(sourceSlot);
            sourceChassis.addModule(sourceSlot, sourceModule);
            targetChassis.addModule(targetSlot, targetModule);
        }

        // The address pairs are passed in the reverse order from redo, where sourceModule's pair
        // is (sourceAddress, targetAddress).
        remapGroupAddresses(
                sourceGroup, sourceModule, targetAddress, sourceAddress, targetGroup, targetModule, sourceAddress, targetAddress
        );

        // Across two groups each module gets its own event. Within one group, a single EDITED
        // event at sourceAddress covers the shared group.
        if (sourceGroup != targetGroup) {
            ViewDispatcher.dispatch(new ViewEvents.ModuleEvent(targetModule));
            ViewDispatcher.dispatch(new ViewEvents.ModuleEvent(sourceModule));
        } else {
            ViewDispatcher.dispatch(new ViewEvents.ModuleEvent(sourceGroup, sourceAddress, sourceModule, ViewEvents.ModuleEvent.Type.EDITED));
        }

        // The base class runs only after the model and views have been updated.
        super.undo();
    }

    @Override
    public void redo() {
        Map oldSourceTags = mapTags(sourceChassis.getTags(sourceModule, tagnameDictionary));
        setModuleTagsFromList(
                targetModule,
                sourceGroup.getGroupNumber(),
                sourceSlotAddress.getSlot(),
                targetChassis.getTags(targetModule, tagnameDictionary)
        );
        setModuleTags(
                sourceModule,
                oldSourceTags,
                targetGroup.getGroupNumber(),
                targetSlotAddress.getSlot()
        );

        notifiers.forEach(notifier -> notifier.accept(true));

        if (sourceSlot > targetSlot) {
            sourceChassis.deleteModule(sourceSlot);
            targetChassis.deleteModule(targetSlot);
            targetChassis.addModule(targetSlot, sourceModule);
            sourceChassis.addModule(sourceSlot, targetModule);
        } else {
            targetChassis.deleteModule(targetSlot);
            sourceChassis.deleteModule(sourceSlot);
            sourceChassis.addModule(sourceSlot, targetModule);
            targetChassis.addModule(targetSlot, sourceModule);
        }

        remapGroupAddresses(
                sourceGroup, sourceModule, sourceAddress, targetAddress, targetGroup, targetModule, targetAddress, sourceAddress
        );

        if (sourceGroup != targetGroup) {
            ViewDispatcher.dispatch(new ViewEvents.ModuleEvent(sourceModule));
            ViewDispatcher.dispatch(new ViewEvents.ModuleEvent(targetModule));
        } else {
            ViewDispatcher.dispatch(new ViewEvents.ModuleEvent(targetGroup, targetAddress, targetModule, ViewEvents.ModuleEvent.Type.EDITED));
        }

        super.redo();
    }

    @Override
    public String getPresentationName() {
        // All three labels are built from sourceChassis, so they read the same whichever side the
        // user picked.
        return buildPresentationName("Swap", sourceChassis);
    }

    @Override
    public String getUndoPresentationName() {
        return buildPresentationName("Unswap", sourceChassis);
    }

    @Override
    public String getRedoPresentationName() {
        return buildPresentationName("Swap", sourceChassis);
    }
}
