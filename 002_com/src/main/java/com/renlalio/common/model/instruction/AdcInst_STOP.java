/*
 * Models a stop-program coil that carries only an enable flag and no operands. It reports a null
 * current status, an empty status operand list and null monitor display values, and its copy sets
 * just the flag before running the base copy.
 */
package com.renlalio.common.model.instruction;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_STOP extends AdcFunctionBlock
{
	private boolean enabled15 = false;

	public AdcInst_STOP()
	{
		super();
	}

	public AdcInst_STOP(String description)
	{
		super(description);
	}

	@XmlElement
	public boolean getEnable()
	{
		return enabled15;
	}

	public void setEnable(boolean enable)
	{
		this.enabled15 = enable;
	}

	static public AdcInst_STOP DefaultInstance()
	{
		return new AdcInst_STOP("Stop Program Coil");
	}

	@Override
	public Object clone()
	{
		return copy(new AdcInst_STOP());
	}

	@Override
	public Object copy(Object o)
	{
		if (o instanceof AdcInst_STOP)
		{
			((AdcInst_STOP) o).enabled15 = this.enabled15;
		}
		return super.copy(o);
	}

	@Override
	public String getInstructionName()
	{
		return "STOP";
	}
	
	public String generateCode()
	{
		return "STOP";
	}

	@Override
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append("\nAdcInst_STOP::");
		buff.append(super.toString());
		return buff.toString();
	}

	@Override
	public Object getCurrentStatus()
	{
		return null;
	}

	@Override
	public AdcDataOperand[] getStatusOperands()
	{
		// Returns an empty array rather than null, so the result can be looped over without a null
		// check.
		return new AdcDataOperand[] {};
	}

	@Override
	public Object getMonitorDisplayValues()
	{
		return null;
	}

}
