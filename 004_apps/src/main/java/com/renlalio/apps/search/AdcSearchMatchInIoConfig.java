/*
 * Represents a search hit in the I/O configuration, located by group, base and slot, with the
 * module's part number. replace finds the high-speed module at that position and runs the tag
 * replacement over each of its data operands. Old and new tags are kept in parallel lists, and a
 * single undo edit covers all operands when any of them changed. showLocation opens the base group
 * view at the module's position. Matches sort by group, base, slot, then part number.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.undoedits.AdcProjectUndoEdit;
import com.renlalio.apps.pac.util.PlcSessionManager;
import com.renlalio.apps.pac.util.ProjectManager;
import com.renlalio.apps.pac.view.AdcViewObserver;
import com.renlalio.apps.undo.AdcUndoEdit;
import com.renlalio.apps.undo.AdcUndoService;
import com.renlalio.apps.util.UiUtils;
import com.renlalio.common.model.helper.AdcHsModuleHelper;
import com.renlalio.common.model.helper.AdcTagnameDictionary;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcHighSpeedIoModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdcSearchMatchInIoConfig
    extends AdcSearchMatch<AdcSearchMatchInIoConfig>
{
    // Data
    private int     mGroupNum;
    private int     mBaseNum;
    private int     mSlotNum;
    private String  mPartNum;
    /**
     * Set from a nullable Boolean in the constructor; null counts as false.
     */
    private boolean m_bIsHighSpeedModule = false;

    // ----------------------------------------------------------------------
    // Package private constructor allows only the searcher package to
    // create these objects.

    AdcSearchMatchInIoConfig(String location,
                             int groupNum,
                             int baseNum,
                             int slotNum,
                             String partNum,
                             SearchMatchGroup node)
    {
        this(location, groupNum, baseNum, slotNum, partNum, node, null, null);
    }


    AdcSearchMatchInIoConfig(String location,
                             int groupNum,
                             int baseNum,
                             int slotNum,
                             String partNum,
                             SearchMatchGroup node,
                             List<AdcWildcardSearchTagData> lstData,
                             Boolean boolHighSpeedModule)
    {
        super(location, node);
        mGroupNum = groupNum;
        mBaseNum = baseNum;
        mSlotNum = slotNum;
        mPartNum = partNum;
        // Stored in the inherited field; the short constructor passes null here.
        mlstSearchData = lstData;
        m_bIsHighSpeedModule = boolHighSpeedModule != null ? boolHighSpeedModule.booleanValue() : false;
    }


    @Override
    void insertNode()
    {
        // High-speed module matches are inserted with Mark.none; all others get Mark.absent.
        this.insertNode(m_bIsHighSpeedModule ? Mark.none : Mark.absent);
    }


    // ----------------------------------------------------------------------
    // Other accessor methods
    
    public int getGroupNum()    { return mGroupNum; }
    public int getBaseNum()     { return mBaseNum; }
    public int getSlotNum()     { return mSlotNum; }
    public String getPartNumber()    { return mPartNum; }


    // ----------------------------------------------------------------------
    // Interface implementations
    
    public String getLocation()
    {
        // Example: group 1, base 0, slot 3 gives "Group 1, Base 0, Slot 3, " followed by the part
        // number and suffix.
        return "Group " + mGroupNum + ", Base " + mBaseNum + ", Slot " +
                mSlotNum + ", " + mPartNum + " " + createSuffix();
    }


    public void showLocation()
    {
        AdcPlc plc = PlcSessionManager.getCurrentPlc();
        AdcBaseGroup bg = plc.getBaseGroup(mGroupNum);
        // The position list is ordered group, base, slot, matching the constructor's fields.
        List<Integer> modulePos = Arrays.asList(mGroupNum, mBaseNum, mSlotNum);
        AdcViewObserver.SetViewState(UiUtils.mainFrame(),
                                      bg, 25, modulePos);

    }


    // ----------------------------------------------------------------------
    // Replacement tags for this match need no verification.

    @Override
    public String verifyReplace(AdcAbstractTag replace)
    {
        return null;
    }


    // ----------------------------------------------------------------------
    // Replace the old tag name with the new tag, and replace any text in the
    // new tag name that matched the search string with a replacement string.

    @Override
    public boolean replace(final AdcAbstractTag replace,
                             final String strSearchPrefix,
                             final String strReplacementPrefix,
                             boolean bClose)
    {
        boolean bRet = false;
        // If no module is found at this position, nothing is replaced and false is returned.
        AdcHighSpeedIoModule module = AdcHsModuleHelper.GetModuleAtLocation(mGroupNum, mBaseNum, mSlotNum);
        if (module != null)
        {
            ArrayList<AdcDataOperand> tags;
            // tags is null when there is no operand list, and then no edit is built.
            if (module instanceof AdcHighSpeedIoModule)
                tags = (ArrayList<AdcDataOperand>) ((AdcHighSpeedIoModule) module).getDataOperands();
            else
                tags = null;

            if (tags != null)
            {
                AdcUndoEdit edit =
                    new AdcProjectUndoEdit()
                {
                    // For each index i, dataOpds, oldTags and newTags all describe the same
                    // operand; undo and redo depend on the lists staying in step.
                    boolean significant = false;
                    AdcTagnameDictionary dict = ProjectManager.getTagDictionary();
                    ArrayList<AdcDataOperand> dataOpds = new ArrayList<AdcDataOperand>();
                    ArrayList<AdcAbstractTag> oldTags = new ArrayList<AdcAbstractTag>();
                    ArrayList<AdcAbstractTag> newTags = new ArrayList<AdcAbstractTag>();

                    {
                        AdcAbstractTag oldTag, newTag;
                        // Runs while the edit is constructed, so every replacement is worked out
                        // before the edit is performed.
                        for (Object dop : tags)
                        {
                            AdcDataOperand dataOpd = (AdcDataOperand) dop;
                            // Null operands are skipped and get no entry in any of the three
                            // lists.
                            if (dataOpd != null)
                            {
                                dataOpds.add(dataOpd);
                                oldTag = (AdcAbstractTag) dataOpd.getTag();
                                oldTags.add(oldTag);
                                // The prefixed replacement is used only when both prefixes are
                                // non-null; bClose is passed as its last argument. Otherwise a
                                // plain replacement is done.
                                newTag = (strReplacementPrefix != null) && (strSearchPrefix != null) ?
                                    replace(oldTag, strSearchPrefix, replace, strReplacementPrefix, bClose) :
                                    replace(oldTag, replace);
                                newTags.add(newTag);
                                // One changed operand is enough to make the whole edit
                                // significant.
                                if (oldTag != newTag)
                                    significant = true;
                            }
                        }
                    }

        
                    public boolean isSignificant()
                    {
                        return significant;
                    }


                    public void undo()
                    {
                        int size = dataOpds.size();
                        for (int i=0; i<size; i++)
                        {
                            AdcDataOperand dop = dataOpds.get(i);
                            AdcAbstractTag tag = oldTags.get(i);
                            // After the tag is set, the operand's data-type code is set from the
                            // tag's class: one code for array tags, another for constant tags, and
                            // 0 for any other tag.
                            dop.setData(tag);
                            dop.setDataType((tag instanceof AdcArrayTag) ?
                                                6 :
                                            (tag instanceof AdcConstTag) ?
                                                9 :
                                                    0);
                        }
                        super.undo();
                    }


                    public void redo()
                    {
                        // Mirrors undo, but applies newTags instead of oldTags at each position.
                        int size = dataOpds.size();
                        for (int i=0; i<size; i++)
                        {
                            AdcDataOperand dop = dataOpds.get(i);
                            AdcAbstractTag tag = newTags.get(i);
                            dop.setData(tag);
                            dop.setDataType((tag instanceof AdcArrayTag) ?
                                                6 :
                                            (tag instanceof AdcConstTag) ?
                                                9 :
                                                    0);
                        }
                        super.redo();
                    }
                };
                
                // No edit is performed or posted when no operand changed.
                bRet = edit.isSignificant();
                if (bRet)
                {
                    edit.performEdit();
                    AdcUndoService.PostEdit(edit);
                }
            }
        }
        
        return bRet;
    }


    // Simple tag replacement.
    @Override
    public boolean replace(AdcAbstractTag replace)
    {
        return replace(replace, null, null, true);
    }

    
    public int compareTo(AdcSearchMatchInIoConfig match)
    {
        // Pairs of this match's and the other match's values are compared in order of group, base,
        // slot and part number.
        return compare( new Comparable [] { mGroupNum, match.mGroupNum,
                                            mBaseNum, match.mBaseNum,
                                            mSlotNum, match.mSlotNum,
                                            mPartNum, match.mPartNum });
    }
}
