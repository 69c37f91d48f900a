/*
 * Holds the settings of a scaling block as six data operands and an enable flag: an input, its
 * minimum and maximum, an output minimum and maximum, and the output. No arithmetic is done here.
 * The operand getters return the stored field passed through resolveOperand, and the status,
 * tunable and labeled-attribute views are all built from those getters, while getDataOperands
 * reads the raw fields instead. clone builds an empty instance and copy fills it with fresh
 * operand clones before the superclass copy runs, so a clone does not share operand objects with
 * its source.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_SCALE extends AdcFunctionBlock {

	private boolean enable = false;
	private AdcDataOperand inputMin = null;
	private AdcDataOperand inputMax = null;
	private AdcDataOperand outputMin = null;
	private AdcDataOperand outputMax = null;
	private AdcDataOperand input = null;
	private AdcDataOperand output = null;

	/** Empty Constructor
	 */
	public AdcInst_SCALE() {
		super();
	}

	/** Constructor with name
	 * 
	 * 
	 * @param n name of the instruction
	 */
	public AdcInst_SCALE(String n) {
		super(n);
	}

	public static AdcInst_SCALE DefaultInstance () {
		return new AdcInst_SCALE("Linear Scale");
	}
	@XmlElement
	public boolean getEnable() {
		return this.enable;
	}

	@XmlElement
	public AdcDataOperand getInput() {
		return resolveOperand(this.input);
	}

	@XmlElement
	public AdcDataOperand getOutput() {
		return resolveOperand(this.output);
	}

	@XmlElement
	public AdcDataOperand getInputMin() {
		return resolveOperand(this.inputMin);
	}

	@XmlElement
	public AdcDataOperand getInputMax() {
		return resolveOperand(this.inputMax);
	}

	@XmlElement
	public AdcDataOperand getOutputMin() {
		return resolveOperand(this.outputMin);
	}

	@XmlElement
	public AdcDataOperand getOutputMax() {
		return resolveOperand(this.outputMax);
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		// Unlike getDataOperands, nothing is filtered here, so the array always has six slots in
		// the order input, in min, in max, out min, out max, output.
		return new AdcDataOperand[] {this.getInput(), this.getInputMin(), this.getInputMax(), this.getOutputMin(), this.getOutputMax(), this.getOutput()};
	}
	
	public void setEnable(boolean e) {
		this.enable = e;
	}

	public void setInput(AdcDataOperand input) {
		this.input = input;
	}

	public void setOutput(AdcDataOperand output) {
		this.output = output;
	}

	public void setInputMin(AdcDataOperand inputMin) {
		this.inputMin = inputMin;
	}

	public void setInputMax(AdcDataOperand inputMax) {
		this.inputMax = inputMax;
	}

	public void setOutputMin(AdcDataOperand outputMin) {
		this.outputMin = outputMin;
	}

	public void setOutputMax(AdcDataOperand outputMax) {
		this.outputMax = outputMax;
	}

	//=========================================================

	@Override
	public Object clone() {
		return copy(new AdcInst_SCALE());
	}

	//----------------------------------------------------------------
	// Copy the AdcInst_SCALE so that it is a clone of this instruction
	//-----------------------------
	//
	@Override
	public Object copy(Object o){
		if(o instanceof AdcInst_SCALE) {
			AdcInst_SCALE i=(AdcInst_SCALE) o;
			i.enable=this.enable;
			// Each non-null operand is cloned so the copy can be changed without touching this
			// block; a null stays null.
			i.input = (AdcDataOperand) (this.input!= null ? this.input.clone() : null);
			i.inputMax = (AdcDataOperand) (this.inputMax != null ? this.inputMax.clone() : null);
			i.inputMin = (AdcDataOperand) (this.inputMin != null ? this.inputMin.clone() : null);
			i.output = (AdcDataOperand) (this.output != null ? this.output.clone() : null);
			i.outputMax = (AdcDataOperand) (this.outputMax != null ? this.outputMax.clone() : null);
			i.outputMin = (AdcDataOperand) (this.outputMin != null ? this.outputMin.clone() : null);
		}
		// The base fields are copied after the operands; this also runs when o is not an
		// AdcInst_SCALE, and then only the superclass part is copied.
		return super.copy(o);
	}

	@Override
	public List<AdcDataOperand> getDataOperands() {
		// Reads the raw fields, not the resolved getters, and drops unset ones; with only input
		// and output set the result is [input, output].
		return Stream.of(this.inputMin, this.inputMax, 
				this.outputMin, this.outputMax,
				this.input,
				this.output).
				filter(i -> i != null).
				collect(Collectors.toList());
	}
	
	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// The output is left out, so only five operands are offered for tuning; each label pairs
		// by position with the getter in the second list, e.g. "In Max" with getInputMax().
		return toConstOperandEntries(
				Arrays.asList("Input", "In Min", "In Max", "Out Min", "Out Max"), 
				Arrays.asList(this.getInput(), this.getInputMin(), this.getInputMax(), this.getOutputMin(), this.getOutputMax()));
	}

	//===========================
	//   Diagram related methods
	//===========================

	/**
	 * Return the name of the object for blocks
	 * 
	 * 
	 * @return the name of the block
	 */
	public String getInstructionName() {
		return "SCALE";
	}

	/** Generate the code string for the instruction so that it
	 * can be download to the PLC
	 * @return the String representation of the instruction
	 */
	//-----------------------------
	// The code generated for the instruction
	//
	public String generateCode() {
		StringBuffer s = new StringBuffer();
		// Same token as getInstructionName; the code string carries no operands.
		s.append("SCALE");
		return s.toString();
	}

	/** Produce a verbose string of the instruction
	 * 
	 * @return the created string
	 */

	//------------------------------------------
	// String representation of object
	//
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("\n");
		s.append("AdcInst_SCALE");
		s.append("::");

		s.append(super.toString());
		return s.toString();
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
	{
		// Uses the same labels as getTunableOperands, with Output added last.
		LabeledAttributes labeledAttributes = super.getLabeledAttributes(options);
		
		labeledAttributes.add("Input", this.getInput());
		labeledAttributes.add("In Min", this.getInputMin());
		labeledAttributes.add("In Max", this.getInputMax());
		labeledAttributes.add("Out Min", this.getOutputMin());
		labeledAttributes.add("Out Max", this.getOutputMax());
		labeledAttributes.add("Output", this.getOutput());
		
		return labeledAttributes;
	}
}
