/*
 * A normally-closed contact instruction whose name and generated code are both "NC". Its
 * constructors pass the operand and optional metadata to AdcContact, clone goes through the
 * inherited copy, and it reports icon mask 4 and opts out of preprocessing.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_NC extends AdcContact
implements AdcContact.NormalClose
{
	public AdcInst_NC() {}
	
	public AdcInst_NC( AdcDataOperand operand )
	{ super(operand); }
	
	public AdcInst_NC( AdcDataOperand operand, String metadata )
	{ super(operand, metadata); }
	
	@Override
	public String getInstructionName() {
		return "NC";
	}

	public String generateCode() {
		return "NC";
	}
	
	@Override
	public boolean preProcessable() {
		return false;
	}

	@Override
	public Object clone() {
		return copy(new AdcInst_NC());
	}
	
	 @Override
	 public String toString()
	 {
		StringBuffer sb = new StringBuffer();
		sb.append("\nAdcInst_NC::");
		sb.append(super.toString());
		return sb.toString();
	 }

	@Override
	public int getIconCodeMask() {
		return 4;
	}
}
