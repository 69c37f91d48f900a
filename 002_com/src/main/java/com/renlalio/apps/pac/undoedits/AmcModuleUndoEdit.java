/*
 * Records the deletion of an AMC module together with the base group at its group index, so that
 * the deletion can be undone and redone. The constructor captures the module, the base group and
 * the module's custom name instructions. Redo removes the group, detaches the custom names, lowers
 * the module and tag reference counts and then announces the deletion. Undo applies the inverse
 * steps in nearly the reverse order. Both directions notify the view through ViewDispatcher
 * events.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.util.List;
import java.util.Map;

import unnamed.LegacyResourceLoader;

public class AmcModuleUndoEdit extends AbstractUndoEdit {

    /**
     * Reads the plc when the edit is built, so the captured module, group and instructions are the
     * ones present before redo first runs.
     */
    public AmcModuleUndoEdit(AdcPlc pl, AdcCpuModule module, int gn) {
        plc = pl;
        groupIndex = gn;
        amcModule = plc.getAmcModule(groupIndex);
        baseGroup = plc.getBaseGroup(groupIndex);
        customNameInstructions = project.getCustomNameInstructions(amcModule);
    }

    @Override
    public void undo() {
        // When no base group was captured, only the module's own state is restored.
        if(baseGroup != null) {
            plc.addRemoteBaseGroup(baseGroup);
        }
        // The triple is the module's node number followed by 1, 1. Redo builds the same triple as
        // its destination, so the names detached there are reattached from the same position.
        int[] source = new int[]{
            amcModule.getNodeNumber(), 1, 1
        };
        amcModule.updateCustomNames(project, false, null, source, customNameInstructions);
        // Restores the module count and tag references by the same amounts that redo took away.
        plc.incModuleCount(amcModule, baseGroup);
        new TagIncRefEdit().visit(amcModule.getTags());
        // Validation is announced again only when the module had custom name instructions to
        // restore.
        if(!customNameInstructions.isEmpty()) {
            ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
        }
        ViewDispatcher.dispatch(new ViewEvents.ModuleEvent(amcModule, ViewEvents.ModuleEvent.ModuleChangeType.ADDED));
        super.undo();
    }

    @Override
    public void redo() {
        if(baseGroup != null) {
            plc.removeRemoteBaseGroup(baseGroup);
        }
        int[] dest = new int[]{
            amcModule.getNodeNumber(), 1, 1 };
        // The flag is the opposite of the one undo passes, and the triple fills the destination
        // slot instead of the source slot.
        amcModule.updateCustomNames(project, true, dest, null, customNameInstructions);
        plc.decModuleCount(amcModule, baseGroup);
        new TagDecRefEdit().visit(amcModule.getTags());
        ViewDispatcher.dispatch(new ViewEvents.ModuleEvent(amcModule, ViewEvents.ModuleEvent.ModuleChangeType.DELETED));
        if(!customNameInstructions.isEmpty()) {
            ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
        }
        super.redo();
    }

    @Override
    public String getPresentationName() {
        return LegacyResourceLoader.getString("apps/uilabels/AdcUndoEdits", "DEL_AMCMODULE");
    }

    @Override
    public String getUndoPresentationName() {
        return LegacyResourceLoader.getString("apps/uilabels/AdcUndoEdits", "ADD_AMCMODULE");
    }

    @Override
    public String getRedoPresentationName() {
        return LegacyResourceLoader.getString("apps/uilabels/AdcUndoEdits", "DEL_AMCMODULE");
    }

    private AdcPlc plc;
    private AdcBaseGroup baseGroup;
    private int groupIndex;
    private AdcAmcModule amcModule;
    private Map<Copyable.IdentifiablePart, List<CustomNameInstruction>> customNameInstructions;
}
