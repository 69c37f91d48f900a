/*
 * Shared machinery for edits that move, swap or replace base chassis within a plc's base groups.
 * Each operation first changes the model and the module counts. It then builds four parallel lists
 * that map every affected old group and base number to the group and base that chassis now
 * occupies, and passes them to updateTagReferences. That method walks the chassis at each new
 * position, rewrites the system ids of their I/O tags and re-targets custom names. Custom name
 * instructions are captured on the first such update and reused by later ones on the same edit.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.view.ViewDispatcher;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcSlot;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagSystemId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TagDictionary;

public abstract class ChassisMoveEdit extends AbstractUndoEdit {
    protected ChassisMoveEdit() {}
    /**
     * The stored group and chassis index are where replaceChassis removes and inserts.
     */
    protected ChassisMoveEdit(AdcBaseGroup baseGroup, int index, AdcBaseChassis chassis) {
        this.baseGroup = baseGroup;
        this.chassisIndex = index;
        this.chassis = chassis;
    }
    
    /**
     * Maps a run of baseCnt consecutive bases inside this edit's group, sending base
     * sourBeginBase+i to destBeginBase+i. For example, arguments 3, 2, 2 record base 3 to 2 and
     * base 4 to 3.
     */
    protected void recordRange(int sourBeginBase, int destBeginBase, int baseCnt) {
        int mvGrp = baseGroup.getGroupNumber();
        List<Integer> destGrp = new ArrayList<>();
        List<Integer> destBase = new ArrayList<>();
        List<Integer> sourGrp = new ArrayList<>();
        List<Integer> sourBase = new ArrayList<>();
        for (int i = 0, mb = sourBeginBase,
                db = destBeginBase; i < baseCnt; i++, mb++, db++) {
            sourGrp.add(mvGrp);
            sourBase.add(mb);
            destGrp.add(mvGrp);
            destBase.add(db);
        }
        updateTagReferences(sourGrp, sourBase, destGrp, destBase);
    }
    
    protected void moveChassis(AdcBaseChassis sourChassis, AdcBaseGroup sourGroup,
            AdcBaseChassis destChassis, AdcBaseGroup destGroup) {
        
        int sourGroupNumber = sourGroup.getGroupNumber();
        int sourBaseNumber = sourChassis.getBaseNumber();
        int destGroupNumber = destGroup.getGroupNumber();
        int destBaseNumber = destChassis.getBaseNumber();
        int sourMoveCnt = 0, destMoveCnt = 0;
        // The shift counts are read from the layout before the move. Moving forward within a group
        // from base 1 to base 4 gives sourMoveCnt 3. Moving backward from base 5 to base 2 gives
        // destMoveCnt 2.
        if (sourGroupNumber == destGroupNumber) {
            if (destBaseNumber > sourBaseNumber) {
                // moving base forward
                sourMoveCnt = destBaseNumber - sourBaseNumber;
            }
            else if (sourBaseNumber > destBaseNumber) {
                // moving base backward
                destMoveCnt = sourBaseNumber - destBaseNumber - 1;
            }
        }
        else {
            // moving base across groups
            // calculate terminating base in sourGroup.
            sourMoveCnt = sourGroup.getChassis().lastElement().getBaseNumber() - sourBaseNumber;
            // calculate base to leave destination group.
            destMoveCnt = destGroup.getChassis().lastElement().getBaseNumber() - destBaseNumber;
        }
        // Move the chassis.
        sourGroup.moveBaseChassis(sourChassis, destGroup, destChassis);
        // Update module counts.
        destGroup.addModuleCounts(sourChassis);
        // The moved chassis's modules now count toward the destination group, so they are taken
        // off the source group's totals.
        sourGroup.removeModuleCounts(sourChassis);
        // Each group whose chassis changed gets its own marker event.
        ViewDispatcher.dispatch(new ViewEvents.GroupMarkerEvent(sourGroup));
        ViewDispatcher.dispatch(new ViewEvents.GroupMarkerEvent(destGroup));
        // All sources and destinations for each chassis have been determined.
        // Now switch all tags referencing them.
        List<Integer> destGrp = new ArrayList<>();
        List<Integer> destBase = new ArrayList<>();
        List<Integer> sourGrp = new ArrayList<>();
        List<Integer> sourBase = new ArrayList<>();
        // Record bases of the source group that shift down by one.
        for (int i = 0, sourBase2du = sourBaseNumber + 1, destBase2du = sourBaseNumber;
                i < sourMoveCnt; i++, sourBase2du++, destBase2du++) {
            // Starting from base 1 with sourMoveCnt 3, this records 2 to 1, 3 to 2 and 4 to 3, all
            // within the source group.
            sourGrp.add(sourGroupNumber);
            sourBase.add(sourBase2du);
            destGrp.add(sourGroupNumber);
            destBase.add(destBase2du);
        }
        // Record tags from source to destination chassis.
        int cnt = sourChassis.getBaseNumber();
        // The moved chassis maps from its old group and base to the destination group and the base
        // number it reports after the move.
        sourGrp.add(sourGroupNumber);
        sourBase.add(sourBaseNumber);
        destGrp.add(destGroupNumber);
        destBase.add(cnt);
        // Record any tags from destination group that have moved down.
        for (int i = 0; i < destMoveCnt; i++, cnt++) {
            // If the moved chassis now reports base c, each entry maps c+i to c+i+1 in the
            // destination group, for i from 0 to destMoveCnt-1.
            sourGrp.add(destGroupNumber);
            sourBase.add(cnt);
            destGrp.add(destGroupNumber);
            destBase.add(cnt + 1);
        }
        // Update tags.
        updateTagReferences(sourGrp, sourBase, destGrp, destBase);
        /* Tags have been isolated that need to be updated, both for
         * tags within moving chassis, and for tags within other
         * chassis that have been reordered.
         */

    }
    
    protected void swapChassis(int[] groupNumbers, int[] chassisNumbers) {
        // Each array holds two entries: index 0 for the source and index 1 for the destination.
        AdcBaseGroup sourGroup = plc.getBaseGroup(groupNumbers[0]);
        AdcBaseChassis sourChassis = sourGroup.getBaseChassis(chassisNumbers[0]);
        AdcBaseGroup destGroup = plc.getBaseGroup(groupNumbers[1]);
        AdcBaseChassis destChassis = destGroup.getBaseChassis(chassisNumbers[1]);
        sourGroup.swapBaseChassis(sourChassis, destGroup, destChassis);
        // Each group drops the counts of the chassis it gave up and gains the counts of the
        // chassis it received.
        sourGroup.removeModuleCounts(sourChassis);
        sourGroup.addModuleCounts(destChassis);
        destGroup.removeModuleCounts(destChassis);
        destGroup.addModuleCounts(sourChassis);
        ViewDispatcher.dispatch(new ViewEvents.GroupMarkerEvent(sourGroup));
        ViewDispatcher.dispatch(new ViewEvents.GroupMarkerEvent(destGroup));
        // After moving, the source group and chassis, and destination group and chassis
        // have switched places. So the reference group and chassis are the destination
        // group and chassis for each addressable tag.
        // Each entry maps a former position to the position its chassis now occupies.
        List<Integer> srcGrps = Arrays.asList(new Integer[]{groupNumbers[1], groupNumbers[0]});
        List<Integer> srcChsis = Arrays.asList(new Integer[]{chassisNumbers[1], chassisNumbers[0]});
        List<Integer> dstGrps = Arrays.asList(new Integer[]{groupNumbers[0], groupNumbers[1]});
        List<Integer> dstChsis = Arrays.asList(new Integer[]{chassisNumbers[0], chassisNumbers[1]});
        // Update tags.
        updateTagReferences(srcGrps, srcChsis, dstGrps, dstChsis);
    }
    
    protected void replaceChassis(AdcBaseChassis oldChassis, AdcBaseChassis destChassis) {
        // Only slots that exist in both chassis carry modules across. With an old chassis of 10
        // slots and a new one of 8, slots 0 to 7 move over and only the counts for slots 8 and 9
        // are lowered.
        int numSlots = Math.min(oldChassis.getNumSlots(), destChassis.getNumSlots());
        // Copy matching modules from old chassis to new chassis.
        AdcModule module;
        int moduleNumberOnPlc = 0;
        for (int s = 0; s < numSlots; s++) {
            module = oldChassis.getAdminModule(s);
            if (module != null) {
                moduleNumberOnPlc = oldChassis.getOperModuleId(s);
                // Clearing the old slot means the module and its id are no longer held by the old
                // chassis.
                oldChassis.setAdminModule(s, null);
                oldChassis.setOperModuleId(s, 0);
                destChassis.setAdminModule(s, module);
                destChassis.setOperModuleId(s, moduleNumberOnPlc);
            }
        }
        // Replace chassis.
        baseGroup.removeBaseChassis(chassisIndex);
        baseGroup.addBaseChassis(chassisIndex, destChassis);
        // Decrement remaining module counts in deleting chassis.
        for (int s = numSlots; s < oldChassis.getNumSlots(); s++) {
            module = oldChassis.getAdminModule(s);
            plc.decModuleCount(module, baseGroup);
        }
        ViewDispatcher.dispatch(new ViewEvents.GroupMarkerEvent(baseGroup));
    }
    
    /**
     * Entry br pairs sourGrps[br] and sourChsis[br] with destGrps[br] and destChsis[br]. The
     * source values are used only for the positions passed to custom name updates.
     */
    private void updateTagReferences(List<Integer> sourGrps, List<Integer> sourChsis,
            List<Integer> destGrps, List<Integer> destChsis) {
        List<AdcTag> tags = new ArrayList<>();
        List<String> sourTagNames = new ArrayList<>();
        List<String> sourRefNames = new ArrayList<>();
        List<Integer> tagIndexes = new ArrayList<>();
        // Decided once per call. It stays false whenever an earlier call already created the
        // instructions map, so later undo and redo passes reuse the first capture.
        boolean recordNames = customNameInstructions == null;
        // Array keys hash by identity, so every holder gets its own entry even when two have equal
        // positions.
        Map<int[][], Copyable.CustomNameHolder> nameHolders = new HashMap<>();
        TagDictionary tagDictionary = project.getTagnameDictionary();
        for (int br = 0, cnt = sourGrps.size(); br < cnt; br++) {
            int sourGrp = sourGrps.get(br);
            int sourBs = sourChsis.get(br);
            int destGrp = destGrps.get(br);
            int destBs = destChsis.get(br);
            {
                // The chassis is read at its new position because the caller has already changed
                // the model.
                AdcBaseChassis chassis = plc.getBaseGroup(destGrp).getBaseChassis(destBs);
                for (AdcSlot slot : chassis.getSlots()) {
                    int slotNumber = slot.getSlotNumber();
                    AdcModule module = slot.getAdminModule();
                    if (module == null) {
                        continue;
                    }
                    for (AdcIoComponent io : module.getIoComponents()) {
                        String refName = io.getRefName();
                        // The component's ref name is the tag's system id, used to find the tag
                        // before the id is rewritten.
                        AdcTag tag = tagDictionary.getTagBySysId(refName);
                        String sourTagName = tag.getTagName();
                        tags.add(tag);
                        sourTagNames.add(sourTagName);
                        sourRefNames.add(refName);
                        // The old name, ref name and index are saved before any change, so
                        // updateTags at the end receives the values from before the move.
                        tagIndexes.add(project.findTagIndex(tag));
                        AdcTagSystemId tagId = tag.getTagSystemId();
                        // Only the group, base and slot change; the prefix and channel are kept.
                        tagId.setId(tagId.getPrefix(), destGrp, destBs,
                                slotNumber, tagId.getChannel());
                        String sysId = tagId.getSysId();
                        tag.basicSetIOAddress(sysId);
                        io.setRefName(sysId);
                        // A tag still named by its old system id is renamed to the new id; any
                        // other name is kept.
                        if (sourTagName.equals(refName)) {
                            tag.basicSetTagName(sysId);
                        }
                    }
                    if (module instanceof Copyable.CustomNameHolder) {
                        // On a recording call, the instructions of every holder met in this call
                        // are merged into one map.
                        if (recordNames) {
                            if (customNameInstructions == null) {
                                customNameInstructions = new HashMap<>();
                            }
                            customNameInstructions.putAll(
                                    project.getCustomNameInstructions(
                                            (Copyable.CustomNameHolder) module));
                        }
                        // Stores the holder's former and new {group, base, slot} triples for the
                        // second pass below.
                        nameHolders.put(new int[][]{
                            {sourGrp, sourBs, slotNumber},
                            {destGrp, destBs, slotNumber}
                        }, (Copyable.CustomNameHolder) module);
                        ((Copyable.CustomNameHolder) module).updateCustomNames(
                                project, true, null, null, customNameInstructions);
                    }
                }
            }
        }
        // The second pass runs only after every entry's tags are rewritten. The loop called each
        // holder with true and no positions; here each holder gets false with its source and
        // destination triples.
        nameHolders.forEach((srcDest, holder) -> holder.updateCustomNames(
                project, false, srcDest[0], srcDest[1], customNameInstructions));
        if (customNameInstructions != null && !customNameInstructions.isEmpty()) {
            ViewDispatcher.dispatch(new ViewEvents.ValidationEvent2(this, ViewEvents.ValidationEvent2.ValidationAction.VALIDATED));
        }
        // The dictionary is updated once, with all the tags and the old values collected above.
        tagDictionary.updateTags(tags, sourTagNames, sourRefNames, sourRefNames, tagIndexes);
    }

    protected AdcBaseGroup baseGroup;
    protected int chassisIndex;
    protected AdcBaseChassis chassis;
    private Map<Copyable.IdentifiablePart, List<CustomNameInstruction>> customNameInstructions;
}
