/*
 * Models the RFCT instruction block, which holds one enable flag and emits its bare mnemonic as
 * generated code. Cloning creates an empty instance and hands it to copy, which fills the flag
 * before the base class copies its own state.
 */
package com.renlalio.common.model.instruction;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_RFCT extends AdcFunctionBlock
{
	
	private boolean enable=false;
	
	public AdcInst_RFCT() {}
	
	public AdcInst_RFCT(String name)
	{
		super(name);
	}
	
	public static AdcInst_RFCT DefaultInstance()
	{
		return new AdcInst_RFCT("Return From Called Task");
	}
	
	@XmlElement public boolean getEnable()
	{ return enable; }
	
	public void setEnable(boolean enable)
	{ this.enable = enable; }

	@Override
	public Object clone()
	{
		return copy(new AdcInst_RFCT());
	}
	
	/**
	 * Copies the flag only when the target is an RFCT, but always delegates to the base copy,
	 * whose return value becomes the clone.
	 */
	public Object copy(Object obj)
	{
		if (obj instanceof AdcInst_RFCT)
		{
			AdcInst_RFCT toCopy = (AdcInst_RFCT)obj;
			toCopy.enable = this.enable;
		}
		
		return super.copy(obj);
	}
	
	public String getInstructionName() { return "RFCT"; }

	public String generateCode() { return "RFCT"; }
	
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		
		buff.append("\nAdcInst_RFCT::");
		buff.append(super.toString());
		
		return buff.toString();
	}

	@Override
	public Object getCurrentStatus() { return null; }
	
	@Override
	public AdcDataOperand[] getStatusOperands()
	{ return new AdcDataOperand[] { }; }

	@Override
	public Object getMonitorDisplayValues() { return null; }




}
