/*
 * Abstract base for peripheral slave modules that holds an optional MALLOC instruction and gives
 * default node-number and tag behaviour. The base node number is always 0, so isNew() returns true
 * unless a subclass overrides getNodeNumber(). setNodeNumber() discards its argument.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_MALLOC;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlElement;

import unnamed.TagDictionary;

public abstract class AdcPeripheralSlaveModule extends AdcModule {
	private AdcInst_MALLOC mallocInst;

	public AdcPeripheralSlaveModule() {
	}

	protected AdcPeripheralSlaveModule(boolean isHidden) {
		super(isHidden);
	}

	public boolean isNew() {
		return getNodeNumber() == 0;
	}

	public int getNodeNumber() {
		return 0;
	}

	public void setNodeNumber(int nodeNumber) {
	}

	public List<AdcDataOperand> getTags() {
		return null;
	}

	@Override
	public List<? extends AdcAbstractTag> getTags(TagDictionary tagDictionary) {
		// stream() is called on the result of getTags(), so a subclass must return a non-null
		// list. Null operands and operands without a tag are dropped.
		return getTags().stream()
			.filter(dataOperand -> dataOperand != null)
			.map(dataOperand -> dataOperand.getTag())
			.filter(tag -> tag != null)
			.collect(Collectors.toList());
	}
	
	@XmlElement
	public AdcInst_MALLOC getMallocInst() {
		return mallocInst;
	}

	public void setMallocInst(AdcInst_MALLOC mallocInst) {
		this.mallocInst = mallocInst;
	}
	
	protected void initMallocInst() {
		mallocInst = new AdcInst_MALLOC();
	}

    @Override
    public AdcPeripheralSlaveModule clone() {
    	AdcPeripheralSlaveModule module = (AdcPeripheralSlaveModule)super.clone();
    	// The MALLOC instruction is cloned as well, so a copy with an instruction gets its own
    	// instruction object.
    	module.mallocInst = mallocInst != null ? (AdcInst_MALLOC)mallocInst.clone() : null;

    	return module;
    }
}
