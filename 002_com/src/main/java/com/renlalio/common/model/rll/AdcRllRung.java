package com.renlalio.common.model.rll;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.core.xml.CommentXmlAdapter;

import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * This class is for ladder logic rung.
 * 
 */
public class AdcRllRung implements Copyable, Comparable<AdcRllRung> {

	/**
	 * Limit for the right rail position of a rung, taken from the system
	 */
	public static final int maxPosition = AdcSystem.getMaxElements();

	/**
	 * The number of this rung
	 */
	private int rungNumber = 0;

	/**
	 * The sub-rung number of this rung; 0 for a main rung
	 */
	private int subRungNumber = 0;

	/**
	 * A vector of AdcRllElement objects. If element at index is present in sparse
	 * LL Program, element is not null.
	 */
	private Vector<AdcRllElement> elements = new Vector<AdcRllElement>();

	/**
	 * A comment.
	 */
	private String comment = "";

	/**
	 * A disable flag to indicate if this rung is disabled
	 */
	private boolean disabled = false;

	/**
	 * Constructor for AdcRllRung
	 */
	public AdcRllRung() {
	}

	/**
	 * Copy constructor.
	 * 
	 * @param other        source rung
	 * @param addElemTests add elements to new rung
	 */
	public AdcRllRung(AdcRllRung other, boolean addElemTests) {
		// With addElemTests false the copy has the same numbers, comment and flag but no elements.
		// With true the element objects are shared with other. The disabled value is copied
		// directly, so instructions are not touched.
		rungNumber = other.rungNumber;
		subRungNumber = other.subRungNumber;
		if (addElemTests)
			elements.addAll(other.elements);
		comment = other.comment;
		disabled = other.disabled;
	}

	/**
	 * @return the rungNumber
	 */
	@XmlElement
	public int getRungNumber() {
		return rungNumber;
	}

	/**
	 * @return the subRungNumber
	 */
	@XmlElement
	public int getSubRungNumber() {
		return subRungNumber;
	}

	/**
	 * @return the vector of elements
	 */
	@XmlElement
	public Vector<AdcRllElement> getElements() {
		return elements;
	}

	/**
	 * @return the comment
	 */
	@XmlElement
	@XmlJavaTypeAdapter(value = CommentXmlAdapter.class)
	public String getComment() {
		return comment;
	}

	/**
	 * @return the disabled flag
	 */
	@XmlElement
	public boolean getDisabled() {
		return disabled;
	}

	/**
	 * Sets rungNumber
	 * 
	 * @param rungNumber the rungNumber to set
	 */
	public void setRungNumber(int rungNumber) {
		this.rungNumber = rungNumber;
	}

	/**
	 * @param subRungNumber the subRungNumber to set
	 */
	public void setSubRungNumber(int subRungNumber) {
		this.subRungNumber = subRungNumber;
	}

	/**
	 * @param elements the vector of elements to set
	 */
	public void setElements(Vector<AdcRllElement> elements) {
		this.elements = elements;
	}

	/**
	 * @param comment the comment to set
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * @param disabled the disable flag to set
	 */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
		// Disabling a rung also disables every instruction in it. Null elements and elements
		// without an instruction are skipped.
		boolean enabled = !disabled;
		for (AdcRllElement elem : elements) {
			if (elem != null) {
				AdcInstruction inst = elem.getInstruction();
				if (inst != null) {
					inst.setEnabled(enabled);
				}
			}
		}
	}

	/**
	 * @see Object#clone()
	 */
	@Override
	public AdcRllRung clone() {
		try {
			AdcRllRung copy = (AdcRllRung) super.clone();
			// super.clone copies the numbers, comment and flag. The elements are cloned one by
			// one, and null gaps are kept so positions stay aligned.
			copy.elements = new Vector<>();
			for (AdcRllElement elem : elements) {
				copy.elements.add(elem == null ? null : elem.clone());
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new UnsupportedOperationException(e);
		}
	}

	/**
	 * Returns a string reflecting this rung's ID.
	 *
	 * @return rung ID
	 */
	public String getRungId() {
		// IDs shown are 1-based. Rung number 0 gives "1", and its sub-rung 2 gives "1.2".
		String rungId = String.valueOf(getRungNumber() + 1);
		return isMainRung() ? rungId : rungId + '.' + getSubRungNumber();
	}

	/**
	 * Gets the number of elements in rung
	 * 
	 * @return the number of elements in rung
	 */
	public int sizeOfRung() {
		return elements.size();
	}

	/**
	 * Gets the Element Object at this position
	 * 
	 * @param position The position of the Element
	 * @return the Element Object at position
	 */
	public AdcRllElement getElement(int position) {
		// Null comes back both for an out-of-range position and for a gap in the sparse vector.
		if (position >= 0 && position < elements.size())
			return elements.get(position);
		else
			return null;
	}

	/**
	 * Gets the first Element Object in this AdcRllRung
	 * 
	 * @return this first Element in this AdcRllRung
	 */
	public AdcRllElement getFirstElement() {
		if (elements.size() > 0) {
			return elements.get(0);
		}
		return null;
	}

	/**
	 * Gets the last Element Object in this AdcRllRung
	 * 
	 * @return this last Element in this AdcRllRung
	 */
	public AdcRllElement getLastElement() {
		// Trailing null gaps are skipped. A rung with no non-null element gives null.
		for (int i = elements.size() - 1; i >= 0; i--) {
			AdcRllElement elem = elements.get(i);
			if (elem != null) {
				return elem;
			}
		}
		return null;
	}

	/**
	 * Gets a subElements list from position
	 * 
	 * @param position start position
	 * @param size     requested number of elements
	 * @return the subElements list of Element objects
	 */
	public Vector<AdcRllElement> subElements(int position, int size) {
		// When nothing fits the result is null, not an empty vector. For example, 10 elements with
		// position 8 and size 5 are trimmed to 2, giving elements 8 and 9.
		int trimmedSize = trimSize(position, size);
		return trimmedSize > 0 ? new Vector<AdcRllElement>(elements.subList(position, position + trimmedSize)) : null;
	}

	/**
	 * Adds an Element to this AdcRllRung
	 * 
	 * @param newElement The new Element Object to add
	 * @return {@code true} if the element was added
	 */
	public boolean addElement(AdcRllElement newElement) {
		return elements.add(newElement);
	}

	/**
	 * Adds an Element to this AdcRllRung
	 * 
	 * @param position   The index to add this newElement at
	 * @param newElement The new Element Object to add
	 */
	public void addElement(int position, AdcRllElement newElement) {
		// An exception such as an out-of-range position is printed and swallowed, so the element
		// may silently not be added.
		try {
			elements.add(position, newElement);
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * Removes the Element Object at position in this AdcRllRung
	 * 
	 * @param position The element to remove from this AdcRllRung
	 */
	public void removeElement(int position) {
		elements.remove(position);
	}

	/**
	 * @see Comparable#compareTo(Object)
	 */
	@Override
	public int compareTo(AdcRllRung other) {
		// Rungs are ordered by rung number and then by sub-rung number. The result is 0 only when
		// both match.
		int otherRungNumber = other.getRungNumber();
		int otherSubRungNumber = other.getSubRungNumber();
		return rungNumber > otherRungNumber ? 1
				: (rungNumber < otherRungNumber ? -1
						: (subRungNumber > otherSubRungNumber ? 1 : (subRungNumber < otherSubRungNumber ? -1 : 0)));
	}

	/**
	 * Gets the AdcInstruction Object at this position
	 * 
	 * @param position The position of the Instruction
	 * @return the AdcInstruction Object at position
	 */
	public AdcInstruction getInstruction(int position) {
		AdcRllElement element = getElement(position);
		return element != null && element.containInstruction() ? element.getInstruction() : null;
	}

	/**
	 * Return whether the last element of this rung is a terminal instruction
	 *
	 * @return {@code true} if it is, {@code false} if otherwise
	 */
	public boolean isDefinedRung() {
		// Only the last non-null element decides; trailing gaps are ignored.
		for (int i = elements.size() - 1; i >= 0; i--) {
			AdcRllElement elem = elements.get(i);
			if (elem != null) {
				return elem.isTerminalInstruction();
			}
		}
		return false;
	}

	/**
	 * Return whether this rung has the undefined rung number -1
	 *
	 * @return {@code true} if it is, {@code false} if otherwise
	 */
	public boolean isUndefinedRung() {
		return rungNumber == -1;
	}

	/**
	 * Return whether this rung is a main rung
	 *
	 * @return {@code true} if it is, {@code false} if otherwise
	 */
	public boolean isMainRung() {
		return subRungNumber == 0;
	}

	/**
	 * Return whether this rung is a sub-rung
	 *
	 * @return {@code true} if it is, {@code false} if otherwise
	 */
	public boolean isSubRung() {
		return subRungNumber != 0;
	}

	/**
	 * Return whether the last element of this rung contains an END instruction
	 *
	 * @return {@code true} if it is, {@code false} if otherwise
	 */
	public boolean isEndRung() {
		// Only the last non-null element is checked for END.
		for (int i = elements.size() - 1; i >= 0; i--) {
			AdcRllElement elem = elements.get(i);
			if (elem != null) {
				return elem.containEndInstruction();
			}
		}
		return false;
	}

	/**
	 * Return whether this rung is a programmed END rung
	 *
	 * @return {@code true} if it is, {@code false} if otherwise
	 */
	public boolean isProgrammedEndRung() {
		for (int i = elements.size() - 1; i >= 0; i--) {
			AdcRllElement elem = elements.get(i);
			if (elem != null) {
				return elem.containEndInstruction();
			}
		}
		return false;
	}

	/**
	 * Return whether this rung is a NOP rung
	 *
	 * @return {@code true} if it is, {@code false} if otherwise
	 */
	public boolean isNopRung() {
		for (int i = elements.size() - 1; i >= 0; i--) {
			AdcRllElement elem = elements.get(i);
			if (elem != null) {
				return elem.containNopInstruction();
			}
		}
		return false;
	}

	/**
	 * Return whether this rung has a branch control element before its first
	 * terminal instruction.
	 *
	 * @return {@code true} if it is, {@code false} if otherwise
	 */
	public boolean hasBranchControl() {
		// The scan ends at the first terminal instruction, so a branch control element after it
		// does not count.
		for (AdcRllElement elem : elements) {
			if (elem != null) {
				if (elem.isBranchControlElement()) {
					return true;
				}
				if (elem.isTerminalInstruction()) {
					break;
				}
			}
		}
		return false;
	}

	/**
	 * Gets the last programmed Element position in this rung
	 * 
	 * @return the last programmed Element position
	 */
	public int getLastProgrammedElementPosition() {
		// The value 0 is returned both for an empty rung and for one whose last element sits at
		// position 0.
		for (int i = elements.size() - 1; i >= 0; i--) {
			AdcRllElement elem = elements.get(i);
			if (elem != null) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Gets the right rail position of this rung
	 *
	 * @return (-1) if this is empty rung, otherwise an odd value that reflects the
	 *         position of the right rail of this rung
	 */
	public int getRungEndPosition() {
		int lastProgPos, endPos;
		for (int i = elements.size() - 1; i >= 0; i--) {
			AdcRllElement elem = elements.get(i);
			if (elem != null) {
				lastProgPos = i;
				if (elem.isRightOpen()) {
					lastProgPos++;
				}
				// The position is rounded to an odd column and capped at maxPosition - 1. For
				// example, a last element at 4 gives 5, at 5 gives 5, and at 5 when right open
				// gives 7.
				endPos = Math.min((lastProgPos / 2) * 2 + 1, maxPosition - 1);
				return endPos;
			}
		}
		return -1;
	}

	/**
	 * Return the position adjusted size according to number of elements in rung
	 *
	 * @param position start position for size
	 * @param size     requested size for rung
	 * @return size adjusted to fit the number of elements in rung
	 */
	public int trimSize(int position, int size) {
		int trimmedSize = 0;
		int sz = elements.size();
		// A position out of range or a size below 1 gives 0. For example, 10 elements, position 7
		// and size 5 give 3.
		if (position >= 0 && position < sz && size > 0) {
			int expandSize = sz - position;
			trimmedSize = size;
			if (trimmedSize > expandSize) {
				trimmedSize = expandSize;
			}
		}
		return trimmedSize;
	}

	/**
	 * Return whether this position is valid for operation requiring an element
	 *
	 * @param position position of element
	 * @return {@code true} if it is, {@code false} if otherwise
	 */
	public boolean isValidPosition(int position) {
		return position >= 0 && position < elements.size();
	}

	/**
	 * Gets the position of the rightmost control element with sub-type 1 or 2,
	 * skipping control elements with sub-type 7 at the right end of this rung.
	 *
	 * @return -1 if there is no such element, otherwise its position
	 */
	public int getMergeRungBelowPosition() {
		int mergePos;
		AdcRllElement elem;
		// The scan runs right to left over non-null elements. Sub-type 7 control elements are
		// passed over, sub-type 1 or 2 returns, and anything else ends the search with -1.
		for (int pos = elements.size() - 1; pos >= 0; pos--) {
			elem = elements.get(pos);
			if (elem != null) {
				if (!elem.isControlElement())
					break;
				mergePos = elem.getSubType();
				if (mergePos == 1 || mergePos == 2) {
					return pos;
				}
				if (mergePos != 7) {
					break;
				}
			}
		}
		return -1;
	}

	/**
	 * Gets the position of the control element with sub-type 3 or 4 to the left of
	 * the last element, provided the last element is a terminal instruction other
	 * than END and only instructions or control elements with sub-type 7 lie in
	 * between.
	 *
	 * @return -1 if there is no such element, otherwise its position
	 */
	public int getMergeRungAbovePosition() {
		AdcRllElement elem;
		int mergePos;
		for (int pos = elements.size() - 1; pos >= 0; pos--) {
			elem = elements.get(pos);
			if (elem != null) {
				// The last non-null element must be a terminal instruction other than END, or the
				// result is -1.
				if (!elem.isTerminalInstruction() || elem.containEndInstruction())
					break;
				// Instructions and sub-type 7 control elements are passed over. A control element
				// with sub-type 3 or 4 is the answer, and anything else ends the search.
				for (--pos; pos >= 0; --pos) {
					elem = elements.get(pos);
					if (elem == null)
						continue;
					if (elem.isControlElement()) {
						mergePos = elem.getSubType();
						if (mergePos == 3 || mergePos == 4) {
							return pos;
						}
						if (mergePos != 7) {
							break;
						}
					} else if (!elem.containInstruction())
						break;
				}
				// Only the last non-null element is ever used as the anchor.
				break;
			}
		}
		return -1;
	}

	/**
	 * Cleans up this rung
	 */
	public void destroy() {
		// After this, elements is null, and most methods on this rung will throw.
		elements = null;
	}

	/**
	 * Returns a string representation of this rung
	 *
	 * @return a string representation of this rung
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\nAdcRllRung::");
		sb.append("rungNumber=");
		sb.append(rungNumber);
		sb.append(",subRungNumber=");
		sb.append(subRungNumber);
		sb.append(",numElements=");
		sb.append(sizeOfRung());
		sb.append("\n");
		sb.append("programmedElements=");
		sb.append(elements.subList(0, sizeOfRung()));
		return sb.toString();
	}
}
