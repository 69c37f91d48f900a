/*
 * Extends the rung element with an explicit position and a repeat count, so that an element can be
 * written to and read from XML on its own, outside a rung's vector. The getters marked @XmlElement
 * expose position and repeat alongside what the parent class maps. toString prints position and
 * repeat, then names the sub type either as an instruction or as a control sub type, depending on
 * the element type.
 */
package com.renlalio.common.model.rll;

import com.renlalio.common.model.instruction.AdcInstruction;

import jakarta.xml.bind.annotation.XmlElement;

/**
 * AdcXmlRllElement -- RLL Element used for xml import/export
 */
public class AdcXmlRllElement extends AdcRllElement {

	/**
	 * Position of the element within its rung as stored in XML; the constructors that take no
	 * position leave it 0.
	 */
	private int position;
	private int repeat;
		
	/**
	 * JAXB needs a no-argument constructor to create instances while unmarshalling.
	 */
	public AdcXmlRllElement() {
	   position = 0;
	   repeat   = 0;
	}

	/**
	 * @param elementType element type 
     * @param subType sub type
     * @param instruction  AdcInstruction instruction
	 */
	public AdcXmlRllElement(int elementType, int subType, AdcInstruction instruction) {
        this.setElementType(elementType);
        this.setSubType(subType);
        this.setInstruction(instruction);
    }
	//------------------------------------------------------------------------	
	/**
	 * @param position element position within a rung
	 * @param elementType element type
	 * @param subType sub type
	 * @param instruction an AdcInstruction type
	 */
	public AdcXmlRllElement(int position, int elementType, int subType, AdcInstruction instruction) {
		this.setPosition(position);
        this.setElementType(elementType);
        this.setSubType(subType);
        this.setInstruction(instruction);
    }
	//------------------------------------------------------------------------	
	/**
	 * @return the position
	 */
	@XmlElement 
	public int getPosition() { return position; }
	/**
	 * @return the repeat
	 */
	@XmlElement 
	public int getRepeat() { return repeat; }	
	//-------------------------------------------------------------------------
	/** Set the position
	 * @param position the position to set
	 */
	 public void setPosition(int position) { this.position = position; }
	 
	/**
	 * @param repeat the repeat to set
	 */
	public void setRepeat(int repeat) { this.repeat = repeat;	}
    //------------------------------------------------------------------------

	/** @return the xml mapping 
	 */
	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
	    out.append("\nAdcXmlRllElement::");
		out.append("position=").append(this.getPosition()).append(",");
		out.append("repeat=").append(this.getRepeat()).append(",");
		
        int elemType =  this.getElementType() ;
	    // Element type 0 is printed as an instruction with the instruction appended; every other
	    // type is printed as a control element without one.
	    if(elemType == 0) {
	    	out.append("elementType=").append("INSTRUCTION").append(",");
	    	out.append("subType=").append(AdcRllElement.GetInstructionElementSubTypeName(this.getSubType()));
	    	out.append(this.getInstruction());
	    }else {
	    	out.append("elementType=").append("CONTROL").append(",");
	    	out.append("subType=").append(AdcRllElement.GetControlElementSubTypeName(this.getSubType()));
	    }  
	
	    return out.toString();
	}
	
} //end of AdcXmlRllElement
