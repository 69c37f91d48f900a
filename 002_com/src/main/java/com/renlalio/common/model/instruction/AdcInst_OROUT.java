/*
 * Models a coil instruction named OROUT that adds only a one-shot flag to the coil operand and
 * comment it inherits. The flag is exposed as an XML element through the OneShot interface. clone
 * creates an empty instance and passes it to copy, which sets the flag and then lets super.copy
 * carry the inherited state.
 */
package com.renlalio.common.model.instruction;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_OROUT extends AdcCoil implements AdcInstruction.OneShot
{
	private boolean oneShot = false;

	public AdcInst_OROUT()
	{
		super();
	}

	public AdcInst_OROUT(AdcDataOperand coil)
	{
		super(coil);
	}

	public AdcInst_OROUT(AdcDataOperand coil, String comment)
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
		AdcInst_OROUT cloned = new AdcInst_OROUT();
		return copy(cloned);
	}
	
	@Override
	public Object copy(Object obj)
	{
		if (obj instanceof AdcInst_OROUT)
		{
			AdcInst_OROUT copy = (AdcInst_OROUT)obj;
			// Only targets of this class receive the flag; any other object goes straight to
			// super.copy.
			copy.oneShot = oneShot;
		}
		return super.copy(obj);
	}

	
	@Override
	public String getInstructionName()
	{
		return "OROUT";
	}

	public String generateCode()
	{
		return "OROUT";
	}
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("\nAdcInst_OROUT::");
		sb.append(super.toString());
		return sb.toString();
	}	

}
