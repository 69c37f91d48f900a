/*
 * Rung variant built from a rung number, sub-rung number, comment and disabled flag, with a
 * toString that prints its header and elements.
 */
package com.renlalio.common.model.rll;

public class AdcXmlRllRung extends AdcRllRung
{

	public AdcXmlRllRung()
	{
	}

	public AdcXmlRllRung(int rungNumber, int subRungNumber, String comment,
			boolean disabled)
	{
		setRungNumber(rungNumber);
		setSubRungNumber(subRungNumber);
		
		setComment(comment);
		
		this.setDisabled(disabled);
	}

	@Override
	public String toString()
	  {
	    StringBuffer buff = new StringBuffer();
	    buff.append("\nAdcXmlRllRung::");
	    buff.append("rungNumber=");
	    buff.append(getRungNumber());
	    buff.append(",subRungNumber=");
	    buff.append(getSubRungNumber());
	    buff.append(",numInstructions=");
	    // The value reported as numInstructions is sizeOfRung(), the same value that bounds the
	    // element list printed below.
	    buff.append(sizeOfRung());
	    buff.append("\ncomment=");
	    buff.append(getComment());
	    buff.append("\nelements=");
	    //This also gets unprogrammed elements
	    buff.append(this.getElements().subList(0, sizeOfRung()));
	    
	    return buff.toString();
	  }

}
