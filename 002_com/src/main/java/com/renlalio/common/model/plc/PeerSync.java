package com.renlalio.common.model.plc;

import com.renlalio.common.model.SyncDevice;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;

/**
 * This class defines the behavior of PeerSync modules. 
 */
public abstract class PeerSync extends AdcExternalDeviceModule
		implements SyncDevice {

	/**
	 * Model definition id of this module.
	 */
	private int modelDefId = -1;

	/**
	 * Reference to the peer node name.
	 */
	private String peerNodeName = null;

	/**
	 * Data Transfer Criteria between DCM's
	 * <p>
	 * Specifies whether the second data element is transferred.
	 */
	private boolean useSecondData = false;
	/**
	 * Data Transfer Criteria between DCM's
	 * <p>
	 * Specifies whether the DCM publishes/subscribes Data using a structure.
	 */
	private boolean usingStructure = false;
	/**
	 * The name of the structure to publish.
	 */
	private AdcDataOperand structureName;

	/**
	 * Enable bit.
	 */
	private AdcDataOperand enableBit = null;

	/**
	 * The data to be transmitted.
	 */
	private AdcDataOperand data = null;

	/**
	 * The optional second data.
	 */
	private AdcDataOperand secondData = null;

	/**
	 * Global Id.
	 */
	private int globalId = -1;

	public PeerSync() {
	}

	// **********************Import/Export methods**************
	/**
	 * @return the peerNodeName
	 */
	@XmlElement public String getPeerNodeName() {
		return peerNodeName;
	}

	/**
	 * The global id doubles as the id number.
	 */
	@Override @XmlElement public int getIdNumber() {
		return globalId;
	}

	@XmlElement public int getGlobalId() {
		return globalId;
	}

	@XmlElement public int getModelDefId() {
		return modelDefId;
	}
	@XmlElement public AdcDataOperand getEnableBit() {
		return resolveOperand(enableBit);
	}

	@XmlElement public AdcDataOperand getData() {
		return resolveOperand(data);
	}

	@XmlElement public AdcDataOperand getSecondData() {
		return resolveOperand(secondData);
	}

	@XmlElement public boolean getUseSecondData() {
		return useSecondData;
	}

	@Override @XmlElement public boolean isUsingStructure() {
		return usingStructure;
	}

	@XmlElement public boolean getUsingStructure() {
		return usingStructure;
	}

	@Override @XmlElement public AdcDataOperand getStructureName() {
		return structureName;
	}
	//**********************Import/Export methods************end*

	public void setPeerNodeName(String peerNodeName) {
		this.peerNodeName = peerNodeName;
	}

	/**
	 * Only the first assignment takes effect while globalId is still the initial -1. setGlobalId
	 * overwrites it unconditionally.
	 */
	@Override public void setIdNumber(int modulePositionId) {
		if (this.globalId < 0) {
			this.globalId = modulePositionId;
		}
	}

	public void setGlobalId(int globalId) {
		this.globalId = globalId;
	}

	public void setModelDefId(int modelDefId) {
		this.modelDefId = modelDefId;
	}

	public void setEnableBit(AdcDataOperand enableBit) {
		this.enableBit = enableBit;
	}

	public void setData(AdcDataOperand data) {
		this.data = data;
	}

	public void setSecondData(AdcDataOperand secondData) {
		this.secondData = secondData;
	}

	public void setUseSecondData(boolean useSecondData) {
		this.useSecondData = useSecondData;
	}

	public void setStructureName(AdcDataOperand structureName) {
		this.structureName = structureName;
	}

	public void setUsingStructure(boolean usingStructure) {
		this.usingStructure = usingStructure;
	}

	@Override protected String getImageKey() {
		return "";
	}

	@Override public void init() {
		// Requires a model definition. Until this runs, modelDefId is -1, so isPublisher() and
		// isSubscriber() are both false.
		this.modelDefId = getModelDef().getId();
	}

	@Override public Structure getStructure() {
		return null;
	}

	/**
	 * The value is discarded here; PeerSyncSubscriber overrides this to store it.
	 */
	public void setStatusBit(AdcDataOperand statusBitOperand) {
		;
	}

	public AdcDataOperand getStatusBit() {
		return null;
	}
   @Override public void setDeviceName(String newName) {
      ;
   }
   @Override public String getSlaveIpAddress() {
	   return null;
   }
   
   	public boolean isPublisher() {
   		// The role is decided only by the model definition id set in init().
   		return modelDefId == 0x100;
   	}

   	public boolean isSubscriber(){
   		return modelDefId == 0x200;
   	}
   	
	/**
	 * Always three entries, added without null checks, and second data is included even when
	 * useSecondData is false. Subclasses append to this list.
	 */
	@Override public ArrayList<AdcDataOperand> getTags() {
		ArrayList<AdcDataOperand> tags = new ArrayList<AdcDataOperand>();
		tags.add(getEnableBit());
		tags.add(getData());
		tags.add(getSecondData());
		return tags;
	}
   
	public int getMaxDataBlockSize() {
		return 128;
	}

	public int getMaxDataSize() {
		return 256;
	}

	/**
	 * Used for auto-enabling unsupported warnings.
	 * @return data size attributes set per size {bytes, elements}
	 * @see #getMaxDataBlockSize()
	 */
	public int[] getDataBlockAttributes() {
		return computeBlockAttributes(getData());
	}

	/**
	 * Used for auto-enabling unsupported warnings.
	 * @return data size attributes set per size {bytes, elements}
	 * @see #getMaxDataBlockSize()
	 */
	public int[] getOptionalDataBlockAttributes() {
		// Without second data in use this yields {0, 0}.
		return computeBlockAttributes(getUseSecondData() ? getSecondData() : null);
	}

	/**
	 * The element count is capped so the block fits in getMaxDataBlockSize(). With an element size
	 * of 4 and 50 elements, the cap is 128 / 4 = 32, giving {32 * getElementSize(), 32}. The cap
	 * uses getElementSize(true), while the byte count uses getElementSize().
	 */
	private int[] computeBlockAttributes(AdcDataOperand data) {
		final AdcAbstractTag tag = data != null ? data.getTag() : null;
		int elemCount = tag != null ? tag.getElementCount() : 0;
		int maxCount = (tag != null ? getMaxDataBlockSize() / tag.getElementSize(true) : 0);
		elemCount = Math.min(elemCount, maxCount);
		return new int[] { tag != null ? elemCount * tag.getElementSize() : 0, elemCount };
	}

	@Override public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(super.toString());
		return buf.toString();
	}
}
