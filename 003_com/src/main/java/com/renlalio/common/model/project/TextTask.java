/*
 * Represents a task whose logic is a text program instead of ladder rungs: it keeps the source
 * text, the tag blocks found by parsing it and sorted lists of instructions placed in the text.
 * The ladder program getter always returns null and its setter does nothing, so queries for
 * instructions, PID instructions, tag hosts, operands and structures draw on the placed lists and
 * tag blocks, merged with the results of the AdcTask and TextProgramSource defaults. Copies clone
 * the tag blocks and placed lists element by element. Debug data is transient, and an empty
 * dictionary is replaced by the active one after Java deserialization.
 */
package com.renlalio.common.model.project;

import com.renlalio.common.model.TagHost;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_PID;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.udi.StructuredTextUDI;
import com.renlalio.common.model.udi.TextProgramSource;
import com.renlalio.common.model.udi.UDIDefinition;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import unnamed.DebugLineInfo;
import unnamed.FunctionUtil;
import unnamed.TagDictionary;
import unnamed.TagScope;

public class TextTask extends AdcTask implements TextProgramSource {
    private String content = "";
    /**
     * Character ranges of tag references within content; each offset plus length indexes into
     * content.
     */
    private TreeSet<BlockInfo> tagBlocks;
    /**
     * May be set to null through setContent; getPlacedInstructionLists then replaces it with an
     * empty set.
     */
    private SortedSet<PlacedInstructionList> placedInstructionLists = new TreeSet<>();
    private boolean editable = true;
    private transient TreeSet<Integer> debuggedLines = new TreeSet<>();
    private transient List<DebugLineInfo> debugInfo;

    public TextTask() {
    }

    /**
     * When base is a TextTask, the content string is shared and tag blocks and placed lists are
     * cloned element by element; for any other base, content stays empty and tagBlocks stays null.
     */
    TextTask(AdcTask base, boolean editable) {
        super(base);
        this.editable = editable;
        if (base instanceof TextTask text) {
            content = text.content;
            if (text.tagBlocks != null) {
                tagBlocks = new TreeSet<>();
                text.tagBlocks.forEach(b -> tagBlocks.add(b.clone()));
            }
            text.getPlacedInstructionLists().forEach(lst -> placedInstructionLists.add(lst.clone()));
        }
    }

    public TextTask(String name) {
        super(name, "", "Unknown");
    }

    public TextTask(int eipType, String name) {
        super(eipType, name, "", "Unknown");
    }

    @Override
    public AdcRllProgram getProgram() {
        // Always null, and setProgram ignores its argument, so code that walks the ladder program
        // sees nothing for text tasks.
        return null;
    }

    @Override
    public void setProgram(AdcRllProgram program) {
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String text, SortedSet<PlacedInstructionList> instructionLists) {
        this.content = text;
        // Keeps the given set itself, not a copy, so the caller and this task share it.
        this.placedInstructionLists = instructionLists;
    }

    @Override
    public TreeSet<BlockInfo> getTagBlocks() {
        return tagBlocks;
    }

    @Override
    public void setTagBlocks(TreeSet<BlockInfo> tagBlocks) {
        this.tagBlocks = tagBlocks;
    }

    @Override
    public SortedSet<PlacedInstructionList> getPlacedInstructionLists() {
        return placedInstructionLists != null ?
                placedInstructionLists : (placedInstructionLists = new TreeSet<>());
    }

    @Override
    public boolean isLadderType() {
        return false;
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    @Override
    public TextTask clone() {
        // Builds through the copy constructor with the same editable flag, then runs copyFrom with
        // this task as the source.
        TextTask clone = new TextTask(this, editable);
        clone.copyFrom(this);
        return clone;
    }

    @Override
    public UDIDefinition toUDI(String name) {
        // Returns a UDI that has only the name; setProgramContent fills in the text, placed lists
        // and tag blocks.
        return new StructuredTextUDI(name);
    }

    @Override
    public void setProgramContent(UDIDefinition udi) {
        if (udi instanceof StructuredTextUDI text) {
            text.setContent(getContent(),
                    getPlacedInstructionLists());
            text.setTagBlocks(getTagBlocks());
        }
    }

    @Override
    public boolean taskContainsTag(String tagName) {
        // Each block's text is cut from content (falling back to "" through
        // FunctionUtil.applyOrDefault). Any [..] index and everything from the first ':' are then
        // stripped before a case-insensitive compare, so "Valve[3].Open" becomes "Valve.Open" and
        // "Motor:INT" becomes "Motor".
        if (tagBlocks != null && tagBlocks.stream().map(b -> FunctionUtil.applyOrDefault(
                b2 -> content.substring(b2.offset, b2.offset + b2.length),
                b,
                "")).anyMatch(n -> n.replaceAll("\\[.*?\\]|:.*", "").equalsIgnoreCase(tagName))) {
            return true;
        }

        // Otherwise compares the base tag name of every operand of every placed instruction,
        // ignoring case.
        return getInstructions().stream()
                .flatMap(i -> i.getDataOperands().stream())
                .anyMatch(op -> op.getTag().getBaseTag().getTagName().equalsIgnoreCase(tagName));
    }

    @Override
    public List<AdcInst_PID> getPidInstructions() {
        return placedInstructionLists == null ?
                Collections.emptyList() :
                placedInstructionLists.stream()
                        .flatMap(lst -> lst.getInstructions().stream())
                        .filter(i -> i instanceof AdcInst_PID)
                        .map(i -> (AdcInst_PID) i)
                        .toList();
    }

    @Override
    public List<AdcInstruction> getInstructions() {
        return placedInstructionLists == null ?
                Collections.emptyList() :
                placedInstructionLists.stream()
                        .flatMap(lst -> lst.getInstructions().stream())
                        .filter(Objects::nonNull)
                        .toList();
    }

    @Override
    public List<TagHost> getTagHosts() {
        // Instructions are cast to TagHost and the interface default's hosts are appended, so the
        // result includes both sources and may repeat a host.
        List<TagHost> result = getInstructions().stream()
                .map(i -> (TagHost) i)
                .collect(Collectors.toList());
        result.addAll(TextProgramSource.super.getTagHosts());
        return result;
    }

    @Override
    public Map<AdcDataOperand, AdcInstruction> getDataOperands(TagScope dictionary) {
        // Text-source operands are put last, so for a key present in both maps the
        // TextProgramSource entry wins.
        Map<AdcDataOperand, AdcInstruction> result = new HashMap<>(super.getDataOperands(dictionary));
        result.putAll(TextProgramSource.super.getDataOperands(dictionary));
        return result;
    }

    @Override
    Map<Structure, Set<AdcTag>> getStructureTagMap() {
        TagDictionary dictionary = getDictionary();
        HashMap<Structure, Set<AdcTag>> map = new HashMap<>();

        if (tagBlocks != null) {
            for (BlockInfo block : tagBlocks) {
                // Records only block roots that resolve to an AdcTag with a structure, grouped by
                // that structure; the inherited map is then merged in set by set.
                if (dictionary.get(getRootTagName(block.offset, block.length)) instanceof AdcTag root) {
                    Structure struct = root.getStructure();
                    if (struct != null) {
                        Set<AdcTag> rootSet = map.get(struct);
                        if (rootSet == null) {
                            map.put(struct, rootSet = new HashSet<>());
                        }
                        rootSet.add(root);
                    }
                }
            }
        }

        for (Map.Entry<Structure, Set<AdcTag>> entry : super.getStructureTagMap().entrySet()) {
            Set<AdcTag> rootSet = map.get(entry.getKey());
            if (rootSet == null) {
                map.put(entry.getKey(), rootSet = new HashSet<>());
            }
            rootSet.addAll(entry.getValue());
        }

        return map;
    }

    @Override
    public Set<Integer> getDebuggedLines() {
        return debuggedLines;
    }

    @Override
    public void setDebugInfo(List<DebugLineInfo> debugInfo) {
        this.debugInfo = debugInfo;
    }

    @Override
    public List<DebugLineInfo> getDebugInfo() {
        return debugInfo;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        debuggedLines = new TreeSet<>();

        // Falls back to the active dictionary when none was read or the one read is empty, so
        // initAfterLoad sees a dictionary with tags.
        if (tagDictionary == null || tagDictionary.isEmpty()) {
            tagDictionary = getActiveTagDictionary();
        }
        initAfterLoad();
    }
}
