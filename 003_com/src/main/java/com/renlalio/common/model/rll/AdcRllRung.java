/*
 * Models one rung of a relay ladder logic program as a numbered row of element slots, where a slot
 * may be null for an empty position. Predicates such as isDefinedRung, isEndRung, isNopRung and
 * isExecutable all look only at the last non-null slot, scanning from the right, so the rightmost
 * programmed element decides what kind of rung it is. The rung number and sub rung number together
 * give the display id and the sort order, with sub rung 0 meaning a main rung. Position helpers
 * bound lookups by the current vector size. The merge searches walk control elements by sub type
 * to find where this rung joins a neighbouring rung.
 */
package com.renlalio.common.model.rll;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.system.AdcSystem;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * The model class represents an RLL rung.
 */
public class AdcRllRung extends AdcRllRow implements java.lang.Comparable<AdcRllRung> {

	/**
	 * Limit for the number of element positions in one rung.
	 */
	final static public int positionLimit = AdcSystem.getPositionLimit() ;
	
	/**
	 * Zero-based; getRungId shows it plus one, and -1 marks an undefined rung.
	 */
	private int rungNumber  ;		//  Rung number.
	/**
	 * Zero for a main rung, any other value for a sub rung; it is the second sort key in
	 * compareTo.
	 */
	private int subRungNumber ;		//  Sub rung number
	/**
	 * Slots may be null for empty positions, so every scan in this class skips nulls rather than
	 * assuming a dense list.
	 */
	private Vector<AdcRllElement> elements ;	//  0-indexed array of elements in this rung.
	private String comment ;					//  Rung comment if any.
	/**
	 * setDisabled also pushes this to each instruction's enabled flag, and while it is set
	 * isExecutable returns false whatever the instructions are.
	 */
	private boolean disabled ;					//  Yes = rung disabled, No = rung active.
	/**
	 * Java serialization skips it, clone resets it, and the copy constructor leaves it false.
	 */
	private transient boolean debugged ; 		//  Yes = rung is debugged; not persisted.
     //----------------------------------------------------------------------------------------
    /**
     * AdcRllRung default constructor
     * 
     */
	public AdcRllRung() {
		rungNumber = 0;
		subRungNumber = 0 ;
	    // Starts as an empty, non-null vector so size-based methods work on a fresh rung.
	    elements  = new Vector<AdcRllElement>();
		comment = "";
		disabled = false;
		debugged = false;
	}//Constructor AdcRllRung
	//----------------------------------------------------------------------------------------
	/**
	 * Constructor.  A copy constructor.  This is a copy of the supplied rung.
     *
	 * @param  rung  the model representing an RLL rung
     * @param  copyElements boolean to indicate whether copy elements or not.
	 */
	public AdcRllRung(AdcRllRung rung, boolean copyElements) {
		this.rungNumber = rung.rungNumber  ;
		this.subRungNumber = rung.subRungNumber ;
		// A new vector is made so that adding or removing slots on the copy leaves the source rung
		// unchanged; when copyElements is true the element objects themselves are shared, not
		// cloned, and the debugged flag stays false.
		this.elements = new Vector<AdcRllElement>() ;
		if (copyElements) {
		    this.elements.addAll(rung.elements) ;
		}		
		this.comment  =  rung.comment ;	
		this.disabled = rung.disabled  ;
	} //Constructor AdcRllRung
//----------------------------------------------------------------------------------------------------------
    /**
	 * Returns the rung number.
	 * @return the rungNumber
	 */
	@XmlElement 
    public int getRungNumber() { return rungNumber; }
	/**
	 * Returns the sub rung number. -- CAUTION: subRung 0 is a main rung, such is not a subRung.
	 * @return the subRungNumber
	 */
	@XmlElement
    public int getSubRungNumber() { return subRungNumber ; }
	/**
	 * Returns elements within this rung.
	 * @return the elements Vector
	 */
	@XmlElement 
	public Vector<AdcRllElement> getElements() { return elements; }
		
	/**
	 * Returns rung comment.
	 * @return the comment
	 */
	@XmlElement
    @XmlJavaTypeAdapter(com.renlalio.core.xml.XmlCommentAdapter.class)
    @Override
	public String getComment() { return comment; }

	/**
	 * Returns whether to disable this rung.
	 * @return the disabled
	 */
	@XmlElement 
    public boolean getDisabled() { return disabled; }

   /**
	 * Returns whether this rung is debugged.
	 * @return the debugged
	 */
	@XmlElement 
    public boolean isDebugged() { return debugged; }
	
	/**
	 * Sets rung number.
     * 
	 * @param rungNumber the rungNumber to set
	 */
	public void setRungNumber(int rungNumber) {
		this.rungNumber  = rungNumber;
	}
	/**
	 * Sets sub rung rung number.
     * 
	 * @param subRungNumber the subRungNumber to set
	 */
	public void setSubRungNumber(int subRungNumber) {
		this.subRungNumber = subRungNumber;
	}
	/**
	 * Sets elements.
     * 
	 * @param elements the elements to set
	 */
	public void setElements(Vector<AdcRllElement> elements) {
		// Stores the caller's vector as is, so later changes through either reference are seen by
		// both.
		this.elements = elements;
	}
	
	/**
	 * Sets comment for this rung.
     * 
	 * @param comment the comment to set
	 */
    @Override
	public void setComment(String comment) {
		this.comment = comment ;
	}
	/**
	 * Sets whether to disable this rung or not.
     * 
	 * @param disabled the disabled to set
	 */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
		
		// also disable the instruction, if any
		boolean bStatus = !disabled;
		// Null slots and elements with no instruction are skipped; only the instructions present
		// now are updated, so elements added later keep their own flag.
		for(AdcRllElement elem : elements) {
			if(elem != null) {
				AdcInstruction instr = elem.getInstruction();
				if(instr != null)
					instr.setEnabled(bStatus);
			}
		}		
	}
	
	/**
	 * Sets whether to debugged this rung or not.
     * 
	 * @param debugged the debugged to set
	 */
	public void setDebugged(boolean debugged) { this.debugged = debugged; }

	/**
	 * Verify if this rung should be executed -- not a comment
	 *
	 * @return true if the rung is executable rung else false
	 */
	public boolean isExecutable() {
		// A disabled rung is never executable, even if its last instruction would be.
		if (disabled) return false ;
		// Only the rightmost programmed element counts; an empty rung, or one whose last element
		// has no instruction, is not executable.
		AdcInstruction instr = getLastInstruction() ;
		if(instr == null) return false ;
		return instr.isExecutable() ;
	}
	//----------------------------------------------------------------------------------------
	/**
	 * Is this rung a break point rung?  
     * A break point rung is an executable rung that is debugged.
	 * 
	 * @return true if is break point rung
	 */
	@Override
	public boolean isBreakpoint() { 
		return isExecutable() && this.isDebugged() ; 
	}
	
	
	//----------------------------------------------------------------------------------------
	/**
	 * Create a clone of this rung with cloned elements; the debugged flag is reset.
	 */
	@Override
	public AdcRllRung clone() {
		try {
			// first a shallow clone
			AdcRllRung rung = (AdcRllRung) super.clone();
			
			// now a clone of all of the mutable objects
			rung.elements    = new Vector<AdcRllElement>() ;			
			// A fresh vector is filled with clones of each element, keeping null slots in place so
			// the clone's positions match this rung and edits to the clone's elements do not touch
			// it.
			for (AdcRllElement elem : this.elements) 
				rung.elements.add((elem == null)? null : elem.clone()) ;	
			// A clone never starts as a breakpoint, whatever this rung's state is.
			rung.debugged = false ;
			return rung;
		}
		catch (CloneNotSupportedException ex) {
			// Wraps the checked exception in an unchecked one so callers need no try block.
			throw new UnsupportedOperationException(ex);
		}
	} //Method


	/**
	 * @return the rung id:  rungNumber or rungNumber.subRunNumber ...
	 */
	public String getRungId() {
		// Rung numbers are stored from zero but shown from one; for example rungNumber 4 with
		// subRungNumber 2 gives "5.2", and with subRungNumber 0 gives "5".
		String sRunNumber = String.valueOf(this.getRungNumber() + 1);
		String sRungId = this.isMainRung()? sRunNumber :String.valueOf(sRunNumber + "." +this.getSubRungNumber());
		return sRungId ;
	}
	/**
	 * @return size of rung
	 */
	public int sizeOfRung() { return elements.size(); }
	//-----------------------------------------------------------------------------------------------------------
	//---------------------------------- AdcRllRung elements ---------------------------
	//-----------------------------------------------------------------------------------------------------------
	
	/** {@inheritDoc} 
	 */
	@Override
	public String getRowId() {
	   // The row id seen through AdcRllRow is the same string as getRungId.
	   return getRungId();
	}
	
	/** 
	 * Returns element at a specified position.
     * 
	 * @param position -- element position within this rung
	 * @return AdcRllElement
	 */
	public AdcRllElement getElement(int position) {
		// Returns null both for an out-of-range position and for an empty slot, so the result
		// alone cannot tell them apart.
		if ((position < 0) || (position >= elements.size())) return null;
		return elements.get(position) ;
	}//Method getElement
	//.......................................................................................................
	/**
	 * Sets an element at a specified position.
     * 
	 * @param position  -- element position within this rung
	 * @param adcRllElement -- an element to be set
	 */
	public void setElement(int position, AdcRllElement adcRllElement) {
		// Positions outside the current size are silently ignored; this never grows the vector, so
		// addElement must be used to extend the rung.
		if ((position >= 0) && (position < elements.size())) {
		   elements.set(position, adcRllElement);
		}
	}//Method setElement
	//.......................................................................................................
	/**
	 * Returns first element on the rung.
     * 
	 * @return firstElement
	 */
	public  AdcRllElement getFirstElement() {
		// Returns slot 0 even when it is null, unlike getLastElement, which skips empty slots.
		if (elements.size() > 0) return elements.get(0);

		return null ;
	}//Method getFirstElement
	//.......................................................................................................
	/**
	 * @return last non-null element of the rung
	 */
	public  AdcRllElement getLastElement() {
		// Scans right to left so trailing empty slots are skipped; the result is null only when
		// the rung is empty or every slot is null.
		for (int position = elements.size() - 1; position >= 0; position--) {
			AdcRllElement instr = elements.get(position) ;
			if(instr != null) return instr;
		}//for
		
		return null ;
	}//Method getLastElement
	//.......................................................................................................
	/**
	 * Returns elements from a start position to a start position offset by a size.
     * 
	 * @param fromPosition -- where to start
	 * @param size -- a size of elements to return
	 * @return  a Vector of elements, or null if none
	 */
	  public Vector<AdcRllElement> subElements(int fromPosition, int size) {
		// The count is clipped to the slots that exist; for example with 10 slots, fromPosition 7
		// and size 5 give 3 elements, positions 7 to 9.
		int elementsSize = this.trimSize(fromPosition, size);		
		//  return 'elementsSize' elements starting at position
		if (elementsSize > 0) {
			// The sublist view is copied into a new vector so the result can be changed without
			// altering this rung, though the element objects are shared.
			return new Vector<AdcRllElement>(elements.subList(fromPosition, fromPosition + elementsSize) );
		}		
		// An out-of-range start or a size that is not positive yields null, not an empty vector.
		return null;
	}//Method subElements
	 //.......................................................................................................
	/**
	 * Add an element to this rung.
     * 
	 * @param  adcRllElement -- an element to add
	 */
	public boolean addElement(AdcRllElement adcRllElement) {
		// Appends after any trailing null slots; Vector.add always returns true.
		return elements.add(adcRllElement);
	}//Method addElement
	   //.......................................................................................................
	/**
	 * Insert an element into this rung at a position, shifting later elements.
     * Failures are printed and ignored.
     * 
	 * @param	position -- where to add
	 * @param	adcRllElement -- an element to add
	 */
	public void addElement(int position, AdcRllElement adcRllElement) {
		try{
			 // An index equal to the size appends; a negative or larger index makes Vector throw,
			 // and the catch leaves the rung unchanged.
			 elements.add(position, adcRllElement);
		} //try
		catch(Exception e){
			System.out.println(e) ;
		}
	} //Method addElement
	   //.......................................................................................................
	/**
	 * Removes the element at the specified position.
     * 
	 * @param	index -- an index of the element to be removed
	 */
	public void removeElement(int index) {
		 // Unlike getElement and setElement there is no range check, so an invalid index throws
		 // from Vector; later elements shift one position left.
		 elements.remove(index);
	}//Method removeElement
	//---------------------------------- end of AdcRllRung elements ---------------------------
	//-----------------------------------------------------------------------------------------------------------

	//-----------------------------------------------------------------------------------------------------------
	/**
	 * Compare this rung with the specified rung.
	 *
     * @param 	rung -- rung to be compared
	 * @return  -1, 0 or 1 as this rung is numerically less than, equal to, or
	 *                 greater than rung
	 */
	@Override
	public int compareTo(AdcRllRung rung) {
		// Orders by rung number first and sub rung number second; for example rung 3 sub 0 sorts
		// before rung 3 sub 1, which sorts before rung 4 sub 0. Elements and comments are not
		// compared.
		int xrungNumber = rung.getRungNumber(); 
		int xsubrungNumber = rung.getSubRungNumber();
		return (rungNumber > xrungNumber)    ?  1 :
				(rungNumber < xrungNumber)    ? -1 :
				(subRungNumber > xsubrungNumber) ? 1 :
				(subRungNumber < xsubrungNumber) ? -1 : 0 ;
	}//Method compareTo
	//-------------------------------------------------------------------------------------------------

	/**
	 * @param index of element
	 * @return AdcInstruction at the index in the specifed rung or null if there is no instruction element
	 */
	public AdcInstruction getInstruction(int index) {
		AdcRllElement elem = this.getElement(index);
        // Null for an out-of-range index, an empty slot, or an element that reports no
        // instruction.
        return elem != null && elem.containInstruction() ? elem.getInstruction() :null;
	} 

	/**
	 * @return instruction of the last element in the rung, or null if there is none
	 */
	public AdcInstruction getLastInstruction() {
   				
		// Uses the rightmost non-null slot only; earlier slots are not searched even when the last
		// element holds no instruction.
		AdcRllElement instr = this.getLastElement();
		return instr == null ? null : instr.getInstruction();
	}	

	/**
	 * @param klassList list of klass 
	 * @return a Map from element position to a list holding the instruction at that position
	 *         that is an instance of one of the given classes
	 */
    @Override
	public Map<Integer, List<?>> getInstructions(List<Class<?>> klassList) {
		// Each position yields zero or one entries: null slots are dropped, and so is an
		// instruction that is null or not an instance of any class in klassList. Keys come from
		// distinct positions, so toMap never meets a duplicate, and each value is a one-item
		// immutable list. For example, matches at positions 2 and 5 give {2=[instr2], 5=[instr5]};
		// an empty klassList gives an empty map.
		return IntStream.range(0, elements.size()).mapToObj(
			i -> Stream.of(elements.get(i)).filter( elem -> elem != null)
				.map(elem -> elem.getInstruction())
				.filter(instr -> klassList.stream().anyMatch(clz -> clz.isInstance(instr)))
			.map(instr -> Map.entry(i, List.of(instr))))
		.flatMap(entryStream -> entryStream)
		.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));	
	}

	//-----------------------------------------------------------------------------------------------------------
	//---------------------------------- RUNG predicates ---------------------------
	//-----------------------------------------------------------------------------------------------------------
	/**
	 * Verify if rung is a defined rung: the last element is a terminal instruction.
	 * 
	 * @return true if the last element is a terminal instruction else false
	 */
	public boolean isDefinedRung() {
		// Only the rightmost non-null slot is tested; an empty rung, or one whose slots are all
		// null, is not defined.
		for(int i = elements.size() - 1; i >= 0; i--) {
			AdcRllElement elem = elements.get(i) ;
			if(elem != null) return elem.isTerminalInstruction() ;
		}//for
		return false ;
	}//Method isDefinedRung
	//.......................................................................................................
	/**
	 *  Rung is undefined.
	 *
	 *  @return true if this rung is undefined
	 */
	public boolean isUndefinedRung () { return rungNumber == -1; }
	//.......................................................................................................
	/**
	 * Verify if this rung is main rung
	 * Main Rung - sub rung number is zero
     * 
	 * @return true if it is main rung else false
	 */
	public boolean isMainRung() { return subRungNumber == 0; }
	//.......................................................................................................
	/**
	 * Verify if this rung is sub rung
	 * Sub Rung - sub rung number is not zero.<br>
	 * Convenience function.
     * 
	 * @return true if it is sub rung else false.
	 */
	public boolean isSubRung()  { return subRungNumber != 0 ; }
	//.......................................................................................................
	/**
	 * is this rung an end of program rung?
	 *
	 * @return true if the last element contains an end instruction
	 */
	public boolean isEndRung() {
		// Decided by the rightmost non-null slot alone; an end instruction earlier in the rung
		// does not count.
		for (int position = elements.size() - 1; position >= 0; position--) {
			AdcRllElement instr = elements.get(position) ;
            if (instr != null) return instr.containEndInstruction() ;
		}//for		
		return false ;
	}//Method isEndRung
	//.......................................................................................................
	/**
	 * is this rung a programmed end of program rung?
	 *
	 * @return true if the last element contains an end instruction
	 */
	public boolean isProgrammedEndRung() {
		// Same test as isEndRung: the rightmost non-null slot must contain an end instruction.
		for (int position = elements.size() - 1; position >= 0; position--) {
			AdcRllElement instr = elements.get(position) ;
            if (instr != null) return instr.containEndInstruction() ;
		}//for		
		return false ;
	}//Method isProgrammedEndRung
	//.......................................................................................................
	/**
	 * is this rung a NOP rung?
	 *
	 * @return true if the last element contains a NOP instruction
	 */
	public boolean isNopRung() {
		// Only the last programmed element is tested for a NOP instruction.
		for (int position = elements.size()-1; position >= 0; position--) {
			AdcRllElement instr = elements.get(position);
            if (instr != null) return instr.containNopInstruction() ;
		}//for		
		return false ;
	}//Method isNopRung
	//.......................................................................................................
	/**
	 * @return true if rung has a branch control element before its terminal instruction
	 */
	public boolean hasBranchControl () {
		// Scans left to right and stops at the first terminal instruction, so branch control
		// elements to its right are not counted.
		for(AdcRllElement elem  : elements) {
			if(elem != null) {
				if(elem.isBranchControlElement()) return true ;
			    if(elem.isTerminalInstruction())  return false ;
		    }
		}	
		return false ;
	}//Method hasBranchControl
	//.......................................................................................................
	/**
	 * @return Last element position that is used, or 0 if none.
	 */
	public int getLastProgrammedElementPosition() {
		// Returns 0 both when slot 0 is the last used slot and when no slot is used;
		// getLastElement tells these two cases apart.
		for (int position = elements.size()-1; position >= 0; position--) {
			if(elements.get(position) != null) return position ;
		}//for
		return 0 ;
	}//Method getLastProgrammedElementPosition
	//.......................................................................................................
	/**
	 * end of instructions -- the odd position after the last element, limited by the position limit;
	 * -1 if the rung has no element
	 */
	public int getRungEndPosition() {
	    for (int position = elements.size()-1; position >= 0; position--) {
		   AdcRllElement instr = elements.get(position) ;
		   if(instr != null) {
		   		// A right-open element reaches one position further, so its position is raised by
		   		// one before rounding.
		   		int p = instr.isRightOpen()? position + 1: position ;
		   		// Rounds down to even and adds one, giving the odd position at or just after p;
		   		// for example a closed element at 4 gives 5, a right-open element at 4 gives p = 5
		   		// and so 5, and a closed element at 3 gives 3. The result is capped at
		   		// positionLimit - 1.
		   		p = Integer.min(p/2 * 2 + 1, positionLimit - 1) ;
		   		return p ;
		   }
	    }//for
	    // Reached only when no slot holds an element.
	    return -1 ;
	}//Method getRungEndPosition
	//.......................................................................................................
	/**
	 * @param  sourcePosition -- position of the source element
	 * @param  size -- an assumed number of rows copied
	 * @return a trimmed size of copy - if a copy will attempt to use fill spaces beyond rung end, 
     *         the size is truncated to the rung end.
	 */
	public int trimSize(int sourcePosition, int size) {
		// Stays zero when the source position is outside the slots or size is not positive.
		int elementsSize = 0;
		int maxPosition = elements.size();		
		if ((sourcePosition >= 0) && (sourcePosition < maxPosition) && size > 0) { 
			int maxCopySize = maxPosition - sourcePosition;
			// Clipped to the slots from sourcePosition to the end; for example 10 slots,
			// sourcePosition 8 and size 4 give 2.
			elementsSize = size > maxCopySize ? maxCopySize : size;
		}
		return elementsSize;
	}//Method trimSize

	//.......................................................................................................
	/** @return  true if position is within rung range */
	public boolean isValidPosition(int position) {
		// Bounded by the current number of slots, not by positionLimit.
		return (position >= 0) && (position < elements.size()) ;
	}//Method isValidPosition
	//.......................................................................................................
	/**
	 * Searches from the rung end for a control element of sub type 1 or 2,
	 * skipping control elements of sub type 7.
	 *                  
	 * @return  An merge position if found else -1
	 */
	public int getMergeRungBelowPosition() {
		// Scans from the right over non-null slots; the first one that is not a control element
		// ends the search with -1.
		for (int position = elements.size()-1; position >=0; position--) {
			AdcRllElement element = elements.get(position);
			if(element != null) {
				if(!  element.isControlElement()) return -1 ;
				
			    int subType = element.getSubType() ;
			    // Sub types 1 and 2 give the merge position, sub type 7 is passed over, and any
			    // other control sub type ends the search.
			    if(subType == 1 || subType == 2) return position ;
			    if(subType != 7)  return -1 ;
			}    
		}
		// Also returned for an empty rung or one with only null slots.
		return -1 ;
	}//Method getMergeRungBelowPosition
	//.......................................................................................................
	/**
	 * A merge rung above position is a position where the rung can be merged at above, with a rung above.
     *
	 * The last element must be a terminal instruction that is not an end instruction; searching left from it,
	 * instructions and control elements of sub type 7 are skipped until a control element of sub type 3 or 4.
	 *                      
	 * @return a merge position if found else -1
	 */
	public int getMergeRungAbovePosition() {
	    for(int i = elements.size()-1; i >= 0; i--) {
	    	AdcRllElement element = elements.get(i) ;
	    	if(element != null) {
	    		// The rightmost non-null element must be a terminal instruction without an end
	    		// instruction, otherwise no merge position is reported.
	    		if(!element.isTerminalInstruction() || element.containEndInstruction()) return -1 ;
		    	
		    	// Walks left from the terminal element: instructions and sub type 7 controls are
		    	// passed over, sub type 3 or 4 gives the merge position, and any other element
		    	// ends the search with -1.
		    	for(int j = i - 1; j >= 0 ; j--) {
			   	   element = elements.get(j) ;
			   	   if(element == null) continue ;
			   	   if(element.isControlElement()) {
		   			  int subType = element.getSubType() ;
		   			  if(subType == 3 || subType == 4) return j ;
		   			  if(subType != 7) return -1 ;
		   	      }else {
		   	    	  if(!element.containInstruction()) return -1 ;
		   	      }
		         }//for
	    	}//if instruction is not null
		}//for
		return -1 ;
	}//Method getMergeRungAbovePosition
	//.......................................................................................................
	/**
	 *    Releases the elements of this rung.
	 */
	public void destroy() {
		// Afterwards every method that reads elements throws NullPointerException, so call this
		// only once the rung is no longer used.
		elements = null ;		
	}//Method Destroy	
	//.......................................................................................................
     	
	//-----------------------------------------------------------------------------------------------------------
		
		@Override
		public String toString() {
			StringBuilder out = new StringBuilder();
			out.append("\nAdcRllRung::");
			out.append("rungNumber=").append(rungNumber).append(",");
			out.append("subRungNumber=").append(subRungNumber).append(",");
		    out.append("numElements=").append(sizeOfRung()).append("\n");
			// The sublist spans every slot, so empty positions print as null.
			out.append("programmedElements=").append(elements.subList(0, sizeOfRung())) ;
            return out.toString() ;
		} //Method toString
	
} //AdcRllRung
