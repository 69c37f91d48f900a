package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/**
 * Model of the array shift/rotate instruction (SRA): moves the elements of a 1D array between a
 * start and an end index one place right or left. The control type is 0 shift right, 1 shift
 * left, 2 rotate right, 3 rotate left; only shifts take an input (the element shifted in) and an
 * output (the element shifted out). The overflow bit is set by the element leaving the range.
 */
public class AdcInst_CNTRL extends AdcArrayInstruction implements AdcInstruction.OneShot
{
	private boolean        oneShot       = false;
	private int            controlType   = 0;
	private AdcDataOperand controlArray  = null;
	private AdcDataOperand startLocation = null;
	private AdcDataOperand endLocation   = null;
	private AdcDataOperand input         = null;
	private AdcDataOperand output        = null;
	private AdcDataOperand overflowBit   = null;

	public AdcInst_CNTRL()
	{
		super();
	}

	public AdcInst_CNTRL(String displayTitle)
	{
		super(displayTitle);
	}

	public static AdcInst_CNTRL DefaultInstance()
	{
		return new AdcInst_CNTRL("Shift/Rotate Array");
	}

	@Override
	@XmlElement
	public boolean getOneShot() { return oneShot; }

	@XmlElement
	public int getControlType() { return controlType; }

	public String getControlTypeText()
	{
		switch (getControlType())
		{
		case 1:  return "Shift Array Elements Left";
		case 2:  return "Rotate Array Elements Right";
		case 3:  return "Rotate Array Elements Left";
		default: return "Shift Array Elements Right";
		}
	}

	/** Shifts take an input and an output; rotations do not. */
	public boolean isShift() { return controlType == 0 || controlType == 1; }

	@XmlElement
	public AdcDataOperand getControlArray() { return resolveOperand(controlArray); }

	@XmlElement
	public AdcDataOperand getStartLocation() { return resolveOperand(startLocation); }

	@XmlElement
	public AdcDataOperand getEndLocation() { return resolveOperand(endLocation); }

	@XmlElement
	public AdcDataOperand getInput() { return resolveOperand(input); }

	@XmlElement
	public AdcDataOperand getOutput() { return resolveOperand(output); }

	@XmlElement
	public AdcDataOperand getOverflowBit() { return resolveOperand(overflowBit); }

	public void setOneShot(boolean oneShot) { this.oneShot = oneShot; }

	public void setControlType(int controlType) { this.controlType = controlType; }

	public void setControlArray(AdcDataOperand controlArray) { this.controlArray = controlArray; }

	public void setStartLocation(AdcDataOperand startLocation) { this.startLocation = startLocation; }

	public void setEndLocation(AdcDataOperand endLocation) { this.endLocation = endLocation; }

	public void setInput(AdcDataOperand input) { this.input = input; }

	public void setOutput(AdcDataOperand output) { this.output = output; }

	public void setOverflowBit(AdcDataOperand overflowBit) { this.overflowBit = overflowBit; }

	@Override
	public Object clone() { return copy(new AdcInst_CNTRL()); }

	/**
	 * Operands are cloned, so the copy shares none with this instruction.
	 */
	@Override
	public Object copy(Object copyTo)
	{
		if (copyTo instanceof AdcInst_CNTRL)
		{
			AdcInst_CNTRL cln = (AdcInst_CNTRL) copyTo;
			cln.oneShot       = oneShot;
			cln.controlType   = controlType;
			cln.controlArray  = controlArray != null ? (AdcDataOperand) controlArray.clone() : null;
			cln.startLocation = startLocation != null ? (AdcDataOperand) startLocation.clone() : null;
			cln.endLocation   = endLocation != null ? (AdcDataOperand) endLocation.clone() : null;
			cln.input         = input != null ? (AdcDataOperand) input.clone() : null;
			cln.output        = output != null ? (AdcDataOperand) output.clone() : null;
			cln.overflowBit   = overflowBit != null ? (AdcDataOperand) overflowBit.clone() : null;
		}
		return super.copy(copyTo);
	}

	@Override
	public String getInstructionName() { return "CNTRL"; }

	public String generateCode() { return "CNTRL"; }

	@Override
	public AdcDataOperand[] getStatusOperands()
	{
		return new AdcDataOperand[] { getControlArray(), getStartLocation(), getEndLocation(), getInput(), getOverflowBit(), getOutput() };
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands()
	{
		return toConstOperandEntries(Arrays.asList("Start Index", "End Index", "Inflow"),
				Arrays.asList(getStartLocation(), getEndLocation(), getInput()));
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
	{
		LabeledAttributes attrs = super.getLabeledAttributes(options);
		attrs.add("Type", getControlTypeText());
		attrs.add("1D Array", getControlArray());
		attrs.add("Start Index", getStartLocation());
		attrs.add("End Index", getEndLocation());
		if (isShift())
		{
			attrs.add("Inflow", getInput());
			attrs.add("Outflow", getOutput());
		}
		attrs.add("Overflow", getOverflowBit());
		attrs.add("One Shot", getOneShot());
		return attrs;
	}

	@Override
	public String toString()
	{
		return "\nAdcInst_CNTRL::" + super.toString();
	}
}
