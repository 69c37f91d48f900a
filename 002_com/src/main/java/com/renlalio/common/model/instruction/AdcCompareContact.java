package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import javax.xml.bind.annotation.XmlElement;

/**
 * An abstract class for handling Compare Instructions.
 */
public abstract class AdcCompareContact extends AdcContact {
	
	/**
	 * Default constructor
	 */
	public AdcCompareContact() {
		super();
	}
	
	/**
	 * Constructor
	 * @param tag the tag name for the controlled object
	 */
	public AdcCompareContact(final String tag) {
		this(tag, "");
	}
	
	/**
	 * Constructor
	 * @param tag the tag name for the controlled object
	 * @param comment a comment for the instruction
	 */
	public AdcCompareContact(final String tag, final String comment) {
		super();
		// The name is wrapped in a new AdcTag, not looked up in any dictionary.
		setOperand(new AdcDataOperand(new AdcTag(tag)));
		setComment(comment);
	}
	
	/**
	 * The AdcDataOperand for the comparison target.
	 */
	protected AdcDataOperand compareTarget = null;
	@XmlElement
	public AdcDataOperand getCompareTarget() {
		return compareTarget;
	}
	
	/**
	 * Gets the status of the contact.
	 * @param value1 the current value of the first test item.
	 * @param value2 the current value of the comparison item.
	 * @return the status of the contact.
	 */
	public abstract Object getCompareStatus(final Object value1, final Object value2);
	
	/**
	 * Gets the operands associated with the comparison status.
	 * @return a list of AdcDataOperands
	 */
	@Override
	public AdcDataOperand[] getStatusOperands() {
		AdcDataOperand[] operands = new AdcDataOperand[2];
		operands[0] = getOperand();
		// Index 0 is the tested operand and index 1 the comparison target. Either slot may be
		// null.
		operands[1] = getCompareTarget();
		return operands;
	}

	/**
	 * Gets the status of the contact.
	 * @return  the status of the contact
	 */
	@Override
	public Object getCurrentStatus() {
		Object status = null;
		AdcDataOperand operand1 = getOperand();
		AdcDataOperand operand2 = getCompareTarget();
		// The status stays null unless both operands hold an AdcAbstractTag. Other data, or a
		// missing operand, yields null rather than a comparison.
		if ((operand1 != null) && (operand1.getData() instanceof AdcAbstractTag))
			if ((operand2 != null) && (operand2.getData() instanceof AdcAbstractTag)) {
				AdcAbstractTag tag1 = operand1.getData();
				AdcAbstractTag tag2 = operand2.getData();
				status = getCompareStatus(getCurrentValue(
						tag1, false), getCurrentValue(tag2, false));
			}
		return status;
	}

	/**
	 * Sets the AdcDataOperand for the comparison target.
	 * @param operand2 an AdcDataOperand to compare to the this.operand.
	 */
	public void setCompareTarget(final AdcDataOperand operand2) {
		this.compareTarget = operand2;
	}
	
	/**
	 * A compare contact only matches another compare contact with matching attributes.
	 */
	@Override
	public boolean matches(final AdcInstruction instruction, final AnalogyOptions options) {
		if (!(instruction instanceof AdcCompareContact)) return false;
		// super.matches compares the labeled attributes built by this class's override. Two
		// compare contacts therefore match only if their comparison type and target agree as well.
		if (!(super.matches(instruction, options))) return false;	
		return true;
	}
	
	/**
	 * Gets the label of this instruction.
	 * @return "Compare Contact"
	 */
	@Override
	public String getInstructionLabel() {
		return "Compare Contact";
	}

	@Override
	public LabeledAttributes getLabeledAttributes(final AnalogyOptions options) {
	    LabeledAttributes la = new LabeledAttributes(options);
	    // The comparison type comes first, then the inherited attributes, then the target. matches
	    // compares these attributes.
	    la.add("Comparison Type", getInstructionName(), true);
	    la.add(super.getLabeledAttributes(options));
	    la.add("Comparing To", getCompareTarget());
	    return la;
	}
	
	/**
	 * Compare contacts cannot be forced.
	 */
	@Override
	public boolean isForcible() {
		return false;
	}

}
