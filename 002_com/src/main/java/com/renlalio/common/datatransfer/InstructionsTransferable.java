/*
 * Transfer payload for a block of instructions keyed by row and then by column index, offered
 * under the INSTS flavor. Before the payload is copied, the constructor merges the user structures
 * referenced by every instruction into one map. InstructionsData re-stores the rows in sorted
 * maps, so getTagHosts returns instructions in row order and then index order.
 */
package com.renlalio.common.datatransfer;

import com.renlalio.common.datatransfer.DataFlavors.FlavorType;
import com.renlalio.common.model.TagHostProvider;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;

import unnamed.TagDictionary;

public class InstructionsTransferable extends AdcTransferable {

    /**
     * Only ever set to 0 here, and it is read only by toString.
     */
    private int insertType = 0;

    public InstructionsTransferable(Map<Integer, Map<Integer, AdcInstruction>> rows,
            TagDictionary tagDictionary) {
        // Every instruction contributes its own structure map. When two instructions reference the
        // same structure, the merge adds the second tag set into the first and keeps the first;
        // for example, S to {t1} and S to {t2} become S to {t1, t2}. The merge mutates the set
        // returned for the first instruction, and a null set would make toMap throw.
        super(
                new InstructionsData(
                        rows,
                        rows.values().stream().flatMap(r -> r.values().stream()).flatMap(
                                i -> i.getUserStructures(tagDictionary).entrySet().stream())
                                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue,
                                        (tags, otherTags) -> tags.addAll(otherTags) ? tags : tags))), FlavorType.INSTS);

        insertType = 0;
    }

    @Override
    public String toString() {
        try {

            // Reports the payload's class, not the instructions, so the text says nothing about
            // the rows.
            InstructionsData instData = (InstructionsData) FlavorType.INSTS.getData(this);

            return "AdcInstsTransferable - class is " + instData.getClass() + " insert type is "
                    + insertType;
        } catch (Exception e) {
            return "";
        }
    }

    public static class InstructionsData implements TagHostProvider<AdcInstruction> {

        private SortedMap<Integer, SortedMap<Integer, AdcInstruction>> rows = new TreeMap<Integer, SortedMap<Integer, AdcInstruction>>();

        private Map<Structure, Set<AdcTag>> structureTags = new HashMap<Structure, Set<AdcTag>>();

        /**
         * Private, so instances are built only by the enclosing transferable.
         */
        private InstructionsData(Map<Integer, Map<Integer, AdcInstruction>> rows,
                Map<Structure, Set<AdcTag>> structureTags) {

            this.structureTags = structureTags;

            // Each row is copied into a TreeMap, and the outer map is a TreeMap too. For example,
            // input {5: {2: b, 0: a}, 1: {3: c}} is stored with row 1 first and row 5 second, with
            // a before b.
            for (Integer row : rows.keySet()) {

                TreeMap<Integer, AdcInstruction> sortedRow = new TreeMap<Integer, AdcInstruction>();

                Map<Integer, AdcInstruction> rowInstructions = rows.get(row);

                Iterator<Integer> it = rowInstructions.keySet().iterator();

                while (it.hasNext()) {

                    Integer index = it.next();
                    sortedRow.put(index, rowInstructions.get(index));

                }

                this.rows.put(row, sortedRow);
            }

        }

        /**
         * Returns the internal sorted map itself, so changes made through it alter this payload.
         */
        public SortedMap<Integer, SortedMap<Integer, AdcInstruction>> getRows() {
            return this.rows;
        }

        public AdcTagList getTagList() {
            return getDictionary().getTagList();
        }

        public TagDictionary getDictionary() {
            // Rebuilt from structureTags on every call, as in the single-instruction payload.
            return buildDictionary(structureTags);
        }

        public Collection<? extends Structure> getStructures() {
            return structureTags.keySet();
        }

        public Set<AdcTag> getStructureTags() {
            return collectStructureTags(structureTags);
        }

        /**
         * Flattens the rows in key order; with the example above the result is c, a, b.
         */
        public List<AdcInstruction> getTagHosts() {
            return rows.values().stream().flatMap(r -> r.values().stream())
                    .collect(Collectors.toList());
        }

    }

}
