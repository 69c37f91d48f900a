/*
 * Holds a ladder program in the form used for XML import and export, written under the root
 * element Program. Besides the rungs kept by the parent program, it carries a program type, a
 * name, text content and a sorted set of placed instruction lists. The content passes through
 * XmlNewlineAdapter, which removes carriage returns when reading and leaves the text unchanged
 * when writing. getLongestLastPosition reads the stored positions of XML elements to find the
 * farthest last position among defined rungs.
 */
package com.renlalio.common.model.rll;

import com.renlalio.common.model.udi.TextProgramSource;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.SortedSet;

@XmlRootElement(name = "Program")
public class AdcXmlRllProgram extends AdcRllProgram {

	
	private int pgmType ;	
						
	private String pgmName;  
	private String content;
	/**
	 * The set keeps its own order; the setter stores the caller's set as given.
	 */
	private SortedSet<TextProgramSource.PlacedInstructionList> placedInstructions;
	
    /**
     * JAXB uses this constructor when unmarshalling; content and placedInstructions start as null.
     */
    public AdcXmlRllProgram() {
    	pgmType = 0;					// pgm type		
    	pgmName = null;  				// pgm name
    }
     //-------------------------------------------------------------------------------------------------------
	public AdcXmlRllProgram(int pgmType, String pgmName, String content, SortedSet<TextProgramSource.PlacedInstructionList> placedInstructions) {
		this.setPgmType(pgmType);
	    this.setPgmName(pgmName);
	    this.setContent(content) ;
	    this.setPlacedInstructions(placedInstructions) ;
	}
	   //-------------------------------------------------------------------------------------------------------
		/**
		 * @return the pgmType
		 */
	    @XmlElement
		public int getPgmType() { return pgmType; }
		/**
		 * @return the pgmName
		 */
	    @XmlElement
		public String getPgmName() { return pgmName; }
//-------------------------------------------------------------------------------------------------------
		/**
		 * @return the content
		 */
	    @XmlElement
	    @XmlJavaTypeAdapter(XmlNewlineAdapter.class)
		public String getContent() { return content; }
/**
 * @return the placedInstructions column & its instr set
 */
@XmlElement
public SortedSet<TextProgramSource.PlacedInstructionList> getPlacedInstructions() { return placedInstructions; }

//-------------------------------------------------------------------------------------------------------
		/**
		 * @param pgmType the pgmType to set
		 */
		public void setPgmType(int pgmType) {
			this.pgmType = pgmType;
		}
		/**
		 * @param pgmName the pgmName to set
		 */
		public void setPgmName(String pgmName) {
			this.pgmName = pgmName;
		}
//-------------------------------------------------------------------------------------------------------
		/**
		 * @param content the content to set
		 */
		public void setContent(String content)  {
			this.content = content;
		}

/**
 * @param placedInstructions -- a SortedSet<PlacedInstructionList> to set
 */
public void setPlacedInstructions(SortedSet<TextProgramSource.PlacedInstructionList> placedInstructions) {
	this.placedInstructions = placedInstructions;
}
		//-------------------------------------------------------------------------------------------------------------
	public int getLongestLastPosition() {
		   
			        int len = 0 ;
				    int maxRungRow = 0 ;
				    // Only defined rungs count; each rung is cast to AdcXmlRllRung and its last
				    // element to AdcXmlRllElement, so this expects rungs built from XML.
				    for (int i = 0; i < this.sizeOfRungs(); i++) {
					    AdcXmlRllRung rung = (AdcXmlRllRung) getRung(i) ;
					    if(rung != null && rung.isDefinedRung()) {
					    	// Uses the stored position, not the index in the element vector; for
					    	// example last positions 9 and 13 give 13, and with no defined rung
					    	// the result is 0.
					    	int p = ((AdcXmlRllElement) rung.getLastElement()).getPosition() ;
					    	if (p > len) len = p ;
                        }//if			    	
				    }//for
				    return len ;
		}//Method getLongestLastPosition 
		
		//-------------------------------------------------------------------------------------------------------------
	/** @return the xml mapping 
 	*/	
	 @Override
	 public String toString() {	
		 StringBuffer out = new StringBuffer();
	     out.append("\nAdcXmlRllProgram::");
		 out.append("pgmType=").append(this.getPgmType()).append(",");
		 out.append("numRungs=").append(this.sizeOfRungs()).append(",");
		 out.append("rungs=").append(this.getRungs()).append("");
		 return out.toString();
	}//Method toString
	 
	 public static class XmlNewlineAdapter extends XmlAdapter<String, String> {
		 //xml -> java
		@Override
		public  String unmarshal(String v) {		  
			// Removes every carriage return, so "a\r\nb" is read as "a\nb", and lone carriage
			// returns are dropped as well.
			return v.replace("\r", "") ;
		}
		
		//java -> xml
		@Override
		public String marshal(String v) {		
			// Written back unchanged, so line endings are not converted on export.
			return v ;
		}
	}//XmlNewlineAdapter
	
} //end of AdcXmlRllProgram
