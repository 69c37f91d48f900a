/*
 * Pairs an input data group and an output data group under one block id and a display name. The
 * convenience constructor creates both groups with the same id. The block takes its own id from
 * the input group. It contributes tags only from groups that are non-null and enabled.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Describable;
import com.renlalio.common.model.instruction.AdcDataOperand;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;

public class AdcEthernetIPServerDataBlock implements Describable {
    /**
     * The value -1 marks a block that no constructor has given an id, as with the no-argument
     * constructor that deserialization uses.
     */
    private int blockId = -1;
    private java.lang.String m_strName = "";
    private AdcEthernetIPServerInputDataGroup inputDataGroup = null;
    private AdcEthernetIPServerOutputDataGroup outputDataGroup = null; 

    public AdcEthernetIPServerDataBlock()
    {
        super();
    }

    /**
     * Both groups get the same blockId here, so they derive their connection point and instance id
     * from the same number.
     */
    public AdcEthernetIPServerDataBlock(int blockId, java.lang.String name)
    {
        this(name,
                new AdcEthernetIPServerInputDataGroup(blockId),
                new AdcEthernetIPServerOutputDataGroup(blockId));
    }

    /**
     * The block id is copied from the input group, so inputDataGroup must not be null. The output
     * group's id is not checked against it.
     */
    public AdcEthernetIPServerDataBlock(java.lang.String name, 
                                            AdcEthernetIPServerInputDataGroup inputDataGroup,
                                            AdcEthernetIPServerOutputDataGroup outputDataGroup)
    {
        super();
        blockId = inputDataGroup.getBlockId();
        this.m_strName = name;
        this.inputDataGroup = inputDataGroup;
        this.outputDataGroup = outputDataGroup;
    }

    @XmlElement
    public int getBlockId() {
        return blockId;
    }

    @XmlElement
    public java.lang.String getName() {
        return m_strName;
    }

    @XmlElement
    public AdcEthernetIPServerInputDataGroup getInputDataGroup() {
        return inputDataGroup;
    }

    @XmlElement
    public AdcEthernetIPServerOutputDataGroup getOutputDataGroup() {
        return outputDataGroup;
    }

    /**
     * Changing the id here does not update the ids held inside the two groups.
     */
    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public void setName(java.lang.String name) {
        this.m_strName = name;
    }

    public void setInputDataGroup(AdcEthernetIPServerInputDataGroup inputDataGroup) {
        this.inputDataGroup = inputDataGroup;
    }

    public void setOutputDataGroup(AdcEthernetIPServerOutputDataGroup outputDataGroup) {
        this.outputDataGroup = outputDataGroup;
    }

    /**
     * A new group starts disabled, so a freshly built block returns an empty list until
     * setEnable(true) is called on a group. Input tags come before output tags.
     */
    public ArrayList<AdcDataOperand> getTags()
    {
        ArrayList<AdcDataOperand> tags = new ArrayList<AdcDataOperand>();
        if(inputDataGroup != null && inputDataGroup.getEnable())
            tags.addAll(inputDataGroup.getTags());
        if(outputDataGroup != null && outputDataGroup.getEnable())
            tags.addAll(outputDataGroup.getTags());
        return tags;
    }

    @Override
    public java.lang.String toString() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("\nName=");
        strBuff.append(m_strName);
        strBuff.append(", Block Id=");
        strBuff.append(blockId);
        strBuff.append("\nInputData=");
        strBuff.append(inputDataGroup);
        strBuff.append("\nOutputData=");
        strBuff.append(outputDataGroup);
        return strBuff.toString();
    }
}
