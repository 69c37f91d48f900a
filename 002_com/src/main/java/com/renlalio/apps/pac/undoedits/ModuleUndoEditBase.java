package com.renlalio.apps.pac.undoedits;

import com.renlalio.comm.data.Location;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.Copyable.CustomNameHolder;
import com.renlalio.common.model.Copyable.IdentifiablePart;
import com.renlalio.common.model.plc.AdcBaseChassis;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.StackableChassis;
import com.renlalio.common.model.tag.AdcTag;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TagDictionary;

/**
 * Base class for undo edits that operate on modules
 */
public abstract class ModuleUndoEditBase extends AbstractUndoEdit {
    protected TagDictionary tagNameDictionary = project.getTagnameDictionary();

    /**
     * Orders IO addresses of the form base-n.n...: the part before the first '-' compares as text,
     * then each dot-separated part compares as an integer. A shorter address sorts before a longer
     * one with the same prefix, so X-1.2 < X-1.10 and X-1 < X-1.0. Every address needs a '-' and
     * integer parts, otherwise substring or Integer.valueOf throws.
     */
    protected static Comparator<AdcTag> ioAddressComparator = new Comparator<AdcTag>() {
        @Override
        public int compare(AdcTag a, AdcTag b) {
            int a1,a2,b1,b2, aLen, bLen;

            // Get addresses as strings
            String aSt = a.getIOAddress(), bSt = b.getIOAddress();

            // Use the position of the - to quickly resolve base ids
            a1 = aSt.indexOf("-");
            b1 = bSt.indexOf("-");
            a2 = aSt.substring(0, a1).compareTo(bSt.substring(0,b1));

            if (a2 != 0) { return a2; }

            aLen = aSt.length();
            bLen = bSt.length();

            while (a1 < aLen && b1 < bLen) {
                int c, d;

                // Negative signifies end and therefore sort by length
                c = (a2 = aSt.indexOf(".", ++a1)) < 0 ? aLen : a2;
                d = (b2 = bSt.indexOf(".", ++b1)) < 0 ? bLen : b2;

                // The substring begins at the old a1 before a1 = c runs, since Java evaluates
                // arguments left to right; afterwards a1 and b1 sit on the next '.' or at the end.
                int i = Integer.valueOf(aSt.substring(a1, a1 = c)) - Integer.valueOf(bSt.substring(b1, b1 = d));
                if (i != 0) { return i; }
            }

            return a1 < aLen ? 1 : b1 < bLen ? -1 : 0;
        }
    };

    private Map<IdentifiablePart, List<CustomNameInstruction>> customNameInstructions;
    private boolean customNameInstructionsLoaded;

    /**
     * Starts empty; getCustomNameInstructions fills it on first use.
     */
    protected ModuleUndoEditBase() {
        this.customNameInstructions = new HashMap<>();
    }

    /**
     * Holds the caller's map; if it is empty, lazy loading fills that same map.
     */
    protected ModuleUndoEditBase(Map<IdentifiablePart, List<CustomNameInstruction>> customNameInstructions) {
        this.customNameInstructions = customNameInstructions;
    }

    /**
     * Gets the presentation name for this hardware edit for the given verb and chassis.
     * @param verb The verb describing edit, e.g. "Add", "Delete", etc
     * @param c The context chassis being used for the presentation name
     */
    static String formatPresentationName(String verb, StackableChassis c) {
        // For example, "Move" with group name "io" gives "Move IO Module".
        return verb + " " + c.getGroupName().toUpperCase() + " Module";
    }

    /**
     * Converts the list of tags into a Map which can be used for move and swap operations,
     * and removes the tags from the dictionary.
     * @param tags The tags to map
     */
    protected Map<Integer, AdcTag> toTagMap(List<AdcTag> tags) {
        // Tags are indexed while still in the dictionary, then removed; every caller here passes
        // the map on to applyTags.
        Map<Integer, AdcTag> map = tagNameDictionary.indexTags(tags);
        tagNameDictionary.removeTags(tags);
        return map;
    }

    /**
     * Applies the given tag list to a module.
     * @param module The module to modify
     * @param map The list of tags to apply to the module
     * @param group the group where the module is located
     * @param slot the slot where the module is located
     */
    protected void applyTags(AdcModule module, Map<Integer,AdcTag> map, int group, int slot) {
        tagNameDictionary.relocateModuleTags(module, map, new Location(group, slot));
    }

    protected void applyTagsFromList(AdcModule module, int group, int slot, List<AdcTag> tagList) {
        applyTags(module, toTagMap(tagList), group, slot);
    }

    /**
     * Relocates the custom names of the given modules and shifts the modules around them.
     * @param oldGroup The group from which a module is being moved
     * @param oldModule The from module
     * @param oldAddress The address at which a module was located
     * @param newAddress The address where the module is being moved
     * @param newGroup The group to which the module is being moved
     * @param newModule The to module
     * @param tagOldAddress The old address of the to module
     * @param tagNewAddress The new address of the to module
     */
    protected void relocateModules(AdcBaseGroup oldGroup,
                                   AdcModule oldModule,
                                   Location oldAddress,
                                   Location newAddress,
                                   AdcBaseGroup newGroup,
                                   AdcModule newModule,
                                   Location tagOldAddress,
                                   Location tagNewAddress) {
        // A null Location gives a null array; each branch below reads only the arrays its case
        // supplies.
        int[] old = oldAddress == null ? null : oldAddress.toIntArray();
        int[] _new = newAddress == null ? null : newAddress.toIntArray();
        int[] tagOld = tagOldAddress == null ? null : tagOldAddress.toIntArray();
        int[] tagNew = tagNewAddress == null ? null : tagNewAddress.toIntArray();

        // Only the to module is given
        if (oldModule == null) {
            AdcBaseChassis chassis = newGroup.getBaseChassis(tagNew[1]);
            shiftModules(chassis, tagNew[0], chassis.getNumModules(), tagNew[2]);
            if (newModule instanceof CustomNameHolder) {
                ((CustomNameHolder)newModule).updateCustomNames(project, true, tagOld, tagNew, getCustomNameInstructions(newModule));
            }

        // Only the from module is given
        } else if (newModule == null) {
            if (_new != null) {
                AdcBaseChassis chassis = oldGroup.getBaseChassis(_new[1]);
                shiftModules(chassis, _new[0], chassis.getNumModules(), _new[2]);
            }
            AdcBaseChassis chassis = oldGroup.getBaseChassis(old[1]);
            if (oldModule instanceof CustomNameHolder) {
                if (_new != null &&
                    old[0] == _new[0] && old[1] == _new[1] &&
                    old[2] > _new[2]
                ) {
                    // When moving to an earlier slot at the same group and chassis, the old slot
                    // index is raised by one before renaming, so 5 becomes 6.
                    ++old[2];
                }
                ((CustomNameHolder)oldModule).updateCustomNames(project, true, old, _new, getCustomNameInstructions(oldModule));
            }

            shiftModules(chassis, old[0], old[2], chassis.getNumModules());

        // Both modules are given, but no new address for the from module
        } else if (_new == null) {
            if (newModule instanceof CustomNameHolder) {
                ((CustomNameHolder)newModule).updateCustomNames(project, true, tagOld, old, getCustomNameInstructions(newModule));
            }
            if (tagOld != null) {
                AdcBaseChassis chassis = newGroup.getBaseChassis(tagOld[1]);
                shiftModules(chassis, tagOld[0], tagOld[1], chassis.getNumModules());
            }

        // Exchanging two modules through a temporary address
        } else {
            // The from module's names are parked at this temporary address so they don't clash
            // while the to module's names take over the old place; they are then moved on to _new.
            int[] tagTmp = new int[] { 0, 0, 0 };
            if (oldModule instanceof CustomNameHolder) {
                ((CustomNameHolder)oldModule).updateCustomNames(project, true, old, tagTmp, getCustomNameInstructions(oldModule));
            }
            if (newModule instanceof CustomNameHolder) {
                ((CustomNameHolder)newModule).updateCustomNames(project, true, tagOld, tagNew, getCustomNameInstructions(newModule));
            }
            if (oldModule instanceof CustomNameHolder) {
                ((CustomNameHolder)oldModule).updateCustomNames(project, true, tagTmp, _new, getCustomNameInstructions(oldModule));
            }
        }
    }

    /**
     * Uses the field map as it stands, without the lazy load in getCustomNameInstructions.
     */
    protected void remapModule(AdcModule module, Location fromAddress, Location toAddress) {
        if (module instanceof CustomNameHolder) {
            CustomNameHolder existingHolder = (CustomNameHolder) module;
            existingHolder.updateCustomNames(project, true, fromAddress.toIntArray(), toAddress.toIntArray(), customNameInstructions);
        }
    }

    /**
     * Moves custom names of the modules in the range by one slot. Ascending, names at s + 1 move
     * to s; descending, names at s - 1 move to s. So 2 to 4 moves 3 to 2, then 4 to 3, and 5 to 3
     * moves 3 to 4, then 2 to 3. Modules are read at s, so the chassis must already hold its new
     * layout.
     */
    private void shiftModules(AdcBaseChassis chassis, int group, int fromSlot, int toSlot) {
        int ascending = fromSlot < toSlot ? 1 : 0;
        int incr = ascending == 0 ? -1 : 1;
        int s = ascending == 0 ? fromSlot - 1 : fromSlot;
        for(;ascending == 0 ? s >= toSlot : s < toSlot; s += incr) {
            AdcModule oldModule = chassis.getAdminModule(s);
            if (oldModule instanceof CustomNameHolder) {
                ((CustomNameHolder)oldModule).updateCustomNames(project, true, 
                    new int[] { group, 1, s + incr }, 
                    new int[] { group, 1, s }, 
                    getCustomNameInstructions(oldModule)
                );
            }
        }
    }

    /**
     * Loads at most once, only when the map is empty, and from the first module passed; later
     * modules share that map. The flag is set even for a module that is not a CustomNameHolder, so
     * no later call loads.
     */
    Map<IdentifiablePart, List<CustomNameInstruction>> getCustomNameInstructions(AdcModule module) {
        if (!customNameInstructionsLoaded && customNameInstructions.isEmpty()) {
            if (module instanceof CustomNameHolder) {
                CustomNameHolder nameHolder = (CustomNameHolder)module;
                customNameInstructions.putAll(project.getCustomNameInstructions(nameHolder));
            }
            customNameInstructionsLoaded = true;
        }
        return customNameInstructions;
    }
}
