/*
 * Holds a counter instruction's settings. These are flags for counting up, counting down, reset
 * and automatic reset, a counter type, a one-shot flag, and operands for the preset, reset-to
 * value, current value and three preset comparison bits. Setters store operands raw, and getters
 * read them through resolveOperand. Those getters feed the status list, the tunable preset and
 * reset-to values, and the labeled attributes. The class reports its one-shot setting through the
 * OneShot interface and asks for three rung placements. clone and copy clone every non-null
 * operand before the base class copy runs.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/**
 * A class containing an RLL instruction.
 */
public class AdcInst_CNT extends AdcFunctionBlock implements AdcInstruction.OneShot {

	/** brief:	counter type */
	private int counterType;

	/** brief:	enable reset automatically is cleared */
	private boolean resetAutomatically;
	/** brief:	true if count up every enabled loop  */
	private boolean countUp;
	/** brief:	true if count down every enabled loop  */
	private boolean countDown;
	/** brief:	rising edge trigger value to clear counter  */
	private boolean reset;
	
	/**
	 * These comparison bits are shown as = Preset, > Preset and < Preset, and they are null after
	 * the no-argument constructor.
	 */
	private AdcDataOperand eqPresetBit;
	private AdcDataOperand gtPresetBit;
	private AdcDataOperand ltPresetBit;
	
	/** brief:		initial preset value when reset */
	private AdcDataOperand resetValue;	
	private AdcDataOperand presetValue;
	private AdcDataOperand currentValue;
	
	/** brief:	true to execute once, false to run each loop */
	private boolean oneShot = true;

	//======================
	// constructor(s)/destructor
	//======================
	public AdcInst_CNT() {
		// Only the operands are set null here. init() is not called, so the booleans keep false
		// and counterType keeps 0, while oneShot stays true from its initializer.
		super();

		// dependent structure
		this.resetValue = null;
		this.presetValue = null;
		this.currentValue = null;
		this.eqPresetBit = null;
		this.gtPresetBit = null;
		this.ltPresetBit = null;
	}

	/**
	 * Calls the base no-argument constructor, then init(), then sets the type. Because
	 * setCounterType runs after init(), the given type is the one that stays, whatever init
	 * assigns.
	 */
	public AdcInst_CNT(int counterTypeVal) {
		super();

		// allocate scalar types
		init();

		// initialize
		setCounterType(counterTypeVal);
	}

	//========================
	// getter(s)
	//========================

	@XmlElement
	public int getCounterType() {
		return counterType;
	}

	@XmlElement
	public boolean getResetAutomatically() {
		return resetAutomatically;
	}
	/**
	 * Turns the auto-reset flag into display text: true gives "Auto Reset" and false gives "Don't
	 * Reset".
	 */
	public String getResetAutomaticallyText(){
		String resetAutoStr = "Don't Reset";
		if (getResetAutomatically()) resetAutoStr = "Auto Reset";
		return resetAutoStr;
	}

	@XmlElement
	public boolean getCountUp() {
		return countUp;
	}

	@XmlElement
	public boolean getCountDown() {
		return countDown;
	}

	@XmlElement
	public boolean getReset() {
		return reset;
	}

	@XmlElement
	public AdcDataOperand getEqPresetBit() {
		return resolveOperand(eqPresetBit);
	}

	@XmlElement
	public AdcDataOperand getGtPresetBit() {
		return resolveOperand(gtPresetBit);
	}

	@XmlElement
	public AdcDataOperand getLtPresetBit() {
		return resolveOperand(ltPresetBit);
	}

	@XmlElement
	public AdcDataOperand getPresetValue() {
		return resolveOperand(presetValue);
	}

	@XmlElement
	public AdcDataOperand getCurrentValue() {
		return resolveOperand(currentValue);
	}
	
	@XmlElement
	public AdcDataOperand getResetValue() {
		return resolveOperand(resetValue);
	}	
	
	@Override
	@XmlElement
	public boolean getOneShot() {
		// Every new instance starts at true, including the blank one made by clone, until copy
		// overwrites it with the source's value.
		return oneShot;
	}

	//========================
	// setter(s)
	//========================

	public void setCounterType(int counterTypeVal) {
		this.counterType = counterTypeVal;
	}

	public void setResetAutomatically(boolean resetAutomaticallyVal) {
		this.resetAutomatically = resetAutomaticallyVal;
	}

	public void setCountUp(boolean countUpVal) {
		this.countUp = countUpVal;
	}

	public void setCountDown(boolean countDownVal) {
		this.countDown = countDownVal;
	}

	public void setReset(boolean resetVal) {
		this.reset = resetVal;
	}

	public void setEqPresetBit(AdcDataOperand eqPresetVal) {
		this.eqPresetBit = eqPresetVal;
	}

	public void setGtPresetBit(AdcDataOperand gtPresetVal) {
		this.gtPresetBit = gtPresetVal;
	}

	public void setLtPresetBit(AdcDataOperand ltPresetVal) {
		this.ltPresetBit = ltPresetVal;
	}

	public void setPresetValue(AdcDataOperand presetValueVal) {
		this.presetValue = presetValueVal;
	}

	public void setCurrentValue(AdcDataOperand currentValueVar) {
		this.currentValue = currentValueVar;
	}

	public void setResetValue(AdcDataOperand resetValueVar) {
		this.resetValue = resetValueVar;
	}
	
	public void setOneShot(boolean oneShotVal) {
		this.oneShot = oneShotVal;
	}

	//=========================
	// operation(s)
	//=========================
	
	@Override
	public Object clone() {
		return this.copy(new AdcInst_CNT());
	}		
	
	@Override
	public Object copy(Object dst) {
		
		// The scalars and the one-shot flag are copied by value, and each non-null operand is
		// cloned, so the copy shares no operand object with this one. A destination of another
		// type gets only the base class fields.
		if (dst instanceof AdcInst_CNT) {
			AdcInst_CNT adc = (AdcInst_CNT) dst;

			// private attributes
			adc.reset = this.reset;	
			adc.resetAutomatically = this.resetAutomatically;
			adc.countDown = this.countDown;
			adc.counterType = this.counterType;
			adc.countUp = this.countUp;
			adc.oneShot = this.oneShot;		
			
			// new section s.t. it is NOT simply a copy of a reference
			adc.currentValue = (this.currentValue != null) ? (AdcDataOperand) this.currentValue.clone() : null;
			adc.eqPresetBit = (this.eqPresetBit != null) ? (AdcDataOperand) this.eqPresetBit.clone() : null;
			adc.gtPresetBit = (this.gtPresetBit != null) ? (AdcDataOperand) this.gtPresetBit.clone() : null;
			adc.ltPresetBit = (this.ltPresetBit != null) ? (AdcDataOperand) this.ltPresetBit.clone() : null;
			adc.resetValue = (this.resetValue != null) ? (AdcDataOperand) this.resetValue.clone() : null;
			adc.presetValue = (this.presetValue != null) ? (AdcDataOperand) this.presetValue.clone() : null;
		}

		// base class attributes
		return super.copy(dst);
	}

	@Override
	public void initNumRungs() {
		// Asks the base class for three rung placements, the same count AdcInst_CNTGEN uses.
		this.initRungPlacements(3);
	}
	
	/**
	 * @brief extract a tunable operand list from a generic instruction
	 * @return a list of {key, value} operand pairs
	 */
	@Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {

		// Only the preset and reset-to values are tunable; names and values line up by index.
		return this.toConstOperandEntries(
				// names
				Arrays.asList("Preset Value", "Reset to Value"),
				// values
				Arrays.asList(this.getPresetValue(), this.getResetValue())
				);
	}

	@Override
	public String getInstructionName() {
		return "CNT";
	}
	
	public String generateCode() {
		return "CNT";
	}

	@Override
	public String toString(){

		StringBuffer buf = new StringBuffer();

		buf.append("\n");
		// The tag written here is AdcRllInst_CNT, so a base string of X gives
		// "\nAdcRllInst_CNT::X".
		buf.append("AdcRllInst_CNT::");
		buf.append(super.toString());

		return buf.toString();
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		// Returns six entries in the order =, >, current, <, reset-to, preset, each resolved
		// through its getter; any caller that indexes this array depends on that order.
		return new AdcDataOperand[] {
				this.getEqPresetBit(),
				this.getGtPresetBit(),
				this.getCurrentValue(),
				this.getLtPresetBit(),
				this.getResetValue(),
				this.getPresetValue()
			};
	}

	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
		// The auto-reset flag is added as a plain boolean among the operand entries, after the
		// base class attributes.
		LabeledAttributes labeledAttributes = super.getLabeledAttributes(options);
		labeledAttributes.add("Preset Value", this.getPresetValue());
		labeledAttributes.add("Reset to Value", this.getResetValue());
		labeledAttributes.add("Auto Reset", this.getResetAutomatically());
		labeledAttributes.add("Current Value", this.getCurrentValue());
		labeledAttributes.add("= Preset", this.getEqPresetBit());
		labeledAttributes.add("< Preset", this.getLtPresetBit());
		labeledAttributes.add("> Preset", this.getGtPresetBit());
		return labeledAttributes;
	}
}
