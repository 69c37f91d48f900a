package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import javax.xml.bind.annotation.XmlElement;

/**
 * Model of the copy character instruction (CPC): copies between a string and a 1D array of
 * character codes. Copy type 0 copies a string into the array, 1 copies the array into a string.
 */
public class AdcInst_CPC extends AdcFunctionBlock
{
	private int            copyType  = 0;
	private AdcDataOperand sourceTag = null;
	private AdcDataOperand destTag   = null;

	public AdcInst_CPC()
	{
		super();
	}

	public AdcInst_CPC(String displayTitle)
	{
		super(displayTitle);
	}

	public static AdcInst_CPC DefaultInstance()
	{
		return new AdcInst_CPC("Copy Character");
	}

	@XmlElement
	public int getCopyType() { return copyType; }

	public String getCopyTypeText()
	{
		return copyType == 0 ? "String to Integer Array" : "Integer Array to String";
	}

	@XmlElement
	public AdcDataOperand getSourceTag() { return resolveOperand(sourceTag); }

	@XmlElement
	public AdcDataOperand getDestTag() { return resolveOperand(destTag); }

	public void setCopyType(int copyType) { this.copyType = copyType; }

	public void setSourceTag(AdcDataOperand sourceTag) { this.sourceTag = sourceTag; }

	public void setDestTag(AdcDataOperand destTag) { this.destTag = destTag; }

	@Override
	public Object clone() { return copy(new AdcInst_CPC()); }

	/**
	 * Operands are cloned, so the copy shares none with this instruction.
	 */
	@Override
	public Object copy(Object copyTo)
	{
		if (copyTo instanceof AdcInst_CPC)
		{
			AdcInst_CPC cln = (AdcInst_CPC) copyTo;
			cln.copyType  = copyType;
			cln.sourceTag = sourceTag != null ? (AdcDataOperand) sourceTag.clone() : null;
			cln.destTag   = destTag != null ? (AdcDataOperand) destTag.clone() : null;
		}
		return super.copy(copyTo);
	}

	@Override
	public String getInstructionName() { return "CPC"; }

	public String generateCode() { return "CPC"; }

	@Override
	public AdcDataOperand[] getStatusOperands()
	{
		return new AdcDataOperand[] { getSourceTag(), getDestTag() };
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
	{
		LabeledAttributes attrs = super.getLabeledAttributes(options);
		attrs.add("Copy Type", getCopyTypeText());
		attrs.add("Source", getSourceTag());
		attrs.add("Destination", getDestTag());
		return attrs;
	}

	@Override
	public String toString()
	{
		return "\nAdcInst_CPC::" + super.toString();
	}
}
