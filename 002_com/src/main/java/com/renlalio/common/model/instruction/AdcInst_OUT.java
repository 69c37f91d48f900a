/*
 * Models a coil instruction named OUT that adds only a one-shot flag to its inherited coil operand
 * and comment. The flag is published for XML through getOneShot. clone fills a fresh empty
 * instance through copy, which sets the flag before super.copy copies the inherited coil state.
 */
package com.renlalio.common.model.instruction;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_OUT extends AdcCoil implements AdcInstruction.OneShot
{
	private boolean oneShot = false;

	public AdcInst_OUT()
	{
		super();
	}

	public AdcInst_OUT(AdcDataOperand coil)
	{
		super(coil);
	}

	public AdcInst_OUT(AdcDataOperand coil, String comment)
	{
		super(coil, comment);
	}
	
	@Override
	@XmlElement
	public boolean getOneShot()
	{
		return oneShot;
	}

	public void setOneShot(boolean os)
	{
		oneShot = os;
	}

	@Override
	public Object clone()
	{
		AdcInst_OUT cloned = new AdcInst_OUT();
		return copy(cloned);
	}

	@Override
	public Object copy(Object obj)
	{
		if (obj instanceof AdcInst_OUT)
		{
			AdcInst_OUT copy = (AdcInst_OUT)obj;
			// The flag is copied only when the target is of this class; the result is always
			// whatever super.copy returns.
			copy.oneShot = oneShot;
		}
		return super.copy(obj);
	}


	@Override
	public String getInstructionName()
	{
		return "OUT";
	}

	public String generateCode()
	{
		return "OUT";
	}
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("\nAdcInst_OUT::");
		sb.append(super.toString());
		return sb.toString();
	}	

}
