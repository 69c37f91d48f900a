/*
 * A normally-closed contact with no fields or constructors of its own, named and coded "NCRE";
 * clone fills a fresh default instance through the inherited copy.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_NCRE extends AdcContact
implements AdcContact.NormalClose
{
	@Override
	public Object clone()
	{
		return copy(new AdcInst_NCRE());
	}
	
	@Override
	public String getInstructionName() {
		return "NCRE";
	}

	public String generateCode() {
		return "NCRE";
	}

	@Override
	public String toString()
	{
        StringBuffer sb = new StringBuffer();
        sb.append("\nAdcInst_NCRE::");
        sb.append(super.toString());
        return sb.toString();
	}
}
