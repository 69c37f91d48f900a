package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/**
 * Change-of-value block: it watches the input, sets the output when the value changes, and samples
 * at a rate given in milliseconds.
 */
public class AdcInst_CHG extends AdcFunctionBlock {

	/** brief:	value of value to check change */
	private AdcDataOperand input;
	/** brief:	value set true if value changed */
	private AdcDataOperand output;
	/** brief:	sample rate in milliseconds */
	private AdcDataOperand sampleRate;

	public AdcInst_CHG() {
		super();

		this.input = null;
		this.output = null;
		this.sampleRate = null;
	}

	public AdcInst_CHG(String instType) {
		super(instType);

		this.input = null;
		this.output = null;
		this.sampleRate = null;
	}

	//===========
	// getter(s)
	//===========

	@XmlElement
	public AdcDataOperand getInput() {
		// Getters pass each operand through resolveOperand, while setters store the operand
		// exactly as given.
		return resolveOperand(this.input);
	}

	@XmlElement
	public AdcDataOperand getOutput() {
		return resolveOperand(this.output);
	}

	@XmlElement
	public AdcDataOperand getSampleRate() {
		return resolveOperand(this.sampleRate);
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		// The order is input, sample rate, output. Anything that reads status by position depends
		// on this order.
		return new AdcDataOperand[] {
				this.getInput(),
				this.getSampleRate(),
				this.getOutput()
			};
	}	

	//===========
	// setter(s)
	//===========

	public void setInput(AdcDataOperand inputVar) {
		this.input = inputVar;
	}

	public void setOutput(AdcDataOperand outputVar) {
		this.output = outputVar;
	}

	public void setSampleRate(AdcDataOperand sampleRateVar) {
		this.sampleRate = sampleRateVar;
	}

	//============
	// operations
	//============

	/**
	 * @brief generate a default instance of this instruction
	 * @return a new instruction with its default name
	 */
	public static AdcInst_CHG DefaultInstance(){
		
		// create a basic shell
		return new AdcInst_CHG("Change of Value");
	}
	
	@Override
	public Object clone() {
		return this.copy(new AdcInst_CHG());
	}	
	
	@Override
	public Object copy(Object dst) {
		
		if (dst instanceof AdcInst_CHG) {
			// Each operand is cloned so the copy and the original never share an operand object,
			// and null stays null.
			AdcInst_CHG adc = (AdcInst_CHG) dst;

			// private attributes
			adc.input = (this.input != null) ? (AdcDataOperand) this.input.clone() : null;
			adc.output = (this.output != null) ? (AdcDataOperand) this.output.clone() : null;
			adc.sampleRate = (this.sampleRate != null) ? (AdcDataOperand) this.sampleRate.clone() : null;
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

		// Only the input and sample rate can be tuned, not the output. Names and values are paired
		// by position, so both lists must keep the same length and order.
		return this.toConstOperandEntries(
				// names
				Arrays.asList("Input", "Sample Rate (msec)"),
				// values
				Arrays.asList(this.getInput(), this.getSampleRate())
				);
	}		
	
	@Override
	public String getInstructionName() {
		return "CHG";
	}
	
	public String generateCode() {
		return "CHG";
	}
	
	@Override
	public String toString(){

		StringBuffer buf = new StringBuffer();

		buf.append("\n");
		buf.append("AdcInst_CHG::");
		buf.append(super.toString());

		return buf.toString();
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		LabeledAttributes labeledAttributes = super.getLabeledAttributes(options);
		labeledAttributes.add("Input", this.getInput());
		labeledAttributes.add("Sample Rate (msec)", this.getSampleRate());

		labeledAttributes.add("Output", this.getOutput());
		return labeledAttributes;
	}
}
