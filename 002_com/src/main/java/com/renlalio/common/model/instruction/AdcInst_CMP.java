/*
 * Holds a compare instruction's settings: two input operands, three result operands shown as
 * Greater Than, Equal To and Less Than, and an enable flag. Setters store operands as given, while
 * getters return them through resolveOperand. Those same getters feed the status list, the tunable
 * list and the labeled attributes, so all three see resolved operands rather than the raw fields.
 * clone and copy make a copy that shares no operand object, by cloning each non-null operand
 * before handing the destination to the base class copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_CMP extends AdcFunctionBlock {

	/** brief:	true if activated otherwise false; summary: */
	private boolean enable;
	/**
	 * input1 and input2 are offered as tunable values, while the gt, eq and lt operands are only
	 * listed for status and display.
	 */
	private AdcDataOperand input1;
	private AdcDataOperand input2;
	private AdcDataOperand gtOperand;
	private AdcDataOperand eqOperand;
	private AdcDataOperand ltOperand;

	/**
	 * Leaves every operand null and enable false; clone builds on this constructor, and copy then
	 * overwrites each of these fields.
	 */
	public AdcInst_CMP() {
		super();

		// allocate dependent structures initially blank
		this.input1 = null;
		this.input2 = null;
		this.gtOperand = null;
		this.eqOperand = null;
		this.ltOperand = null;		
	}

	/**
	 * Gives the same blank state as the no-argument constructor, but passes the instruction type
	 * to the base class; DefaultInstance uses it with "Compare Value".
	 */
	public AdcInst_CMP(String instType) {
		super(instType);

		// allocate dependent structures initially blank
		this.input1 = null;
		this.input2 = null;
		this.gtOperand = null;
		this.eqOperand = null;
		this.ltOperand = null;
	}

	//===========
	// getter(s)
	//===========

	@XmlElement
	public boolean getEnable() {
		return enable;
	}

	@XmlElement
	public AdcDataOperand getInput1() {
		return resolveOperand(this.input1);
	}

	@XmlElement
	public AdcDataOperand getInput2() {
		return resolveOperand(this.input2);
	}

	@XmlElement
	public AdcDataOperand getGtOperand() {
		return resolveOperand(this.gtOperand);
	}

	@XmlElement
	public AdcDataOperand getEqOperand() {
		return resolveOperand(this.eqOperand);
	}

	@XmlElement
	public AdcDataOperand getLtOperand() {
		return resolveOperand(this.ltOperand);
	}

	/**
	 * Lists all five operands in the order input1, input2, greater, equal, less, each read through
	 * its getter and so resolved rather than raw.
	 */
	@Override
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] {
				this.getInput1(),
				this.getInput2(),
				this.getGtOperand(),
				this.getEqOperand(),
				this.getLtOperand()
			};
	}	
	
	//===========
	// setter(s)
	//===========

	public void setEnable(boolean enableVar) {
		this.enable = enableVar;
	}

	public void setInput1(AdcDataOperand input1Var) {
		this.input1 = input1Var;
	}

	public void setInput2(AdcDataOperand input2Var) {
		this.input2 = input2Var;
	}

	public void setGtOperand(AdcDataOperand gtOperandVar) {
		this.gtOperand = gtOperandVar;
	}

	public void setEqOperand(AdcDataOperand eqOperandVar) {
		this.eqOperand = eqOperandVar;
	}

	public void setLtOperand(AdcDataOperand ltOperandVar) {
		this.ltOperand = ltOperandVar;
	}

	//============
	// operations
	//============
	
	/**
	 * @brief generate a default instance of this instruction
	 * @return a new instruction with its default name
	 */
	public static AdcInst_CMP DefaultInstance(){
		
		// create a basic shell
		return new AdcInst_CMP("Compare Value");
	}	

	@Override
	public Object clone() {
		return this.copy(new AdcInst_CMP());
	}	
	
	/**
	 * The private fields are filled only when dst is an AdcInst_CMP; for any other destination
	 * only the base class part is copied. The base class copy runs last in both cases, and its
	 * return value is what the caller gets.
	 */
	@Override
	public Object copy(Object dst) {
		
		if (dst instanceof AdcInst_CMP) {
			AdcInst_CMP adc = (AdcInst_CMP) dst;

			// private attributes
			adc.enable = this.enable;

			// new section s.t. it is NOT simply a copy of a reference
			adc.eqOperand = (this.eqOperand != null) ? (AdcDataOperand) this.eqOperand.clone() : null;
			adc.gtOperand = (this.gtOperand != null) ? (AdcDataOperand) this.gtOperand.clone() : null;
			adc.input1 = (this.input1 != null) ? (AdcDataOperand) this.input1.clone() : null;
			adc.input2 = (this.input2 != null) ? (AdcDataOperand) this.input2.clone() : null;
			adc.ltOperand = (this.ltOperand != null) ? (AdcDataOperand) this.ltOperand.clone() : null;			
		}

		// base class attributes
		return super.copy(dst);
	}	
	
	/**
	 * @brief extract a tunable operand list from a generic instruction
	 * @return a list of {key, value} operand pairs
	 */
	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {

		// Only the two inputs are tunable; the name list and the value list line up by index, so
		// an added entry needs a name and a value at the same position.
		return this.toConstOperandEntries(
				// names
				Arrays.asList("Input 1", "Input 2"),
				// values
				Arrays.asList(this.getInput1(), this.getInput2())
				);
	}	

	@Override
	public String getInstructionName() {
		return "CMP";
	}
	
	public String generateCode() {
		return "CMP";
	}

	@Override
	public String toString(){

		StringBuffer buf = new StringBuffer();

		buf.append("\n");
		// A base string of X gives "\nAdcInst_CMP::X".
		buf.append("AdcInst_CMP::");
		buf.append(super.toString());

		return buf.toString();
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		// The inputs and the three results are appended after whatever attributes the base class
		// supplies.
		LabeledAttributes labeledAttributes = super.getLabeledAttributes(options);
		labeledAttributes.add("Input 1", this.getInput1());
		labeledAttributes.add("Input 2", this.getInput2());

		labeledAttributes.add("Greater Than", this.getGtOperand());
		labeledAttributes.add("Equal To", this.getEqOperand());
		labeledAttributes.add("Less Than", this.getLtOperand());
		return labeledAttributes;
	}
}
