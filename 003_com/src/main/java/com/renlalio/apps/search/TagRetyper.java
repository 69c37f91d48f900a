/*
 * Collects the operands whose tags must change type to stay compatible with a master tag, and lets
 * the caller switch those operands between the converted tags and their original tags. The
 * constructor does all the conversion work up front and stores three parallel lists indexed
 * together. applyNewTags and applyOriginalTags only write the stored tags back, so they can be
 * called repeatedly and in either order.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.common.model.InstructionModel;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.ArrayList;
import java.util.List;

import unnamed.TagUtils;
import unnamed.TagDictionary;

public class TagRetyper {
    private TagDictionary dictionary = ProjectManager.getTagDictionary();
    /**
     * operands, originalTags and convertedTags always have the same length, and entry i of each
     * describes the same operand.
     */
    private ArrayList<AdcDataOperand> operands = new ArrayList<>();
    private ArrayList<AdcAbstractTag> originalTags = new ArrayList<>();
    private ArrayList<AdcAbstractTag> convertedTags = new ArrayList<>();
    private boolean traceEnabled;

    public TagRetyper(SearchNode2<?> theGadget, InstructionModel inputPoints, List<AdcDataOperand> allowedOperands, AdcAbstractTag masterTag, String oldType, String newType, boolean THE_DEFAULT, boolean traceEnabled) {
        this.traceEnabled = traceEnabled;
        // Add the structure operand to the list if it is not in it yet.
        AdcDataOperand op = inputPoints == null ? null : inputPoints.getStructureName();
        AdcAbstractTag structure = op == null ? null : op.getTag();
        // The tag is compared by identity, and the caller's allowedOperands list is modified here,
        // so it must be mutable.
        if(structure != null && allowedOperands.stream().noneMatch(o -> o != null && o.getTag() == structure)) {
            allowedOperands.add(op);
        }
        // Gather all tags that need to be cast to a compatible type.
        for(AdcDataOperand allowedOperand : allowedOperands) {
            if(allowedOperand != null && allowedOperand.containsTag()) {
                for(AdcDataOperand memberOperand : allowedOperand.getMembers(AdcAbstractTag.class)) {
                    AdcAbstractTag baseTag = memberOperand.getTag();
                    if(baseTag.isDataTypeCompatible(masterTag, false)) {
                        // Without both type names the tag is only cast to match the master;
                        // otherwise it is retyped from oldType to newType.
                        AdcAbstractTag convertedTag = (newType == null || oldType == null)
                                ? theGadget.replaceTag(baseTag, masterTag)
                                : theGadget.replaceTagMatched(baseTag, oldType, masterTag, newType, THE_DEFAULT);
                        // Only operands whose tag came back as a different object are recorded, so
                        // hasChanges is false when every tag was already compatible.
                        if(baseTag != convertedTag) {
                            operands.add(memberOperand);
                            originalTags.add(baseTag);
                            convertedTags.add(convertedTag);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Checks if there are any changes to the program as a result of this 
     * operation.
     * 
     * @return true if changes have been made to the program
     */
    public boolean hasChanges() {
        return(!operands.isEmpty());
    }

    public void applyNewTags() {
        applyTags(convertedTags);
    }

    public void applyOriginalTags() {
        applyTags(originalTags);
    }

    private void applyTags(List<AdcAbstractTag> tags) {
        // With tracing on, the reference table is given the same operands with false before the
        // swap and with true after it.
        if(traceEnabled) {
            TagUtils.syncOperandTags(false, operands, dictionary, null);
        }
        int count = operands.size();
        for(int i = 0; i < count; ++i) {
            AdcDataOperand op = operands.get(i);
            AdcAbstractTag tag = tags.get(i);
            op.setData(tag);
            // The data type code follows the stored tag's class: array tags and constant tags each
            // get their own code, and every other tag gets 0.
            op.setDataType(tag instanceof AdcArrayTag 
                    ? 6
                    : tag instanceof AdcConstTag 
                    ? 9
                    : 0);
        }
        if(traceEnabled) {
            TagUtils.syncOperandTags(true, operands, dictionary, null);
        }
    }
}
