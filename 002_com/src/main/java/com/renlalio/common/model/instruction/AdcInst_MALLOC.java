/*
 * Instruction whose every override only delegates to AdcInstruction, so its comment, structure
 * name, rung placements, validity, enabled state and both setters behave exactly as the parent's.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_MALLOC extends AdcInstruction {
	
	
	@Override
	public String getComment() {
		return super.getComment();
	}
	
	@Override
	public AdcDataOperand getStructureName() {
		return super.getStructureName();
	}
	
	@Override
	public int[] getRungPlacements() {
		return super.getRungPlacements();
	}
	
	@Override
	public boolean getIsValid() {
		return super.getIsValid();
	}
	
	@Override
	public boolean getIsEnabled() {
		return super.getIsEnabled();
	}
	
	@Override
	public void setUsingStructure(boolean use) {
		super.setUsingStructure(use);
	}
	
	@Override
	public void setInUse(boolean beingUsed) {
		super.setInUse(beingUsed);
	}
}
