/*
 * Holds a count generator's settings: up, down and reset flags, minimum and maximum output
 * operands, a ramp option with ramp, ramp-rate and maximum-ramp operands, and current-value and
 * overflow operands. Unlike the compare and counter blocks, its getters return the stored operands
 * directly, with no resolveOperand step and no XmlElement marks. Only the current value is
 * reported as status, and the block asks for three rung placements. clone and copy clone every
 * non-null operand before the base class copy.
 */
package com.renlalio.common.model.instruction;

/**
 * A class containing an RLL instruction.
 */
public class AdcInst_CNTGEN extends AdcFunctionBlock {

	/** brief:	true if count up every enabled loop */
	private boolean countUp;
	/** brief:	true if count down every enabled loop */
	private boolean countDown;
	/** brief:	rising edge trigger value to clear counter */
	private boolean reset;
	/**
	 * The no-argument constructor leaves every operand null and rampOption at 0, because nothing
	 * there assigns them.
	 */
	private AdcDataOperand minOutputValue;
	private AdcDataOperand maxOutputValue;
	
	private int rampOption;
	/** brief:		count ramp applied every enabled loop */
	private AdcDataOperand countRamp;
	private AdcDataOperand countRampRate;
	private AdcDataOperand maxRamp;
	
	private AdcDataOperand currentValue;
	private AdcDataOperand overflowBit;
	
	//======================
	// constructor(s)/destructor
	//======================
	public AdcInst_CNTGEN() {
		// Does not call init(), unlike the typed constructor, so clone starts from plain Java
		// defaults and relies on copy to fill every field.
		super();
	}

	/**
	 * Passes the instruction type to the base class and then runs init(); DefaultInstance uses it
	 * with "Count Generator".
	 */
	public AdcInst_CNTGEN(String instType) {
		super(instType);

		init();
	}
	
	//======================
	// generator(s)
	//======================
	
	/**
	 * @brief generate a default instance of this instruction
	 * @return a new instruction with its default name
	 */
	public static AdcInst_CNTGEN DefaultInstance(){
		
		// create a basic shell
		return new AdcInst_CNTGEN("Count Generator");
	}
	
	//========================
	// getter(s)
	//========================

	public boolean getCountUp() {
		return countUp;
	}

	public boolean getCountDown() {
		return countDown;
	}

	public boolean getReset() {
		return reset;
	}

	/**
	 * Returns the stored operand as is, which may be null, without passing it through
	 * resolveOperand.
	 */
	public AdcDataOperand getMinOutputValue() {
		return minOutputValue;
	}

	public AdcDataOperand getMaxOutputValue() {
		return maxOutputValue;
	}
	
	public int getRampOption() {
		return rampOption;
	}

	public AdcDataOperand getCountRamp() {
		return countRamp;
	}

	public AdcDataOperand getCountRampRate() {
		return countRampRate;
	}

	public AdcDataOperand getMaxRamp() {
		return maxRamp;
	}

	public AdcDataOperand getCurrentValue() {
		return currentValue;
	}

	public AdcDataOperand getOverflowBit() {
		return overflowBit;
	}

	@Override
	public AdcDataOperand[] getStatusOperands() {
		// Returns a one-element array holding only the current value, unresolved.
		return new AdcDataOperand[] {
				this.getCurrentValue()
			};
	}	

	//========================
	// setter(s)
	//========================

	public void setCountUp(boolean countUpVar) {
		this.countUp = countUpVar;
	}

	public void setCountDown(boolean countDownVar) {
		this.countDown = countDownVar;
	}

	public void setReset(boolean resetVar) {
		this.reset = resetVar;
	}

	public void setMinOutputValue(AdcDataOperand minOutputValueVar) {
		this.minOutputValue = minOutputValueVar;
	}

	public void setMaxOutputValue(AdcDataOperand maxOutputValueVar) {
		this.maxOutputValue = maxOutputValueVar;
	}

	public void setRampOption(int rampOptionVar) {
		this.rampOption = rampOptionVar;
	}

	public void setCountRamp(AdcDataOperand countRampVar) {
		this.countRamp = countRampVar;
	}

	public void setCountRampRate(AdcDataOperand countRampRateVar) {
		this.countRampRate = countRampRateVar;
	}

	public void setMaxRamp(AdcDataOperand maxRampVar) {
		this.maxRamp = maxRampVar;
	}

	public void setCurrentValue(AdcDataOperand currentValueVar) {
		this.currentValue = currentValueVar;
	}

	public void setOverflowBit(AdcDataOperand overflowBitVar) {
		this.overflowBit = overflowBitVar;
	}

	//=========================
	// operation(s)
	//=========================

	@Override
	public void initNumRungs() {
		// Asks the base class for three rung placements, the same count AdcInst_CNT uses.
		this.initRungPlacements(3);
	}

	@Override
	public Object clone() {
		return this.copy(new AdcInst_CNTGEN());
	}		
	
	@Override
	public Object copy(Object dst) {
		
		// Copies the three flags and rampOption by value and clones each of the seven operands
		// that is non-null; a destination of another type gets only the base class fields.
		if (dst instanceof AdcInst_CNTGEN) {
			AdcInst_CNTGEN adc = (AdcInst_CNTGEN) dst;

			// private attributes
			adc.countDown = this.countDown;
			adc.countRamp = (this.countRamp != null) ? (AdcDataOperand) this.countRamp.clone() : null;
			adc.countRampRate = (this.countRampRate != null) ? (AdcDataOperand) this.countRampRate.clone() : null;
			adc.countUp = this.countUp;
			adc.currentValue = (this.currentValue != null) ? (AdcDataOperand) this.currentValue.clone() : null;
			adc.maxOutputValue = (this.maxOutputValue != null) ? (AdcDataOperand) this.maxOutputValue.clone() : null;
			adc.maxRamp = (this.maxRamp != null) ? (AdcDataOperand) this.maxRamp.clone() : null;
			adc.minOutputValue = (this.minOutputValue != null) ? (AdcDataOperand) this.minOutputValue.clone() : null;
			adc.overflowBit = (this.overflowBit != null) ? (AdcDataOperand) this.overflowBit.clone() : null;
			adc.reset = this.reset;
			adc.rampOption = this.rampOption;			
		}

		// base class attributes
		return super.copy(dst);
	}

	@Override
	public String getInstructionName() {
		return "CNTGEN";
	}
	
	public String generateCode() {
		return "CNTGEN";
	}

	@Override
	public String toString(){

		StringBuffer buf = new StringBuffer();

		buf.append("\n");
		// The tag written here is AdcRllInst_CNTGEN, so a base string of X gives
		// "\nAdcRllInst_CNTGEN::X".
		buf.append("AdcRllInst_CNTGEN::");
		buf.append(super.toString());

		return buf.toString();
	}
}
