/*
 * A normally-closed contact with no fields or constructors of its own, named and coded "NCFE";
 * clone fills a fresh default instance through the inherited copy.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_NCFE extends AdcContact
implements AdcContact.NormalClose
{
	@Override
	public Object clone()
	{
		return copy(new AdcInst_NCFE());
	}
	
	@Override
	public String getInstructionName() {
		return "NCFE";
	}

	public String generateCode() {
		return "NCFE";
	}

	@Override
	public String toString()
	{
        StringBuffer sb = new StringBuffer();
        sb.append("\nAdcInst_NCFE::");
        sb.append(super.toString());
        return sb.toString();
	}
}
