/*
 * Holds one merge setting: an enable flag and three operands, namely an enable tag, a bit word and
 * a destination tag. clone and copy make deep copies by cloning each operand into the target.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

public class AdcMergeData implements Copyable
{
    /**
     * Plain flag; starts false and is copied by value.
     */
    private boolean enable = false;
    /**
     * The three operands start null and stay null until their setters are called.
     */
    private AdcDataOperand enableTag = null;
    private AdcDataOperand bitWord = null;
    private AdcDataOperand destTag = null;

    //----------------------------------------------------------------------
    //
    //  Getters api
    //
    //----------------------------------------------------------------------
    public boolean getEnable()
    {
        return this.enable;
    }

    //----------------------------------------------------------------------
    public AdcDataOperand getEnableTag()
    {
        return this.enableTag;
    }

    //----------------------------------------------------------------------
    public AdcDataOperand getBitWord()
    {
        return this.bitWord;
    }

    //----------------------------------------------------------------------
    public AdcDataOperand getDestTag()
    {
        return this.destTag;
    }

    //----------------------------------------------------------------------
    //
    //  Setter api
    //
    //----------------------------------------------------------------------
    public void setEnable(boolean value)
    {
        this.enable = value;
    }

    //----------------------------------------------------------------------
    public void setEnableTag(AdcDataOperand operand)
    {
        this.enableTag = operand;
    }

    //----------------------------------------------------------------------
    public void setBitWord(AdcDataOperand operand)
    {
        this.bitWord = operand;
    }

    //----------------------------------------------------------------------
    public void setDestTag(AdcDataOperand operand)
    {
        this.destTag = operand;
    }

    //----------------------------------------------------------------------
    @Override
    public Object clone()
    {
        // Clones by copying into a fresh instance, so clone and copy share one set of copy rules.
        return copy(new AdcMergeData());
    }

    //----------------------------------------------------------------------
    public Object copy(Object target)
    {
        // A target of another type comes back unchanged; otherwise every field is overwritten,
        // with each non-null operand cloned and each null kept null.
        if (target instanceof AdcMergeData)
        {
            AdcMergeData copy = (AdcMergeData)target;

            copy.enable = enable;
            copy.enableTag = (AdcDataOperand)(enableTag == null ? null : enableTag.clone());
            copy.bitWord = (AdcDataOperand)(bitWord == null ? null : bitWord.clone());
            copy.destTag = (AdcDataOperand)(destTag == null ? null : destTag.clone());
        }
        return target;
    }
}
