/*
 * Models a switch instruction with two input operands, one output operand, an enable flag and a
 * select flag, laid out over two rung placements. Each operand getter passes its field through
 * resolveOperand. The status and labeled-attribute views both list input 1, input 2 and output in
 * that order. clone supplies a blank instance, and copy fills it, cloning each non-null operand,
 * before the base copy runs.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_SWITCH extends AdcFunctionBlock
{
	private boolean enabled16 = false;
	/**
	 * A plain flag kept beside the operands; it is copied and settable but does not appear among
	 * the status, tunable or labeled values.
	 */
	private boolean select = false;

	private AdcDataOperand input1 = null;
	private AdcDataOperand input2 = null;
	private AdcDataOperand output = null;

	public AdcInst_SWITCH()
	{
		super();
	}

	public AdcInst_SWITCH(String desc)
	{
		super(desc);
	}

	@Override
	public void initNumRungs()
	{
		// Sets up two rung placements for this instruction in place of the base class behaviour.
		initRungPlacements(2);
	}

	static public AdcInst_SWITCH DefaultInstance()
	{
		return new AdcInst_SWITCH("Switch Inputs");
	}

	@XmlElement
	public boolean getEnable()
	{
		return enabled16;
	}

	public boolean getSelect()
	{
		return select;
	}

	@XmlElement
	public AdcDataOperand getInput1()
	{
		return resolveOperand(input1);
	}

	@XmlElement
	public AdcDataOperand getInput2()
	{
		return resolveOperand(input2);
	}

	@XmlElement
	public AdcDataOperand getOutput()
	{
		return resolveOperand(output);
	}

	@Override
	public AdcDataOperand[] getStatusOperands()
	{
		return new AdcDataOperand[] { getInput1(), getInput2(), getOutput() };
	}

	public void setEnable(boolean enable)
	{
		this.enabled16 = enable;
	}

	public void setSelect(boolean select)
	{
		this.select = select;
	}

	public void setInput1(AdcDataOperand input1)
	{
		this.input1 = input1;
	}

	public void setInput2(AdcDataOperand input2)
	{
		this.input2 = input2;
	}

	public void setOutput(AdcDataOperand output)
	{
		this.output = output;
	}

	@Override
	public Object clone()
	{
		return copy(new AdcInst_SWITCH());
	}

	@Override
	public Object copy(Object o)
	{
		if (o instanceof AdcInst_SWITCH)
		{
			AdcInst_SWITCH instr = (AdcInst_SWITCH) o;
			instr.enabled16 = this.enabled16;
			instr.select = this.select;
			// Non-null operands are cloned and null ones stay null; the enable and select flags
			// are copied as plain values.
			instr.input1 = (input1 != null) ? (AdcDataOperand) this.input1.clone() : null;
			instr.input2 = (input2 != null) ? (AdcDataOperand) this.input2.clone() : null;
			instr.output = (output != null) ? (AdcDataOperand) this.output.clone() : null;
		}
		return super.copy(o);
	}

	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands()
	{
		// Both inputs are tunable but the output is not; labels and operands pair up by index.
		return toConstOperandEntries(Arrays.asList("Input 1", "Input 2"), Arrays.asList(getInput1(), getInput2()));
	}

	@Override
	public String getInstructionName()
	{
		return "SWITCH";
	}
	
	public String generateCode()
	{
		return "SWITCH";
	}

	@Override
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append("\nAdcInst_SWITCH::");
		buff.append(super.toString());
		return buff.toString();
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions opts)
	{
		LabeledAttributes la = super.getLabeledAttributes(opts);
		
		// Adds the resolved operands, as getStatusOperands does.
		la.add("Input 1", getInput1());
		la.add("Input 2", getInput2());
		la.add("Output", getOutput());

		return la;
	}

}
