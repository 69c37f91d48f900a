/*
 * Replaces tag references inside a set of operands with a new tag through a search node, and
 * records each operand whose tag changed in three parallel lists along with its old and new tags.
 * The replacement tag is chosen in the constructor by the searcher's replace calls. Undo and redo
 * write the old or new tag back into each recorded operand and reset its data type. When
 * refreshViews is set, they also sync the operands with the tag dictionary before and after the
 * writes, and finally they notify the searcher.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.search.SearchNode2;
import com.renlalio.common.model.InstructionModel;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.ArrayList;
import java.util.List;

import unnamed.TagDictionary;
import unnamed.TagUtils;

public class TagReplaceEdit extends ProjectEdit
{
    private boolean hasChanges = false;
    /**
     * The tag dictionary is fetched once, at construction, and used by every later sync.
     */
    private TagDictionary projectDataModel = ProjectManager.getTagDictionary();
    private ArrayList<AdcDataOperand> operands = new ArrayList<>();
    private ArrayList<AdcAbstractTag> oldTags = new ArrayList<>();
    private ArrayList<AdcAbstractTag> newTags = new ArrayList<>();
    /**
     * The parent search node is called for every compatible tag and on every undo and redo, so it
     * must not be null.
     */
    private SearchNode2<?> searcher = null;
    private boolean refreshViews = false;

    public TagReplaceEdit(SearchNode2<?> parent, InstructionModel parentStructure, List<AdcDataOperand> operands,
            AdcAbstractTag newTag, String oldInstructionName, String newInstructionName, boolean receiver)
    {
        // This constructor turns view refresh on and passes the receiver flag through as
        // replaceSpecifiedTagsInstruction.
        this(parent, parentStructure, operands, newTag, oldInstructionName, newInstructionName, receiver, true);
    }

    public TagReplaceEdit(SearchNode2<?> parent, InstructionModel parentStructure, List<AdcDataOperand> operands,
            AdcAbstractTag newTag, String oldInstructionName, String newInstructionName, 
            boolean replaceSpecifiedTagsInstruction, boolean refreshViews)
    {
        this.searcher = parent;
        this.refreshViews = refreshViews;

        AdcDataOperand structOperand = (parentStructure == null) ? null : parentStructure.getStructureName();
        AdcAbstractTag structTag = (structOperand == null) ? null : structOperand.getTag();
        // The match uses object identity. When no operand refers to the structure's tag, the
        // structure operand is appended to the caller's list, so that list must be modifiable.
        if ((structTag != null) && operands.stream()
                .noneMatch(o -> (o != null) && (o.getTag() == structTag)))
        {
            // Ensure that the structure name operand is included
            operands.add(structOperand);
        }

        // The loop takes each operand that holds a tag, then each tag member it returns, so one
        // operand can add several entries.
        for (AdcDataOperand operand : operands)
        {
            // Skip null operands and operands without tags
            if ((operand != null) && operand.containsTag())
            {
                for (AdcDataOperand opr : operand.getMembers(AdcAbstractTag.class))
                {
                    AdcAbstractTag oldItem = opr.getTag();
                    // Members whose tags are not type-compatible with the new tag are skipped and
                    // never recorded.
                    if (oldItem.isDataTypeCompatible(newTag, false))
                    {
                        // Use the matched replacement only when both instruction names are given
                        AdcAbstractTag newItem = (oldInstructionName == null) || (newInstructionName == null) ?
                                this.searcher.replaceTag(oldItem, newTag) :
                                this.searcher.replaceTagMatched(oldItem, oldInstructionName, newTag, newInstructionName,
                                        replaceSpecifiedTagsInstruction);

                        // Identity comparison: getting the same tag object back means nothing
                        // changed, and nothing is recorded.
                        if (oldItem != newItem)
                        {
                            // Changes have been made, mark for undo/redo, add to item lists
                            this.hasChanges = true;
                            this.operands.add(opr);
                            this.oldTags.add(oldItem);
                            this.newTags.add(newItem);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean isSignificant()
    {
        // An edit that recorded no replacement is not significant.
        return this.hasChanges;
    }

    @Override
    public void undo()
    {
        if (this.refreshViews)
        {
            // The sync runs with false before the references change and with true after them, on
            // the same operand list.
            TagUtils.syncOperandTags(false, this.operands, this.projectDataModel, null);
        }
        
        // Apply the undo
        int listCount = this.operands.size();
        // Index i lines up across the three lists, because the constructor always appends to all
        // of them together.
        for (int i = 0; i < listCount; i++)
        {
            AdcDataOperand oldOp = this.operands.get(i);
            AdcAbstractTag oldTag = this.oldTags.get(i);
            // Change reference
            oldOp.setData(oldTag);
            // Refresh type: 6 for array tags, 9 for constant tags, 0 otherwise
            oldOp.setDataType((oldTag instanceof AdcArrayTag) ? 6
                    : (oldTag instanceof AdcConstTag) ? 9 : 0);
        }
        
        if (this.refreshViews)
        {
            TagUtils.syncOperandTags(true, this.operands, this.projectDataModel, null);
        }
        
        // Undo notifies the searcher with onInsert, while redo uses onRemove.
        this.searcher.onInsert();
        
        super.undo();
    }

    @Override
    public void redo()
    {
        if (this.refreshViews)
        {
            TagUtils.syncOperandTags(false, this.operands, this.projectDataModel, null);
        }
        
        // Apply the redo
        int listCount = this.operands.size();
        for (int i = 0; i < listCount; i++)
        {
            AdcDataOperand newOp = this.operands.get(i);
            AdcAbstractTag newTag = this.newTags.get(i);
            // Change reference
            newOp.setData(newTag);
            // Refresh type: 6 for array tags, 9 for constant tags, 0 otherwise
            newOp.setDataType((newTag instanceof AdcArrayTag) ? 6
                    : (newTag instanceof AdcConstTag) ? 9 : 0);
        }
        
        if (this.refreshViews)
        {
            TagUtils.syncOperandTags(true, this.operands, this.projectDataModel, null);
        }
        
        this.searcher.onRemove();
        
        // The inherited redo runs last, after the operands and views are updated.
        super.redo();
    }
}
