package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/**
 * An abstract class for handling Coil Instructions.
 */
public abstract class AdcCoil extends AdcInstruction {

	/**
	 * Default constructor
	 */
	public AdcCoil() {
		;
	}
	
	/**
	 * Constructor
	 * @param operand the AdcDataOperand for the controlled object
	 */
	public AdcCoil(final AdcDataOperand operand) {
		this(operand, "");
	}
	
	/**
	 * Constructor
	 * @param operand the AdcDataOperand for the controlled object
	 * @param comment a comment for the instruction
	 */
	public AdcCoil(final AdcDataOperand operand, final String comment) {
		setOperand(operand);
		setComment(comment);
	}

	/**
	 * The operand for the controlled object
	 */
	private AdcDataOperand operand = null;
	@Override
	@XmlElement
	public AdcDataOperand getOperand() {
		// Every read passes the raw field through resolveOperand. copy and getTunableOperands use
		// the raw field instead, not this resolved value.
		return super.resolveOperand(operand);
	}
	@Override
	public void setOperand(AdcDataOperand tag) {
		this.operand = tag;
	}
	
	/**
	 * Required to make this object "clonable"
	 * @param copy the object into which to copy
	 * @return the copy object
	 */
	@Override
	public Object copy(final Object copy) {
		if (copy instanceof AdcCoil) {
			AdcCoil ac = (AdcCoil) copy;
			// Deep-copies the operand so the copy and the original never share one operand object.
			// A null operand stays null.
			ac.operand = (operand == null) ? null : (AdcDataOperand) operand.clone();
		}
		// The inherited fields are then copied into the same target, and that target is returned.
		return super.copy(copy);
	}
	
	/**
	 * Indicates whether or not this object terminates a logic rung
	 * @return true
	 */
	@Override
	public boolean isTerminal() {
		return true;
	}

	/**
	 * Tunable operands
	 */
	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// The single tunable entry has an empty label and holds the raw field, not the resolved
		// operand.
		return toConstOperandEntries(Arrays.asList(""), Arrays.asList(operand));
	}

	/**
	 * Coils can be "forced".
	 * @return true
	 */
	@Override
	public boolean isForcible() {
		return true;
	}

	/**
	 * A string representation of this object for debug purposes
	 * @return a debug string for this object
	 */
	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append(", tagName=");
		buff.append(getTagName());
		buff.append(", ");
		buff.append(super.toString());
		return buff.toString();
	}
	
	@Override
	public boolean preProcessable() {
		return false;
	}

	/**
	 * Gets a LabeledAttributes object for this coil
	 */
	@Override
	public LabeledAttributes getLabeledAttributes(final AnalogyOptions options) {
	    LabeledAttributes la = super.getLabeledAttributes(options);
	    la.add("Tagname", getOperand());
	    return la;
	}
}
