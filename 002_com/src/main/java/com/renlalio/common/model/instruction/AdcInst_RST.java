package com.renlalio.common.model.instruction;

import javax.xml.bind.annotation.XmlElement;

/**
 * Reset coil instruction. Extends AdcCoil to reuse the common coil methods.
 */
public class AdcInst_RST extends AdcCoil implements AdcInstruction.OneShot {

	/**
	 * Stored only. It is copied by copy() and exposed through the OneShot interface.
	 */
	private boolean oneShot = false;

	public AdcInst_RST() {
		super();
	}

	public AdcInst_RST(final AdcDataOperand dataOperand) {
		super(dataOperand);
	}

	public AdcInst_RST(final AdcDataOperand dataOperand, final String nickName) {
		super(dataOperand, nickName);
	}

	/**
	 * Whether or not this instruction acts as a one-shot. Implements the
	 * OneShot interface.
	 */
	@XmlElement
	@Override
	public boolean getOneShot() {
		return oneShot;
	}

	/** Whether or not this instruction acts as a one-shot. */
	public void setOneShot(boolean oneShot) {
		this.oneShot = oneShot;
	}

	@Override
	public Object clone() {
		// Starts from an empty instance made by the no-argument constructor, so copy() can fill in
		// oneShot and then the superclass fields.
		return this.copy(new AdcInst_RST());
	}

	// Clone helper
	@Override
	public Object copy(final Object newInst) {
		if (newInst instanceof AdcInst_RST) {
			AdcInst_RST inst = (AdcInst_RST) newInst;
			inst.oneShot = oneShot;
		}
		return super.copy(newInst);
	}

	@Override
	/**
	 * Get the instruction name represented by this object.
	 */
	public String getInstructionName() {
		return "RST";
	}

	/**
	 * Get the literal code represented by this object.
	 */
	public String generateCode() {
		return "RST";
	}

	@Override
	/**
	 * Describe this object.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nAdcInst_RST::");
		sb.append(super.toString());
		return sb.toString();
	}

}
