/*
 * Fixes the block type to INPUT for a server data group and gives its enable flag a label.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;

public class AdcEthernetIPServerInputDataGroup extends AdcEthernetIPServerDataGroup
{
    public AdcEthernetIPServerInputDataGroup()
    {
        super();
    }

    /**
     * Passing INPUT lets the base constructor derive the input-side connection point and explicit
     * instance id for this block id.
     */
    public AdcEthernetIPServerInputDataGroup(int blockId)
    {
        super(BlockType.INPUT, blockId);
    }

    public AdcEthernetIPServerInputDataGroup(int blockId, int numberElements, AdcDataOperand dataArray)
    {
        super(BlockType.INPUT, blockId, numberElements, dataArray);
    }

    @Override
    public java.lang.String getGroupEnableDescription()
    {
        return "Enable Input Data";
    }
}
