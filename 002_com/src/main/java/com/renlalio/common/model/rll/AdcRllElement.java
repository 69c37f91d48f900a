/*
 * Represents one cell of an RLL program grid. A cell is either a control element (type 1),
 * identified only by a numeric subtype code, or an instruction element (type 0) that holds an
 * AdcInstruction. Predicates classify a cell by testing its subtype against fixed code sets,
 * including which of its left, right, top and bottom sides are open. The two getNewControlForEmpty
 * methods map a code open at the bottom or top to one that is not. Both the copy constructor and
 * clone duplicate the instruction, and JAXB writes the three getters marked @XmlElement.
 */
package com.renlalio.common.model.rll;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcContact;
import com.renlalio.common.model.instruction.AdcInst_DIS;
import com.renlalio.common.model.instruction.AdcInst_END;
import com.renlalio.common.model.instruction.AdcInst_NOP;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.core.xml.ProjectObjectAdapter;

import java.util.Arrays;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcRllElement implements Copyable
{
	// -------------------------------------------------------------------------------------
	// element type: 0 = instruction element, 1 = control element
	// -------------------------------------------------------------------------------------
	private int elementType = 1;

	// -------------------------------------------------------------------------------------
	// subtype: for control elements one of the codes named in GetControlElementSubTypeName,
	// for instruction elements one of those named in GetInstructionElementSubTypeName
	// -------------------------------------------------------------------------------------
	private int subType = 7;

	// -------------------------------------------------------------------------------------
	//  RLL instruction associated with this element - applicable only if the element is
	// an instruction element
	// -------------------------------------------------------------------------------------
	private AdcInstruction instruction = null;

	/**
	 * With no arguments, the element is a NEXT control element (code 7) with no instruction.
	 */
	public AdcRllElement() {
		this(1, 7, null);
	}

	/**
	 * AdcRllElement
	 * @param _elementType int - 1 for a control element, 0 for an instruction element
	 * @param _subType 	int
	 * @param instr  	AdcInstruction - for an instruction element
	 *        a non-null sub-class of AdcInstruction has to be provided - null otherwise
	 */
	public AdcRllElement(int _elementType, int _subType, AdcInstruction instr) {
		setElementType(_elementType);
		setSubType(_subType);
		setInstruction(instr);
	}

	/***********************************************************************
	 * AdcRllElement
	 * copy constructor
	 * @param elem AdcRllElement - to copy
	 */
	public AdcRllElement(AdcRllElement elem){
		elementType=elem.elementType;
		subType=elem.subType;
		// The instruction is cloned, so the copy can be edited without changing the source
		// element.
		instruction = elem.instruction==null? null:(AdcInstruction)elem.instruction.clone();
	}

	@XmlElement
	public int getElementType()
	{
		return elementType;
	}

	@XmlElement
	public int getSubType()
	{
		return subType;
	}

	@XmlElement
	@XmlJavaTypeAdapter(value = ProjectObjectAdapter.class)
	public AdcInstruction getInstruction()
	{
		return instruction;
	}

	public void setElementType (int _elementType)
	{
		elementType = _elementType;
	}

	public void setSubType(int _subType)
	{
		subType = _subType;
	}

	public void setInstruction(AdcInstruction _instr)
	{
		instruction = _instr;
	}

	@Override
	public AdcRllElement clone() {
		try {
			// super.clone copies the two int fields; the instruction reference is then replaced by
			// a clone so the two elements do not share it.
			AdcRllElement theClone = (AdcRllElement) super.clone();
			if (instruction != null) theClone.instruction = (AdcInstruction)instruction.clone();
			else theClone.instruction = null;
			return theClone;

		} catch ( CloneNotSupportedException e ) {
			// The checked exception is rethrown unchecked, so callers of clone need no try block.
			throw new UnsupportedOperationException( e );
		}
	}

	// -------------------------------------------------------------------------------------
	// helper function to get a string description for the control element subtype
	// -------------------------------------------------------------------------------------
	public static String GetControlElementSubTypeName(int subType)
	{
		// Codes 0 and 14 break out of the switch and, like any code outside 0–16 (such as 17–20
		// used by the open-side tests), are reported as UNKNOWN.
		switch(subType)
		{
			case 0:
				break;
			case 1:
				return "OR_START";
			case 2:
				return "OR_END";
			case 3:
				return "OR_IN_LAST";
			case 4:
				return "OR_IN_CONTINUE";
			case 5:
				return "OR_OUT_LAST";
			case 6:
				return "OR_OUT_CONTINUE";
			case 7:
				return "NEXT";
			case 8:
				return "NEXT_UP";
			case 9:
				return "OR_OUT_LAST_IN_CONT";
			case 10:
				return "OR_OUT_CONT_IN_CONT";
			case 11:
				return "OR_OUT_CONT_IN_LAST";
			case 12:
				return "OR_END_START";
			case 13:
				return "OR_OUT_LAST_DOWN";
			case 14:
				break;
			case 15:
				return "NEXT_WIRE_DOWN";
			case 16:
				return "NEXT_WIRE_UP";
		}

		return "UNKNOWN";
	}

	// -------------------------------------------------------------------------------------
	// helper function to get a string description for the instruction element subtype
	// -------------------------------------------------------------------------------------
	public static String GetInstructionElementSubTypeName(int subType)
	{
		// Any code below 0 or above 4 gives UNKNOWN.
		switch(subType)
		{
			case 0 : return "SINGULAR";
			case 1 : return "COMPOUND1";
			case 2 : return "COMPOUND2";
			case 3 : return "COMPOUND3";
			case 4 : return "COMPOUND4";
		}

		return "UNKNOWN";
	}

	public boolean isInstructionElement()
	{
		// Type 0 alone is not enough: a type-0 element with a null instruction is neither an
		// instruction element here nor a control element, since isControlElement checks only for
		// type 1.
		return getElementType() == 0 && getInstruction() != null;
	}

	public boolean isControlElement()
	{
		return getElementType() == 1;
	}

	public boolean isEmpty() {
		// Empty means a control element with code 0, so an instruction element is never empty.
		return isControlElement() && subType == 0;
	}

	public boolean isBranchControlElement()
	{
		// Every control code except NEXT (7) and 0 counts as a branch, including codes that
		// GetControlElementSubTypeName reports as UNKNOWN.
		return isControlElement() && getSubType() != 7  &&
							         getSubType() != 0;
	}

	public boolean isBranchEndControlElement()
	{
		// Code 8 (NEXT_UP) is in both the end set (5, 6, 8) and the start set (3, 4, 8) below, so
		// it tests true as both a branch end and a branch start.
		return isControlElement() &&
			(subType == 5 ||
			 subType == 6 ||
			 subType == 8);
	}

	public boolean isBranchStartControlElement()
	{
		return isControlElement() &&
			(subType == 3 ||
			 subType == 4 ||
			 subType == 8);
	}

	public boolean isOpenBranchControlElement(){
		return isControlElement() && (   subType == 7
									  || subType == 3
									  || subType == 4
									  || subType == 6
									  || subType == 9);
	}
	public boolean isOrStartElement(){
		// Codes 1 (OR_START) and 2 (OR_END) both match.
		return isControlElement() && (   subType == 1
								      || subType == 2);
	}
	public boolean isOrOutLastElement(){
		return isControlElement() && subType == 5;
	}
	public boolean isElbowControlElement(){
		return isControlElement() && (   subType == 16
							  || subType == 15);
	}

	public boolean isElbowUpControlElement(){
		return isControlElement() && getSubType() == 16;
	}

	public boolean isElbowDownControlElement(){
		return isControlElement() && getSubType() == 15;
	}

	public boolean isNextControlElement(){
		return isControlElement() && getSubType() == 7;
	}

	public boolean isLeftOpen( AdcRllProgram pgm, int ir, int ic ){
		boolean result;
		if ( isControlElement() ){
			result = ( subType == 7
					|| subType == 1
					|| subType == 2
					|| subType == 5
					|| subType == 6
					|| subType == 9
					|| subType == 10
					|| subType == 11
					|| subType == 12
					|| subType == 13
					|| subType == 14
					|| subType == 15
					|| subType == 19);
		}else{
			// For a NULL instruction, the position counts rows up to the element whose instruction
			// is consulted, so the element at row ir minus that count, in the same column, must
			// hold an instruction or the lookup throws.
			if ( isNullInstruction() ){
				int eh = ((AdcInst_NULL)getInstruction()).getPosition();	// distance above
				int [] opc = pgm.getElement( ir - eh, ic ).getInstruction().getRungPlacements();
				// binarySearch needs the placements sorted ascending; the cell is left-open when
				// eh + 1 is among them, e.g. eh = 2 with placements {1, 3} searches 3 and finds
				// it, while placements {1, 2} give false.
				result = Arrays.binarySearch(opc, eh+1) >= 0;
			}else{
				result = true;	// any regular instruction should have its left open
			}
		}
		return result;
	}
	public boolean isRightOpen(){
		boolean result;

		// A contact is tested first, by instruction class alone, so it is right-open whatever its
		// element type; any other non-control element is never right-open.
		if ( getInstruction() instanceof AdcContact ){
			result = true;
		}else if ( isControlElement() ){
		  result = ( subType == 7
						  || subType == 1
						  || subType == 2
			              || subType == 3
						  || subType == 4
						  || subType == 9
	                      || subType == 10
						  || subType == 11
						  || subType == 12
		                  || subType == 14
						  || subType == 16
						  || subType == 20 );
		}else{
			result = false;
		}

		return result;
	}
	public boolean isTopOpen(){
		// Top and bottom tests hold only for control elements, so an instruction element never
		// opens up or down.
		return isControlElement() && (   subType == 3
										 || subType == 4
										 || subType == 5
										 || subType == 6
										 || subType == 8
										 || subType == 9
	                                     || subType == 10
	                                     || subType == 11
										 || subType == 14
		 							  	 || subType == 17);
	}
	public boolean isBottomOpen(){
		return isControlElement() && (   subType == 1
									     || subType == 2
									     || subType == 4
		                                 || subType == 6
		                                 || subType == 8
		                                 || subType == 10
		                                 || subType == 11
		                                 || subType == 12
		                                 || subType == 13
										 || subType == 14
		                                 || subType == 15
		                                 || subType == 16
		                                 || subType == 18);

	}

	public int getNewControlForEmptyBottom() {
		// Returns -1 for a non-control element or a code that is not bottom-open. The keys are
		// exactly the codes isBottomOpen accepts, no result is bottom-open, and each result keeps
		// its key's top openness: 4 (OR_IN_CONTINUE) becomes 3 (OR_IN_LAST), both top-open, and 8
		// becomes 17.
		int result = -1;
		if(isControlElement())
		{
			switch(subType)
			{
				case 1:
				case 2:
				case 12:
					result = 7;
					break;
				case 4:
					result = 3;
					break;
				case 6:
					result = 5;
					break;
				case 8:
					result = 17;
					break;
				case 10:
				case 11:
				case 14:
					result = 9;
					break;
				case 13:
				case 15:
					result = 19;
					break;
				case 16:
					result = 20;
					break;
				case 18:
					result = 0;
					break;
			}
		}
		return result;
	}

	public int getNewControlForEmptyTop() {
		// Mirror of the bottom mapping: the keys are exactly the top-open codes, no result is
		// top-open, and each keeps its key's bottom openness, e.g. 6 (OR_OUT_CONTINUE) becomes 13
		// (OR_OUT_LAST_DOWN); 8 becomes 18 here and 17 there, and 17 and 18 both map on to 0, so
		// closing both sides of 8 in either order ends at 0.
		int result = -1;
		if(isControlElement())
		{
			switch(subType)
			{
				case 3:
					result = 20;
					break;
				case 4:
					result = 16;
					break;
				case 5:
					result = 19;
					break;
				case 6:
					result = 13;
					break;
				case 8:
					result = 18;
					break;
				case 9:
					result = 7;
					break;
				case 10:
				case 11:
				case 14:
					result = 12;
					break;
				case 17:
					result = 0;
					break;
			}
		}
		return result;
	}
	public boolean containInstruction()
	{
		// Gives the same answer as isInstructionElement, which already requires a non-null
		// instruction.
		if (isInstructionElement() && getInstruction() != null)
		{
			return true;
		}
		return false;
	}

	public boolean containEndInstruction()
	{
		if (isInstructionElement() && (getInstruction() instanceof AdcInst_END))
		{
			return true;
		}
		return false;
	}

	public boolean containNopInstruction()
	{
		return isInstructionElement() && getInstruction() instanceof AdcInst_NOP;
	}

	public boolean isTerminalInstruction()
	{
		// Terminality is decided by the instruction's own isTerminal, the same test matchesShallow
		// uses.
		if(isInstructionElement() && getInstruction() != null && getInstruction().isTerminal())
		{
			return true;
		}
		return false;
	}

	public boolean isNullInstruction(){
		if(isInstructionElement() && getInstruction() instanceof AdcInst_NULL)
		{
			return true;
		}
		return false;
	}

	public boolean isDisableInstruction()
	{
		return isInstructionElement() && getInstruction() instanceof AdcInst_DIS;
	}

	@Override
	public boolean equals(Object aRllElement)
	{
		if (!(aRllElement instanceof AdcRllElement))
		{
			return false;
		}
		AdcRllElement otherElem = (AdcRllElement) aRllElement;
		// Control elements compare by subtype only, so a control element never equals a
		// non-control one; otherwise the result is whatever the instruction's equals decides.
		if(this.isControlElement())
		{
			return otherElem.isControlElement() && this.subType == otherElem.subType;
		}
		else
		{
			return this.instruction.equals(((AdcRllElement) aRllElement).instruction);
		}
	}

	/**
	 * 
	 * @param aRllElement
	 * @param options
	 * @return true if wildcard search matches this (the pattern) to the target
	 */
	public boolean matches(AdcRllElement aRllElement, AnalogyOptions options)
	{
		// This element is the pattern: a control element needs the same code, and an instruction
		// element hands the target's instruction and the options to its own instruction's matches.
		if (isControlElement())
		{
			return aRllElement.isControlElement() && this.getSubType() == aRllElement.getSubType();
		}
		else
		{
			return getInstruction().matches(aRllElement.getInstruction(), options);
		}
	}

	// looser than matches: two terminal instructions must be of the same class,
	// otherwise only whether each instruction is terminal has to agree
	public boolean matchesShallow(AdcRllElement aRllElement)
	{
		AdcInstruction instruction1 = getInstruction();
		// A null argument is treated like an element without an instruction, i.e. non-terminal; so
		// two non-terminal elements match, while a terminal element never matches a non-terminal
		// one.
		AdcInstruction instruction2 = (aRllElement == null) ? null : aRllElement.getInstruction();
		boolean term1 = (instruction1 != null) && instruction1.isTerminal();
		boolean term2 = (instruction2 != null) && instruction2.isTerminal();

		if (term1 && term2)
		{
			//both terminal, test that both are same instruction class
			return instruction1.getClass() == instruction2.getClass();
		}

		return term1 == term2;
	}

	/**
	 * overload toString for readability in console
	 */
	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		// Starts with a newline so each element begins its own line when several are printed
		// together; the instruction's text follows the subtype name with no separator.
		s.append("\nAdcRllElement::");
		s.append("elementType=");
		if (elementType==0) {
			s.append("INSTRUCTION");
			s.append(",subType=");
			s.append(GetInstructionElementSubTypeName(subType));
			s.append(instruction);
		} else {
			s.append("CONTROL");
			s.append(",subType=");
			s.append(GetControlElementSubTypeName(subType));
		}
		return s.toString();
	}
}
