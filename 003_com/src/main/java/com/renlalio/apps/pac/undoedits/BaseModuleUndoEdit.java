/*
 * Shared machinery for module undo edits that keeps tags and address references consistent when
 * modules change slots. Tags move through the project's tagname dictionary: mapTags takes a
 * module's tags out and keys them, and setModuleTags applies them again at a group and slot
 * position. Address references inside DictionaryContext modules are rewritten by
 * remapGroupAddresses, remapSlotRange and remapModuleAddress. These turn slot indices into
 * positions via a head or first module and share one custom-name instruction map, which is either
 * passed in or loaded on first use.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.comm.data.Location;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcLinkModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.StackableChassis;
import com.renlalio.common.model.tag.AdcTag;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TagDictionary;

public abstract class BaseModuleUndoEdit extends PlcDirtyEdit {

    /**
     * Fetched once when the edit is built; every tag move in this class and its subclasses goes
     * through it.
     */
    protected TagDictionary tagnameDictionary = project.getTagnameDictionary();
    /**
     * Orders tags by IO address. The text before the first "-" is compared as a string, then the
     * dot-separated numbers after it are compared one by one as integers. So "A-1.10" sorts after
     * "A-1.2", although a string comparison would put it first. Both addresses need a "-" and
     * numeric parts, or substring or Integer.valueOf throws.
     */
    protected static Comparator<AdcTag> ioAddressComparator = new Comparator<AdcTag>() {
            @Override
            public int compare(AdcTag tag1, AdcTag tag2) {
                String io1 = tag1.getIOAddress();
                String io2 = tag2.getIOAddress();
                int idx1 = io1.indexOf("-");
                int idx2 = io2.indexOf("-");
                int groupComparison = io1.substring(0, idx1).compareTo(io2.substring(0,idx2));
                if (groupComparison != 0) return groupComparison;

                int len1 = io1.length();
                int len2 = io2.length();

                // Each pass skips the separator at idx, reads up to the next "." or the end, and
                // leaves idx on that "." or at the length.
                while (idx1 < len1 && idx2 < len2) {
                    idx1++;
                    int end1 = io1.indexOf(".", idx1);
                    idx2++;
                    int end2 = io2.indexOf(".", idx2);
                    int value1 = Integer.valueOf(io1.substring(idx1, idx1 = end1 < 0 ? len1 : end1)).intValue();
                    int value2 = Integer.valueOf(io2.substring(idx2, idx2 = end2 < 0 ? len2 : end2)).intValue();

                    if (value1 != value2) return value1 - value2;
                }

                // When all shared parts are equal, the address with parts left over sorts later,
                // so "A-1.2" comes before "A-1.2.0".
                return idx1 < len1 ? 1 : idx2 < len2 ? -1 : 0;
            }
        };
    private Map<Copyable.IdentifiablePart, List<CustomNameInstruction>> customNameInstructions;
    private boolean customNamesLoaded;

	static String buildPresentationName(String prefix, StackableChassis adminChassis) {
		return prefix + " " + adminChassis.getGroupName().toUpperCase() + " Module";
	}

    protected BaseModuleUndoEdit() {
        customNameInstructions = new HashMap<>();
    }

    /**
     * Keeps the caller's map itself. If the map is non-empty, nothing is loaded; if it is empty,
     * loaded instructions are added to that same map.
     */
    protected BaseModuleUndoEdit(Map<Copyable.IdentifiablePart, List<CustomNameInstruction>> customNameFormats) {
        customNameInstructions = customNameFormats;
    }

    /**
     * The tags leave the dictionary after being keyed, so the returned map is their only holder
     * until setModuleTags applies them again.
     */
    protected Map<Integer, AdcTag> mapTags(List<AdcTag> tags) {
        Map<Integer, AdcTag> tagMap = tagnameDictionary.buildTagMap(tags);
        tagnameDictionary.removeTags(tags);
        return tagMap;
    }

    protected void setModuleTags(AdcModule module, Map<Integer, AdcTag> tags, int groupNum, int slot) {
        tagnameDictionary.applyTags(module, tags, new Location(groupNum, slot));
    }

    protected void setModuleTagsFromList(AdcModule module, int groupNum, int slot, List<AdcTag> tags) {
        setModuleTags(module, mapTags(tags), groupNum, slot);
    }

	/**
	 * Rewrites address references after one or two modules change places. Each location array is
	 * read as group, base and slot, and its slot is turned into a position by the relevant group's
	 * head module. Only the first module given means it moved or was removed. Only the second
	 * means it was inserted. Both mean the second replaces the first or they move together.
	 * newGroup2 supplies the head for newLocation1 and oldLocation2, so it must be non-null
	 * whenever either of those is given.
	 */
	protected void remapGroupAddresses(AdcBaseGroup oldGroup1, AdcModule oldModule1, Location oldlocation1, Location newLocation1,
										AdcBaseGroup newGroup2, AdcModule newModule2, Location oldLocation2, Location newLocation2) {
        int[] oldAddrSub1 = null;
        int[] oldAddrSub1Mapped = null;
        int[] newAddrSub1 = null;
        int[] newAddrSub1Mapped = null;
        int[] oldAddrSub2 = null;
        int[] oldAddrSub2Mapped = null;
        int[] newAddrSub2 = null;
        int[] newAddrSub2Mapped = null;
        AdcModule headModule;

        if (oldlocation1 != null) {
            headModule = oldGroup1.getHeadModule();
            oldAddrSub1 = oldlocation1.toArray();
            int slot = oldAddrSub1[2];
            // Without a head module the raw slot index serves as the position; newLocation2 has
            // the same fallback, the other two locations do not.
            oldAddrSub1Mapped = new int[] {oldAddrSub1[0], oldAddrSub1[1], headModule == null ? slot : headModule.getSlotPosition(slot)};
        }
        if (newLocation1 != null) {
            headModule = newGroup2.getHeadModule();
            newAddrSub1 = newLocation1.toArray();
            newAddrSub1Mapped = new int[] {newAddrSub1[0], newAddrSub1[1], headModule.getSlotPosition(newAddrSub1[2])};
        }
        if (oldLocation2 != null) {
            headModule = newGroup2.getHeadModule();
            oldAddrSub2 = oldLocation2.toArray();
            oldAddrSub2Mapped = new int[] {oldAddrSub2[0], oldAddrSub2[1], headModule.getSlotPosition(oldAddrSub2[2])};
        }
        if (newLocation2 != null) {
            headModule = (oldLocation2 == null ? newGroup2 : oldGroup1).getHeadModule();
            newAddrSub2 = newLocation2.toArray();
            int slot = newAddrSub2[2];
            newAddrSub2Mapped = new int[] {newAddrSub2[0], newAddrSub2[1], headModule == null ? slot : headModule.getSlotPosition(slot)};
        }

        if (oldModule1 == null) {
            // Only the second module is given: shift the modules of its chassis and remap it
            AdcBaseChassis chassis = newGroup2.getBaseChassis(newAddrSub2[1]);
            // Start above end makes remapSlotRange walk backward, moving each module after the
            // inserted slot up one position; this branch needs newLocation2.
            remapSlotRange(chassis, newAddrSub2[0], chassis.getNumModules(), newAddrSub2[2]);

            if (newModule2 instanceof Copyable.CustomNameHolder) {
                ((Copyable.CustomNameHolder)newModule2).remapAddresses(project, true, oldAddrSub2Mapped, newAddrSub2Mapped, loadCustomNameInstructions(newModule2));
            }
        } else if (newModule2 == null) {
            // Only the first module is given
            if (newAddrSub1 != null) {
                AdcBaseChassis chassis = oldGroup1.getBaseChassis(newAddrSub1[1]);
                remapSlotRange(chassis, newAddrSub1[0], chassis.getNumModules(), newAddrSub1[2]);
            }
            AdcBaseChassis chassis = oldGroup1.getBaseChassis(oldAddrSub1[1]);
            if (oldModule1 instanceof Copyable.CustomNameHolder) {
                if (newAddrSub1 != null && oldAddrSub1[0] == newAddrSub1[0] && oldAddrSub1[1] == newAddrSub1[1] &&
                        oldAddrSub1[2] > newAddrSub1[2]) {
                    // The new location precedes the old one in the same chassis, so the old slot has moved up by one
                    oldAddrSub1[2]++;
                    AdcModule oldHead = oldGroup1.getHeadModule();
                    oldAddrSub1Mapped[2] = oldHead == null ? oldAddrSub1[2] : oldHead.getSlotPosition(oldAddrSub1[2]);
                }
                ((Copyable.CustomNameHolder)oldModule1).remapAddresses(project, true, oldAddrSub1Mapped, newAddrSub1Mapped, loadCustomNameInstructions(oldModule1));
            }
            // Shift the modules after the first module's old slot
            remapSlotRange(chassis, oldAddrSub1[0], oldAddrSub1[2], chassis.getNumModules());
        } else {
            if (newAddrSub1 == null) {
                // The first module has no new location: the second module takes over its old address
                if (newModule2 instanceof Copyable.CustomNameHolder) {
                    if (newModule2 instanceof AdcLinkModule) {
                        // When the slot offset of a link module changes, remap its chassis' modules from the old
                        // offset to the new one
                        int slotOffset = newModule2.getSlotOffset()-oldModule1.getSlotOffset();
                        if (slotOffset != 0) {
                            AdcBaseChassis adminChassis = newGroup2.getBaseChassis(newAddrSub2[1]);
                            AdcModule firstModule = adminChassis.getAdminModule(0);
                            int numModules = adminChassis.getNumModules();
                            for (int slot = slotOffset > 0 ? numModules-1 : 1,
                                    finalSlot = slotOffset > 0 ? 1 : numModules-1,
                                    dir = slotOffset > 0 ? -1 : 1; slotOffset > 0 ? slot >= finalSlot : slot <= finalSlot; slot += dir) {
                                // Each slave's references move from the position oldModule1
                                // reports for its slot to the position the chassis' first module
                                // reports.
                                AdcModule slaveModule = adminChassis.getAdminModule(slot);
                                if (slaveModule instanceof Copyable.CustomNameHolder) {
                                    ((Copyable.CustomNameHolder)slaveModule).remapAddresses(project, true,
                                            new int[] {newAddrSub2[0], 1, oldModule1.getSlotPosition(slot)},
                                            new int[] {newAddrSub2[0], 1, firstModule.getSlotPosition(slot)},
                                            loadCustomNameInstructions(slaveModule));
                                }
                            }
                        }
                    }
                    ((Copyable.CustomNameHolder)newModule2).remapAddresses(project, true, oldAddrSub2Mapped, oldAddrSub1Mapped, loadCustomNameInstructions(newModule2));
                }
                // If the replacing module came from another slot, the modules after that old slot
                // are shifted down to close the gap.
                if (oldAddrSub2 != null) {
                    AdcBaseChassis chassis = newGroup2.getBaseChassis(oldAddrSub2[1]);
                    remapSlotRange(chassis, oldAddrSub2[0], oldAddrSub2[2], chassis.getNumModules());
                }
            } else {
                // Move the first module's addresses through an empty address so the two modules don't overlap
                int[] emptyRegion = new int[3];
                // The three remaps must run in this order: the first module moves to emptyRegion
                // before the second takes its new addresses, and only then does the first take its
                // own.
                if (oldModule1 instanceof Copyable.CustomNameHolder) {
                    ((Copyable.CustomNameHolder)oldModule1).remapAddresses(project, true, oldAddrSub1Mapped, emptyRegion, loadCustomNameInstructions(oldModule1));
                }
                if (newModule2 instanceof Copyable.CustomNameHolder) {
                    ((Copyable.CustomNameHolder)newModule2).remapAddresses(project, true, oldAddrSub2Mapped, newAddrSub2Mapped, loadCustomNameInstructions(newModule2));
                }
                if (oldModule1 instanceof Copyable.CustomNameHolder) {
                    ((Copyable.CustomNameHolder)oldModule1).remapAddresses(project, true, emptyRegion, newAddrSub1Mapped, loadCustomNameInstructions(oldModule1));
                }
            }
        }
    }

    /**
     * Unlike the other remaps, this one passes customNameInstructions directly without loading it,
     * and measures positions against the chassis' slot 0 module.
     */
    protected void remapModuleAddress(AdcBaseChassis chassis, AdcModule module, Location oldAddr, Location newAddr) {
        if (module instanceof Copyable.CustomNameHolder) {
            AdcModule headModule = chassis.getAdminModule(0);
            int[] oldAddrSub = new int[]{oldAddr.getGroup(), oldAddr.getBase(), headModule.getSlotPosition(oldAddr.getSlot())};
            int[] newAddrSub = new int[]{newAddr.getGroup(), newAddr.getBase(), headModule.getSlotPosition(newAddr.getSlot())};
            ((Copyable.CustomNameHolder) module).remapAddresses(project, true, oldAddrSub, newAddrSub, customNameInstructions);
        }
    }

    /**
     * Shifts the references of a run of modules by one position, always with base 1, skipping
     * modules that are not DictionaryContext. Forward, start 2 and end 5 visit slots 2, 3 and 4,
     * each remapped from the next slot's position to its own. Backward, start 5 and end 2 visit
     * slots 4 and 3, each remapped from the previous slot's position to its own.
     */
    private void remapSlotRange(AdcBaseChassis chassis, final int group, int start, int end) {
        boolean forward = start < end;
        int dir = forward ? 1 : -1;
        AdcModule headModule = chassis.getAdminModule(0);
        for (int slot = forward ? start : start-1; forward ? slot < end : slot > end; slot += dir) {
            AdcModule shiftedModule = chassis.getAdminModule(slot);
            if (shiftedModule instanceof Copyable.CustomNameHolder) {
                int newSlot = headModule.getSlotPosition(forward ? slot+1 : slot-1);
                int oldSlot = headModule.getSlotPosition(forward ? slot : slot);
                ((Copyable.CustomNameHolder)shiftedModule).remapAddresses(project, true,
                        new int[] {group, 1, newSlot},
                        new int[] {group, 1, oldSlot}, loadCustomNameInstructions(shiftedModule));
            }
        }
    }

	/**
	 * The first call decides the map's contents. An empty map is filled from the given module's
	 * custom-name instructions, or left empty if that module is not a DictionaryContext. Later
	 * calls return the same map whatever module they pass.
	 */
	Map<Copyable.IdentifiablePart, List<CustomNameInstruction>> loadCustomNameInstructions(AdcModule module) {
        if (!customNamesLoaded && customNameInstructions.isEmpty()) {
            if (module instanceof Copyable.CustomNameHolder) {
                Copyable.CustomNameHolder ctx = (Copyable.CustomNameHolder) module;
                customNameInstructions.putAll(project.getCustomNameInstructions(ctx));
            }
            customNamesLoaded = true;
        }

		return customNameInstructions;
	}
}
