/*
 * Finds tag references in the project's structured text tasks and records each distinct hit as a
 * SearchMatch with its offset, line and column. There are two modes. With createMatchesByName, the
 * constructor scans every task once and indexes hits by tag name, so search becomes a map lookup.
 * Otherwise each search rescans the text and uses tag blocks from an open editor when there is
 * one. Both scans walk the content line by line and pick the tag blocks and placed instructions
 * that fall on each line. When a replacement is reported, propertyChange acts on the last search's
 * matches, shifts later offsets and registers an undoable edit.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.desktop.Desktop;
import com.renlalio.apps.pac.desktop.TextTaskFrame;
import com.renlalio.apps.pac.editor.ladder.EditorHandle;
import com.renlalio.apps.pac.editor.stext.StructuredTextDocument;
import com.renlalio.apps.pac.editor.stext.TextEditorPanel;
import com.renlalio.apps.pac.undoedits.ReplaceTagEdit;
import com.renlalio.apps.undo.EditManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.TextTask;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.udi.TextProgramSource.BlockInfo;
import com.renlalio.common.model.udi.TextProgramSource.PlacedInstructionList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import unnamed.TagDictionary;

public class StructuredTextSearch extends ResultGroup<SearchMatch> implements PropertyChangeListener {
    private List<TextTask> textTasks;
    /**
     * Non-null only in indexed mode; its keys are tag name segments exactly as they are written in
     * the text.
     */
    private Map<String, List<SearchMatch>> matchesByName;
    /**
     * The list most recently returned by search; propertyChange reads and updates it, so a
     * replacement acts on the latest result.
     */
    private List<SearchMatch> currentMatches;
    
    public StructuredTextSearch(AdcProject prj) {
        this(prj, false);
    }
    
    public StructuredTextSearch(AdcProject prj, boolean createMatchesByName) {
        super(prj, new GroupNode("Structured Text Tasks"));
        
        if(createMatchesByName) {
            TagDictionary dict = prj.getTagnameDictionary();
            matchesByName = new HashMap<>();
            // Returns the list stored for a name, creating and storing an empty one on first use
            // so addMatch can append to it.
            Function<String, List<SearchMatch>> f = key -> {
                if(matchesByName.containsKey(key) || matchesByName.put(key, new ArrayList()) == null) {
                   return matchesByName.get(key);
                }
                else {
                    return null;
                }
            };

            for(TextTask task : textTasks) {
                SortedSet<BlockInfo> blkInfo = task.getTagBlocks();
                SortedSet<PlacedInstructionList> placedInstructionSet = task.getPlacedInstructionLists();
                String content = task.getContent();

                String line;
                // Character offset of the current line's start within content; lineno counts lines
                // from 0.
                int offset = 0;
                int lineno = 0;
                try(BufferedReader br = new BufferedReader(new StringReader(content))) {
                    while ((line = br.readLine()) != null) {
                        // Find each tag of type "tag[.member[.subscript]]" and add it to
                        // the corresponding SearchMatch in storage
                        SortedSet<BlockInfo> sub = blkInfo.subSet(new BlockInfo(offset, 0, null), 
                                                                  new BlockInfo(offset + line.length(), 0, null));
                        // The subset holds the blocks that sort between this line's start and end
                        // offsets, so each block is handled on the line where it begins.
                        for(BlockInfo block : sub) {
                            String blkContent = blockText(content, block);
                            int blkLen = blkContent.length();
                            int mstart = 0;
                            int mend;
                            // Each piece of text before a dot becomes a name looked up in the
                            // dictionary. For a block "Motor.Speed.Max", the names Motor and Speed
                            // are tried, but the text after the last dot is not. A block without
                            // a dot, such as "Motor", is tried whole.
                            while(mstart < blkLen) {
                                mend = blkContent.indexOf('.', mstart);
                                if(mend < 0) {
                                    if(mstart > 0) break;
                                    mend = blkLen;
                                }
                                String tagname = blkContent.substring(mstart, mend);
                                // The column is the block's distance from the start of the line.
                                addMatch(f, dict, tagname, task, block.offset, lineno, block.offset - offset, null);
                                mstart = mend + 1;
                            }
                        }
                        SortedSet<PlacedInstructionList> plSub = placedInstructionSet.subSet(new PlacedInstructionList(offset), 
                                                                                             new PlacedInstructionList(offset + line.length())); 
                        for(PlacedInstructionList el : plSub) {
                            for(AdcInstruction instr : el.getInstructions()) {
                                for(AdcDataOperand op : instr.getDataOperands()) {
                                    int off = el.getOffset();
                                    // Each data operand is indexed under its base tag's name, at
                                    // the offset of the whole instruction list.
                                    addMatch(f, dict, op.getTag().getBaseTag().getTagName(), task, off, lineno, off - offset, instr);
                                }
                            }
                        }
                        ++lineno;
                        // Adds one for the line break that readLine strips, so offset stays
                        // aligned with positions in content.
                        offset += line.length() + 1;
                    }
                } catch(IOException ignore) {
                }
            }
        }
    }
    
    @Override
    protected void loadTasks() {
        textTasks = project.getTasks().stream()
                .filter(e -> e instanceof TextTask)
                .map(TextTask.class::cast)
                .collect(Collectors.toList());
    }

    @Override
    protected List<SearchMatch> searchAll(String tag) {
        return search(tag, null);
    }
    
    @Override
    protected List<SearchMatch> search(String tag, Integer ignore) {
        if(matchesByName != null) {
            // A case-insensitive key lookup, which gives an empty list when the term was never seen in the text.
            currentMatches = new ArrayList<>();
            matchesByName.forEach((name, list) -> {
                if(name.equalsIgnoreCase(tag)) {
                    currentMatches.addAll(list);
                }
            });
        }
        else {
            TagDictionary dict = AdcSystem.getTagDictionary();
            currentMatches = new ArrayList<>();
            List<EditorHandle> editors = Desktop.getInstance().getEditorManager().getEditors(TextTask.class);

            for(TextTask task : textTasks) {
                SortedSet<BlockInfo> blkInfo = task.getTagBlocks();
                SortedSet<PlacedInstructionList> placedInstructionSet = task.getPlacedInstructionLists();
                // When the task is open in a text editor, the tag blocks and instruction lists
                // come from the editor's document rather than the stored task, while content still
                // comes from the task.
                if(editors.stream()
                        .filter(e -> e.getProgramSource() == task)
                        .findFirst().orElse(null) instanceof TextTaskFrame frm
                        && frm.getEditorPanel() instanceof TextEditorPanel panel) {
                    StructuredTextDocument doc = panel.getTextEditor().getDocument();
                    blkInfo = doc.getTagBlocks();
                    placedInstructionSet = doc.getPlacedInstructionLists();
                }
                String content = task.getContent();

                String line;
                int offset = 0;
                int lineno = 0;
                try(BufferedReader br = new BufferedReader(new StringReader(content))) {
                    while ((line = br.readLine()) != null) {
                        // Find each tag of type "tag[.member[.subscript]]" and add it to
                        // the corresponding SearchMatch in storage
                        SortedSet<BlockInfo> sub = blkInfo.subSet(new BlockInfo(offset, 0, null), 
                                                                  new BlockInfo(offset + line.length(), 0, null));
                        for(BlockInfo block : sub) {
                            String blkContent = blockText(content, block);
                            // Block hits are looked up and stored under the search term itself, so
                            // the term must name a tag in the system dictionary.
                            if(matchesTagPrefix(tag, blkContent)) {
                                addMatch(name -> currentMatches, dict, tag, task, block.offset, lineno, block.offset - offset, null);
                            }
                        }
                        SortedSet<PlacedInstructionList> plSub = placedInstructionSet.subSet(new PlacedInstructionList(offset), 
                                                                                             new PlacedInstructionList(offset + line.length())); 
                        for(PlacedInstructionList el : plSub) {
                            for(AdcInstruction instr : el.getInstructions()) {
                                if(instr == null) {
                                    continue;
                                }
                                for(AdcDataOperand op : instr.getDataOperands()) {
                                    if(op == null) {
                                        continue;
                                    }
                                    // Instruction operands are compared by their lowercased base
                                    // tag name, and that name is what the match carries.
                                    String blkContent = op.getTag().getBaseTag().getTagName().toLowerCase();
                                    if(matchesTagPrefix(tag, blkContent)) {
                                        int off = el.getOffset();
                                        addMatch(name -> currentMatches, dict, blkContent, task, off, lineno, off - offset, instr);
                                    }
                                }
                            }
                        }
                        ++lineno;
                        offset += line.length() + 1;
                    }
                } catch(IOException ex) {
                }
            }
        }
        return(currentMatches);
    }
    
    /**
     * Strips bracketed subscripts and colon-number suffixes, so "Arr[3].Val:2" becomes "Arr.Val".
     */
    private String blockText(String content, BlockInfo block) {
        return(content.substring(block.offset, block.offset + block.length)
                .replaceAll("\\[.*?\\]|:[0-9]+", ""));
    }

    /**
     * A case-insensitive prefix test that stops at a member boundary: "motor" accepts "Motor" and
     * "Motor.Speed" but not "Motor2". startsWith guarantees the tag is at least as long as the
     * prefix, so charAt never runs past its end.
     */
    private boolean matchesTagPrefix(String tgPfx, String tag) {
        int pfxlen = tgPfx.length();
        
        return tag.toLowerCase().startsWith(tgPfx.toLowerCase())
                && (tag.length() == pfxlen || tag.charAt(pfxlen) == '.');
    }

    private void addMatch(Function<String, List<SearchMatch>> matchesByNameProvider, TagDictionary dict, String tagName, TextTask task, int offset, int lineno, int column, AdcInstruction instr) {
        // Names the dictionary cannot resolve produce no match.
        AdcAbstractTag tag = dict.get(tagName);
        if(tag != null) {
            List<SearchMatch> matches = matchesByNameProvider.apply(tagName);
            SearchMatch match = new SearchMatch(tagName, task, tag, offset, lineno, column, instr, groupNode);
            // A match equal to one already in the list is counted as another occurrence instead of
            // being added again.
            int i = matches.indexOf(match);
            if(i < 0) {
                matches.add(match);
            }
            else {
                matches.get(i).addOccurrence();
            }
        }
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if(evt.getPropertyName() == "SearchMatchReplaced"
                && currentMatches != null && !currentMatches.isEmpty()) {
            // Collect the offsets of the checked matches for each task.
            Map<TextTask, List<Integer>> blkReplacements = new HashMap<>();
            List<Integer> offsets;
            // The replaced tag is taken from the first current match, so every match in the list
            // is treated as referring to the same tag.
            AdcAbstractTag rTag = currentMatches.get(0).getTag();
            AdcAbstractTag iTag = (AdcAbstractTag)evt.getNewValue();
            int tagLen = iTag.getTagName().length();
            // The change in name length: replacing a 5-character name with a 7-character one
            // shifts later text by 2.
            final int offset = tagLen - rTag.getTagName().length();
            int matchCount = currentMatches.size();
            for(int i = 0; i < matchCount; ++i) {
                SearchMatch match = currentMatches.get(i);
                // Only replaceable matches that are fully checked are replaced, and their offsets
                // are grouped per task for the edit.
                if(match.isReplaceable() && match.getState() == CheckState.full) {
                    TextTask task = match.getTask();
                    offsets = blkReplacements.get(task);
                    if(offsets == null) {
                        blkReplacements.put(task, offsets = new ArrayList<>());
                    }
                    offsets.add(match.getOffset());
                    match.markReplaced();
                    // Shift the later matches of the same task by the change in tag length
                    int j = i + 1;
                    while(j < matchCount) {
                        SearchMatch lmatch = currentMatches.get(j++);
                        // Every later match of the same task that is not being replaced moves by the
                        // length change, so its offset still points at its text.
                        if(!(lmatch.isReplaceable() && lmatch.getState() == CheckState.full) && lmatch.getTask() == task) {
                            lmatch.shiftOffset(offset);
                        }
                    }
                }
            }            
            // The collected offsets, the old tag and the new tag go to the undo manager as one
            // edit.
            EditManager.recordEdit(new ReplaceTagEdit(rTag, (AdcAbstractTag)evt.getNewValue(), blkReplacements));        
        }
    }
}
