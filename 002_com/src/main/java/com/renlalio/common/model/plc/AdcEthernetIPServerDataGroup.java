/*
 * Base class for one direction of a server data block. It holds the block type and id, an enable
 * flag, an element count, explicit-message class, instance and attribute ids, and a data-array
 * operand. The I/O connection point and explicit instance id are computed once from type and id at
 * construction. Enum-valued fields are written out as ints and converted back through
 * fromIntValue.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.DataGroup;
import com.renlalio.common.model.instruction.AdcDataOperand;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;

public abstract class AdcEthernetIPServerDataGroup implements DataGroup
{
    /**
     * Defaults to UNKNOWN and -1 when the no-argument constructor is used, with the real values
     * expected to arrive through the setters.
     */
    private BlockType blockType = BlockType.UNKNOWN;
    private int blockId = -1;
    private boolean enable = false;
    private int numberElements = 0;
    private IoConnectionPoint ioConnectionPoint = IoConnectionPoint.UNKNOWN;
    /**
     * Class id 4 and attribute id 3 are fixed defaults; no constructor sets them, only their
     * setters do.
     */
    private int expClassId = 4;
    private ExpInstanceId expInstanceId = ExpInstanceId.UNKNOWN;
    private int expAttributeId = 3;
    private AdcDataOperand dataArray = null;

    public AdcEthernetIPServerDataGroup()
    {
        super();
    }

    public abstract java.lang.String getGroupEnableDescription();

    /**
     * Both the connection point and the explicit instance id come from this (type, id) pair. Later
     * calls to setBlockType or setBlockId do not recompute them; they change only through their
     * own setters.
     */
    public AdcEthernetIPServerDataGroup(BlockType blockType, int blockId)
    {
        super();
        this.blockType = blockType;
        this.blockId = blockId;
        ioConnectionPoint = IoConnectionPoint.forBlock(blockType, blockId);
        expInstanceId = ExpInstanceId.forBlock(blockType, blockId);
    }

    /**
     * Runs the two-argument constructor first, so the derived ids are already set before the
     * element count and array are stored.
     */
    public AdcEthernetIPServerDataGroup(BlockType blockType, int blockId,
                                        int numberElements, AdcDataOperand dataArray)
    {
        this(blockType, blockId);
        this.numberElements = numberElements;
        this.dataArray = dataArray;
    }

    @XmlElement
    public boolean getEnable() {
        return enable;
    }

    /**
     * Returns the enum's integer value so it can be written as a plain number; setBlockType
     * converts it back.
     */
    @XmlElement
    public int getBlockType() {
        return blockType.getIntValue();
    }

    @XmlElement
    public int getBlockId() {
        return blockId;
    }

    @XmlElement
    public int getNumberElements() {
        return numberElements;
    }

    @XmlElement
    public int getIOConnectionPoint() {
        return ioConnectionPoint.getIntValue();
    }

    @XmlElement
    public int getExpClassId() {
        return expClassId;
    }

    @XmlElement
    public int getExpInstanceId() {
        return expInstanceId.getIntValue();
    }

    @XmlElement
    public int getExpAttributeId() {
        return expAttributeId;
    }

    // Returns null when the operand has no tag or its tag has been deleted
    @XmlElement
    public AdcDataOperand getDataArray() {
        if(dataArray != null)
        {
            if(dataArray.getTag() != null)
            {
                if(!dataArray.getTag().isDeleted())
                {
                    return dataArray;
                }
            }
        }
        return null;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Converts the number back through BlockType.fromIntValue, the reverse of what getBlockType
     * returns.
     */
    public void setBlockType(int blockType) {
        this.blockType = BlockType.fromIntValue(blockType);
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public void setNumberElements(int numberElements) {
        this.numberElements = numberElements;
    }

    /**
     * Sets the stored connection point directly and does not derive it from type and id as the
     * constructor does.
     */
    public void setIOConnectionPoint(int ioConnectionPoint) {
        this.ioConnectionPoint = IoConnectionPoint.fromIntValue(ioConnectionPoint);
    }

    public void setExpClassId(int expClassId) {
        this.expClassId = expClassId;
    }

    public void setExpInstanceId(int expInstanceId) {
        this.expInstanceId = ExpInstanceId.fromIntValue(expInstanceId);
    }

    public void setExpAttributeId(int expAttributeId) {
        this.expAttributeId = expAttributeId;
    }

    public void setDataArray(AdcDataOperand dataArray) {
        this.dataArray = dataArray;
    }

    /**
     * Adds the stored operand whenever it is non-null. It reads the field, not getDataArray, so
     * the tag checks made there are not applied here.
     */
    public ArrayList<AdcDataOperand> getTags()
    {
        ArrayList<AdcDataOperand> tags = new ArrayList<AdcDataOperand>();
        if(dataArray != null)
            tags.add(dataArray);
        return tags;
    }

    /**
     * The element count, ids and connection point are not part of the printed text.
     */
    @Override
    public java.lang.String toString() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("\nEnabled=");
        strBuff.append(enable);
        strBuff.append(", Type=");
        strBuff.append(blockType);
        strBuff.append(",Data Array=");
        strBuff.append(dataArray);
        return strBuff.toString();
    }

}
