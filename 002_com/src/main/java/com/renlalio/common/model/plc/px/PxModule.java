package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.plc.AdcIoStatusItem;
import com.renlalio.common.model.plc.AdcModuleDefine;
import com.renlalio.common.model.plc.AdcPeripheralSlaveModule;
import com.renlalio.common.model.plc.StackableModule;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.AdcTagSystemId;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.TagDictionary;

/**
 * Base for PX modules. It holds the power draw, an extent that defaults to 1, and the status
 * items.
 */
public abstract class PxModule extends AdcPeripheralSlaveModule implements StackableModule {

	private Vector<AdcIoStatusItem> statusItems = new Vector<AdcIoStatusItem>();
    private int consumedPower;
    private int extent = 1;
    
	public PxModule () { super(); }
	protected PxModule (boolean bPlaceholder) { super (bPlaceholder); }
	/**
	 * Constructors that do not take consumedPower leave it at 0.
	 */
	PxModule (int consumedPower) { this.consumedPower = consumedPower; }
	PxModule (int consumedPower, int extent) { 
		this.consumedPower = consumedPower;
		this.extent = extent;
    }

	@Override
	public void init() {
		super.init();
	}
	
    /**
     * @return consumedPower
     */
    public int getConsumedPower () { return consumedPower; }
    public int getExtent () { return extent; }
    
    public AdcModuleDefine.PxModelDef.StackType getFormType() {
    	return ((AdcModuleDefine.PxModelDef)getModelDef()).getFormType(); 
    }


	/**
	 * @return the statusItems
	 */
	@Override
	@XmlElement
	public Vector<AdcIoStatusItem> getStatusItems() {
		// Returns the live vector, so changes made by callers change this module's items.
		return statusItems;
	}
	
	/**
	 * @param statusItems the statusItems to set
	 */
	public void setStatusItems(Vector<AdcIoStatusItem> statusItems) {
		this.statusItems = statusItems;
    }

	/**
	 * Returns the number of module status items this module has.
	 */
	public int getModuleStatusCount() {
		return statusItems.size();
	}
	
	/**
	 * Create a status tag for each of the status items.
	 * Each tag gets a system Id number and a boolean value; its comment is
	 * the status bit label.  Each item's reference name is set to the
	 * tag's I/O address.
	 * 
	 * @param chassisNum
	 * @param slotNum
	 * @param bUseStatusRef
	 * @return the created tags
	 */
	public List<AdcTag> createTags(int chassisNum, int slotNum, boolean bUseStatusRef) {
		List<AdcTag> tagList = new ArrayList<AdcTag>();
		
        // status bits are taken in the order of the status items
		for (AdcIoStatusItem item : statusItems) {
			int nStatusBit = item.getBitNumber();
			String tagName = this.getStatusBitLabel(nStatusBit);
			// Every status tag shares system id 14 and differs only by bit number.
			AdcTag statusTag = this.createStatusTag(chassisNum, slotNum, AdcTagDefine.TagDataType.MST, 14, 
					new AdcBoolean (false), nStatusBit, tagName, bUseStatusRef);
			statusTag.setComment(tagName);
			tagList.add(statusTag);
			
			// The stored I/O address is the key that getModuleStatusTags uses later, so tags must
			// be created before they are looked up.
			item.setRefName(statusTag.getIOAddress());
		}
		
		return tagList;
	}
	
	/**
	 * Returns the number of status bits.
	 */
	@Override
	public int numStatusBits() {
		return statusItems.size();
	}
	
	
	@Override
	public List<AdcIoStatusItem> getCommonStatusItems() {
		return this.getStatusItems();
	}

	/**
	 * Creates a system-id type tag for this module expected to be a status bit
	 * @param chassisNum
	 * @param slotNum
	 * @param dataType
	 * @param systemTagId
	 * @param value
	 * @param bitNum
	 * @param comment
	 * @param bUseStatusRef
	 * @return the created tag
	 */
	protected AdcTag createStatusTag (int chassisNum, int slotNum, AdcTagDefine.TagDataType dataType, 
			int systemTagId, AdcDataType value, int bitNum, String comment, boolean bUseStatusRef) {
		return createTag (chassisNum, 1, slotNum, dataType, 
				new AdcTagSystemId (systemTagId, false), value, bitNum, comment, bUseStatusRef);
	}
	
	/**
	 * Looks up the module status tags by the items' reference names
	 * @param tagDict
	 * @return the module status tags
	 */
	public List<AdcTag> getModuleStatusTags(TagDictionary tagDict) {
		List<AdcTag> tagList = new ArrayList<AdcTag>();
		
		for (AdcIoStatusItem item : this.statusItems) {
			// One entry per status item, in item order, whatever the lookup returns.
			AdcTag statusTag = tagDict.getTagByIoAddress(item.getRefName());
			tagList.add(statusTag);
		}
		return tagList;
	}
	
	/**
	 * Returns tags kept by this module
	 * @param tagDict
	 * @return the module status tags
	 */
	@Override
	public List<AdcTag> getTags(TagDictionary tagDict) {
		return this.getModuleStatusTags(tagDict);
	}

	/**
	 * Assigns Modbus address blocks to this module; does nothing by default.
	 * 
	 * @param modbusAddrAssignment assignment to add the blocks to
	 */
	public void assignModbusAddrs (PxModbusAddrAssignment modbusAddrAssignment) { }
	
	/**
	 * Returns whether this module handles I/O; false by default.
	 */
	public boolean handlesIo() { return false; }
	@Override
	public Object getHelpTopic() {
		return "PROTOSX";
	}
}
