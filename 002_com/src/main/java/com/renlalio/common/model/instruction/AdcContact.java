package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTagDefine;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/**
 * An abstract Contact class.
 */
public abstract class AdcContact extends AdcInstruction {

	/**
	 * Default constructor
	 */
	public AdcContact() {
		super();
	}

	/**
	 * Constructor
	 * @param operand the AdcDataOperand for the controlled object
	 */
	public AdcContact(final AdcDataOperand operand) {
		this(operand, "");
	}

	/**
	 * Constructor
	 * @param operand the AdcDataOperand for the controlled object
	 * @param comment a comment for the instruction
	 */
	public AdcContact(final AdcDataOperand operand, final String comment) {
		super();
		setOperand(operand);
		setComment(comment);
	}

	/**
	 * The operand for the controlled item
	 */
	private AdcDataOperand operand = null;
	@Override
	@XmlElement
	public AdcDataOperand getOperand() {
		// Every read passes the raw field through resolveOperand. copy and getTunableOperands use
		// the raw field instead.
		return super.resolveOperand(operand);
	}
	@Override
	public void setOperand(AdcDataOperand operand) {
		this.operand = operand;
	}

	/**
	 * Required to make this object "clonable"
	 * @param copy the object into which to copy
	 * @return the copy object
	 */
	@Override
	public Object copy(final Object copy) {
		if (copy instanceof AdcContact) {
			AdcContact ac = (AdcContact) copy;
			// Deep-copies the operand so the copy and the original never share it. A null operand
			// stays null.
			ac.operand = (operand == null) ? null : (AdcDataOperand) operand.clone();
		}
		return super.copy(copy);
	}

	/**
	 * Indicates that a contact never terminates a logic rung.
	 * @return false
	 */
	@Override
	public boolean isTerminal() {
		return false;
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		return toConstOperandEntries(Arrays.asList(""), Arrays.asList(operand));
	}

	/**
	 * A string representation of this object for debugging purposes.
	 * @return  a debug string for this object.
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

	/**
	 * Indicates whether two contacts "match" for purposes of the analogy tool.
	 * @param instruction The instruction with which to compare against this one
	 * @return true if the two instructions match; false otherwise
	 */
	@Override
	public boolean matches(final AdcInstruction instruction, final AnalogyOptions options) {
		if (!(instruction instanceof AdcContact)) return false;
		// Matching is equality of labeled attributes. Subclasses that override
		// getLabeledAttributes change what counts as a match.
		LabeledAttributes la = getLabeledAttributes(options);
		LabeledAttributes other = instruction.getLabeledAttributes(options);
		return la.equals(other);
	}

	@Override
	public boolean isForcible() {
		return true;
	}

	@Override
	public boolean preProcessable() {
		return true;
	}


	/**
	 * Tests if another instruction is "comparable" to this one for purposes of analogy compatibility.
	 * @param instruction  the instruction to test
	 * @return true if the other instruction is one of the Normal contacts; false otherwise
	 */
	@Override
	public boolean isComparable(final AdcInstruction instruction) {
		// Only NormalContact implementers are comparable, whatever this contact's own type.
		return (instruction instanceof NormalContact);
	}

	@Override
	public LabeledAttributes getLabeledAttributes(final AnalogyOptions options) {
		LabeledAttributes la = new LabeledAttributes(options);
		// Only normal contacts carry a Contact Type. A NormalContact that is not a NormalOpen is
		// labeled NC.
		if (this instanceof NormalContact) {
			la.add("Contact Type", (this instanceof NormalOpen) ? "NO" : "NC", true);
		}
		la.add(super.getLabeledAttributes(options));
		la.add("Tagname", getOperand());
		return la;
	}

	/**
	 * An interface definition for Normal Contacts.
	 */
	public interface NormalContact {

		/**
		 * Gets a mask of various flags indicating relevant information about the instruction
		 * that can be applied against the iconCodes array to find the appropriate icon image
		 * for it.
		 * @return an integer bit mask.
		 */
		default int getIconCodeMask() {
			// The default mask is 0. The table holds 256 entries and getIconCode appends five
			// bits, so a mask must stay within 0 to 7.
			return 0;
		}

		/**
		 * Gets an icon code for this instruction based on various relevant bit flags.
		 * @param simVal set if simulation is active
		 * @param inSelection set if the instruction is part of a selection.
		 * @return an icon image code.
		 */
		default String getIconCode(final boolean simVal, final boolean inSelection) {
			// cascades the various boolean conditions into an integer bitmask that can
			// be looked up on the iconCodes array to determine the appropriate icon
			int value = getIconCodeMask();
			
			// next 2 lsb are for the simVal and inSelection bits, respectively
			value <<= 1;
			// Worked example: mask 0, simulation on, not selected, DI tag, no Modbus address gives
			// binary 10100, which is index 20.
			value |= (simVal ? 1 : 0);
			value <<= 1;
			value |= (inSelection ? 1 : 0);
			
			// next 2 lsb are for DI and DO status, respectively
			AdcDataOperand op = getOperand();
			// A null operand or tag leaves the DI, DO and Modbus bits clear.
			AdcAbstractTag tag = (op == null) ? null : op.getTag();
			AdcTagDefine.TagDataType tagType = (tag == null) ? null : tag.getTagType();
			value <<= 1;
			value |= ((tagType != null) && (tagType == AdcTagDefine.TagDataType.DI)) ? 1 : 0;
			value <<= 1;
			value |= ((tagType != null) && (tagType == AdcTagDefine.TagDataType.DO)) ? 1 : 0;
			
			// next lsb flags a Modbus tag
			value <<= 1;
			// Any nonzero Modbus start address sets this bit.
			value |= ((tag != null) && (tag.getModbusStartAddr() != 0)) ? 1 : 0;
			
			// A mask above 7 or below 0 gives an index outside the 256 entries and throws
			// ArrayIndexOutOfBoundsException.
			return iconCodes[value];
		}

		/**
		 * Gets the operand for the contact.
		 * @return the AdcDataOperand for this contact.
		 */
		AdcDataOperand getOperand();

		/**
		 * A set of icon code values, indexed by the bit mask built in getIconCode.
		 */
		static String[] iconCodes = {
				"a", "a", "a", "a", "a", "a", "a", "a",
				"a", "d", "a", "d", "a", "d", "a", "d",
				"a", "a", "c", "c", "b", "b", "b", "b",
				"a", "d", "c", "f", "b", "e", "b", "e",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"m", "m", "m", "m", "m", "m", "m", "m",
				"m", "p", "m", "p", "m", "p", "m", "p",
				"m", "m", "o", "o", "n", "n", "n", "n",
				"m", "p", "o", "r", "n", "q", "n", "q",
				"g", "g", "g", "g", "g", "g", "g", "g",
				"g", "j", "g", "j", "g", "j", "g", "j",
				"g", "g", "i", "i", "h", "h", "h", "h",
				"g", "j", "i", "l", "h", "k", "h", "k",
				"s", "s", "s", "s", "s", "s", "s", "s",
				"s", "v", "s", "v", "s", "v", "s", "v",
				"s", "s", "u", "u", "t", "t", "t", "t",
				"s", "v", "u", "x", "t", "w", "t", "w",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "",
				"E", "H", "E", "H", "E", "H", "E", "H",
				"E", "E", "G", "G", "F", "F", "F", "F",
				"E", "H", "G", "J", "F", "I", "F", "I",
				"y", "y", "y", "y", "y", "y", "y", "y",
				"y", "B", "y", "B", "y", "B", "y", "B",
				"y", "y", "A", "A", "z", "z", "z", "z",
				"y", "B", "A", "D", "z", "C", "z", "C"

		};

	}

	/**
	 * An interface definition for Normally Open Contacts.
	 */
	public interface NormalOpen extends NormalContact {
		/**
		 * A marker only. getLabeledAttributes tests for this interface to label a contact NO.
		 */
		;
	}

	/**
	 * An interface definition for Normally Closed Contacts.
	 */
	public interface NormalClose extends NormalContact {

	}


}
