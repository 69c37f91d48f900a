/*
 * Transfer payload for a single instruction, offered under the INST flavor. It bundles the
 * instruction with the user structures, and their tags, that it references in the given
 * dictionary. The payload is built before AdcTransferable copies it, so the structure lookup and
 * initNumRungs act on the instruction passed in.
 */
package com.renlalio.common.datatransfer;

import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.model.TagHostProvider;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.TagDictionary;

public class InstructionTransferable extends AdcTransferable {

    public InstructionTransferable(AdcInstruction inst, TagDictionary tagDictionary) {
        // The two-argument form always marks the transfer as new.
        this(inst, tagDictionary, true);
    }

    public InstructionTransferable(AdcInstruction inst, TagDictionary tagDictionary, boolean doingNewTransfer) {

        // Structures are looked up in the dictionary now, at construction.
        super(new InstructionData(inst, inst.getUserStructures(tagDictionary), doingNewTransfer),
                FlavorType.INST);

    }

    @Override
    public String toString() {
        try {
            // The payload is read back through its flavor; any failure gives an empty string, so
            // toString does not throw.
            InstructionData data = (InstructionData) FlavorType.INST.getData(this);

            // getTagHosts always holds exactly one instruction.
            AdcInstruction inst = data.getTagHosts().get(0);

            return "AdcInstructionTransferable - class is " + inst.getClass() + " tagname is "
                    + inst.getTagName() + " and comment is " + inst.getComment();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Exposes the single instruction and its referenced structures through TagHostProvider.
     */
    public static class InstructionData implements TagHostProvider<AdcInstruction> {

        private AdcInstruction inst;
        private Map<Structure, Set<AdcTag>> structureTags = new HashMap<Structure, Set<AdcTag>>();
        private boolean newTransfer;

        InstructionData(AdcInstruction inst, Map<Structure, Set<AdcTag>> structureTags,
                boolean newTransfer) {
            this.inst = inst;
            // Mutates the instruction as it is wrapped.
            this.inst.initNumRungs();
            this.structureTags = structureTags;
            this.newTransfer = newTransfer;
        }

        public AdcTagList getTagList() {
            return getDictionary().getTagList();
        }

        public TagDictionary getDictionary() {
            // A new dictionary is built from structureTags on every call, so each getTagList call
            // also rebuilds it.
            return buildDictionary(structureTags);
        }

        public Collection<? extends Structure> getStructures() {
            // Returns the map's key set view, not a copy.
            return structureTags.keySet();
        }

        public Set<AdcTag> getStructureTags() {
            return collectStructureTags(structureTags);
        }

        public List<AdcInstruction> getTagHosts() {
            return Arrays.asList(inst);
        }

        /**
         * False only when a caller passes false to the three-argument constructor.
         */
        public boolean isNew() {
            return newTransfer;
        }
    }

}
