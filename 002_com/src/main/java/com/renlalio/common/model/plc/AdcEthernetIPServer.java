/*
 * Configures an EtherNet/IP server module with a device name, an enable flag and a list of
 * numbered data blocks. Calling init rebuilds that list from numberDataBlocks, giving each block
 * an id that counts up from 1 and a name built from the prefix. The server collects tags by
 * concatenating each block's tags and looks up block names by id. Its name is its device name.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;

public class AdcEthernetIPServer extends AdcInternalServerModule {

    /**
     * A new server uses one data block of four elements by default. These fields are not final, so
     * any code can change them for every instance.
     */
    public static int DEFAULT_DATA_BLOCK_COUNT = 1,
                        DEFAULT_ELEMENT_COUNT = 4,
                        MAX_DATA_BLOCK_COUNT = 16,
                        MAX_DEVICE_NAME_LENGTH = 32;	// the EtherNet/IP identity's product name
    public static String DATA_BLOCK_NAME_PREFIX = "Data Block ",
                            DEFAULT_DEVICE_NAME = "PSERIES EIP ADPT";
    /**
     * Both the id and serverType start from the inherited serverModeOneAlt value, but only
     * serverIdNumber can be changed by its setter.
     */
    private int serverIdNumber = serverModeOneAlt,
                    numberDataBlocks = DEFAULT_DATA_BLOCK_COUNT;
    private boolean enable = false;
    private java.lang.String deviceName = DEFAULT_DEVICE_NAME;
    /**
     * Stays null until init or setDataBlocks runs, and getTags and getName(int) handle that case.
     */
    private ArrayList<AdcEthernetIPServerDataBlock> dataBlocks = null;

    public AdcEthernetIPServer()
    {
        super();     
    }

    @Override
    @XmlElement
    public int getServerIdNumber() {
        return serverIdNumber;
    }

    @XmlElement
    public int getNumberDataBlocks() {
        return numberDataBlocks;
    }

    @XmlElement
    public boolean getEnable() {
        return enable;
    }

    @XmlElement
    public java.lang.String getDeviceName() {
        return deviceName;
    }

    @XmlElement
    public ArrayList<AdcEthernetIPServerDataBlock> getDataBlocks() {
        return dataBlocks;
    }

    public void setServerIdNumber(int serverIdNumber) {
        this.serverIdNumber = serverIdNumber;
    }

    public void setNumberDataBlocks(int numberDataBlocks) {
        this.numberDataBlocks = numberDataBlocks;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setDeviceName(java.lang.String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDataBlocks(ArrayList<AdcEthernetIPServerDataBlock> dataBlocks) {
        this.dataBlocks = dataBlocks;
    }

    /**
     * Discards any existing blocks and creates numberDataBlocks new ones. For example, a count of
     * 3 gives ids 1, 2 and 3 named "Data Block 1" to "Data Block 3". A count of zero or less
     * leaves an empty list. The count should be set before calling this.
     */
    @Override
    public void init()
    {
        this.dataBlocks = new ArrayList<AdcEthernetIPServerDataBlock>();
        for(int i = 1; i <= this.numberDataBlocks; i++)
        {
            this.dataBlocks.add(new AdcEthernetIPServerDataBlock(i, DATA_BLOCK_NAME_PREFIX + i));
        }
    }

    /**
     * Returns an empty list when no blocks exist; otherwise it gives each block's enabled-group
     * tags in list order.
     */
    @Override
    public ArrayList<AdcDataOperand> getTags()
    {
        ArrayList<AdcDataOperand> tags = new ArrayList<AdcDataOperand>();
        if(dataBlocks != null)
        {
            for(AdcEthernetIPServerDataBlock dataBlock : dataBlocks)
                tags.addAll(dataBlock.getTags());
        }
        return tags;
    }

    @Override
    public java.lang.String getName() {
        return getDeviceName();
    }

    /**
     * Returns the name of the first block whose id matches. It returns "" when the list is null or
     * no block has that id, so callers cannot tell a missing block from an empty name.
     */
    @Override
    public java.lang.String getName(int blockId) {
        java.lang.String blockName = "";
        if(dataBlocks != null)
            for(AdcEthernetIPServerDataBlock dataBlock : dataBlocks)
                if(dataBlock.getBlockId() == blockId)
                {
                    blockName = dataBlock.getName();
                    break;
                }
        return blockName;
    }

    @Override
    public java.lang.String toString() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(super.toString());
        strBuff.append(", Device Name=");
        strBuff.append(deviceName);
        strBuff.append(", Number Blocks=");
        strBuff.append(numberDataBlocks);
        strBuff.append(", Block List=");
        strBuff.append(dataBlocks);
        return strBuff.toString();
    }

    /**
     * Always reports serverModeOneAlt, independent of the value held in serverIdNumber.
     */
    @Override
    public int serverType()
    {
        return serverModeOneAlt;
    }
}
