/*
 * Fixes the block type to OUTPUT for a server data group and gives its enable flag a label.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;

public class AdcEthernetIPServerOutputDataGroup extends AdcEthernetIPServerDataGroup
{
    public AdcEthernetIPServerOutputDataGroup()
    {
        super();
    }

    /**
     * Passing OUTPUT lets the base constructor derive the output-side connection point and
     * explicit instance id for this block id.
     */
    public AdcEthernetIPServerOutputDataGroup(int blockId)
    {
        super(BlockType.OUTPUT, blockId);
    }

    public AdcEthernetIPServerOutputDataGroup(int blockId, int numberElements, AdcDataOperand dataArray)
    {
        super(BlockType.OUTPUT, blockId, numberElements, dataArray);
    }

    @Override
    public java.lang.String getGroupEnableDescription()
    {
        return "Enable Output Data";
    }
}
