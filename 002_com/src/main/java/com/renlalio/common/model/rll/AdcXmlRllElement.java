package com.renlalio.common.model.rll;

import com.renlalio.common.model.instruction.AdcInstruction;

import javax.xml.bind.annotation.XmlElement;

/**
 * This class is for ADC Ladder Logic element.
 * 
 */
public class AdcXmlRllElement extends AdcRllElement {

	/**
	 * The position of the rung element in the rung
	 */
	private int position = 0;

	/**
	 * Set to the number of times the element is to be repeated
	 */
	private int repeat = 0;

	/**
	 * Constructor for AdcXmlRllElement
	 */
	public AdcXmlRllElement() {
	}

	/**
	 * Constructor for AdcXmlRllElement
	 *
	 * @param elementType The type of AdcXmlRllElement {@code 0 = Instruction},
	 *                    otherwise Control
	 * @param subType     The subType of AdcXmlRllElement
	 * @param instruction AdcInstruction
	 */
	public AdcXmlRllElement(int elementType, int subType, AdcInstruction instruction) {
		// Position is left at 0 here; use the four-argument constructor to set it.
		setElementType(elementType);
		setSubType(subType);
		setInstruction(instruction);
	}

	/**
	 * Constructor for AdcXmlRllElement
	 *
	 * @param position    The position of the Rung Element in its rung
	 * @param elementType The type of AdcXmlRllElement {@code 0 = Instruction},
	 *                    otherwise Control
	 * @param subType     The subType of AdcXmlRllElement
	 * @param instruction AdcInstruction
	 */
	public AdcXmlRllElement(int position, int elementType, int subType, AdcInstruction instruction) {
		// The stored position is kept apart from the element's index in its rung's vector, and
		// nothing here keeps the two in step.
		setPosition(position);
		setElementType(elementType);
		setSubType(subType);
		setInstruction(instruction);
	}

	/**
	 * Gets the position of the element
	 *
	 * @return the position of the element
	 */
	@XmlElement
	public int getPosition() {
		return position;
	}

	/**
	 * Gets the repeat value for this element
	 *
	 * @return the repeat value for this element
	 */
	@XmlElement
	public int getRepeat() {
		return repeat;
	}

	/**
	 * Sets the position of the element
	 * 
	 * @param position The element position
	 */
	public void setPosition(int position) {
		// getLongestLastPosition in AdcXmlRllProgram reads this value, not the vector index.
		this.position = position;
	}

	/**
	 * Sets the repeat value for this element
	 * 
	 * @param repeat The number of times the element is to be repeated
	 */
	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	/**
	 * Returns a string representation of this AdcXmlRllElement
	 *
	 * @return a string representation of this AdcXmlRllElement
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nAdcXmlRllElement::");
		sb.append("position=");
		sb.append(getPosition());
		sb.append(",repeat=");
		sb.append(getRepeat());
		sb.append(",elementType=");
		// Element type 0 prints as an instruction along with the instruction's own text. Every
		// other value is printed as a control element, without the instruction.
		if (getElementType() == 0) {
			sb.append("INSTRUCTION");
			sb.append(",subType=");
			sb.append(GetInstructionElementSubTypeName(getSubType()));
			sb.append(getInstruction());
		} else { /* control element */
			sb.append("CONTROL");
			sb.append(",subType=");
			sb.append(GetControlElementSubTypeName(getSubType()));
		}
		return sb.toString();
	}
}
