/*
 * Holds one set of digital-group drive parameters as plain int and float fields, each with a
 * default, and exposes them to JAXB through @XmlElement getters paired with same-named public
 * setters, so an instance can be written to XML and rebuilt from it. The public static selector
 * integers give named values for the choice-type fields: each one equals its own suffix, and
 * several field defaults are taken from them. No method here validates, converts or links values.
 * Setters store whatever they receive, and toString returns a fixed group label rather than any
 * field content.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * No constructor is declared, so Java supplies the public no-argument one that JAXB uses to create
 * an instance before it calls the setters.
 */
public class AdcGs4DigitalData implements Copyable {

	/**
	 * Source selectors run from 0 to 6. These are plain public static ints, not final constants,
	 * and the field initializers below read them each time an instance is constructed. A value
	 * changed here therefore shifts the defaults of every instance built afterwards.
	 */
	public static int srcSel0 = 0;
	public static int srcSel1 = 1;
	public static int srcSel2 = 2;
	public static int srcSel3 = 3;
	public static int srcSel4 = 4;
	public static int srcSel5 = 5;
	public static int srcSel6 = 6;

	/**
	 * Output selectors run from 0 to 2. Below, only the default of inputTerm reads from this
	 * group.
	 */
	public static int outSel0 = 0;
	public static int outSel1 = 1;
	public static int outSel2 = 2;
	
	/**
	 * Input selectors run from 0 to 50 and supply the DI defaults: DI1 to DI4 start at 1 to 4, and
	 * the rest start at 0. Setters do not check against this range, so a value such as 51 is
	 * stored as given.
	 */
	public static int inputSel0 = 0;
	public static int inputSel1 = 1;
	public static int inputSel2 = 2;
	public static int inputSel3 = 3;
	public static int inputSel4 = 4;
	public static int inputSel5 = 5;
	public static int inputSel6 = 6;
	public static int inputSel7 = 7;
	public static int inputSel8 = 8;
	public static int inputSel9 = 9;
	public static int inputSel10 = 10;
	public static int inputSel11 = 11;
	public static int inputSel12 = 12;
	public static int inputSel13 = 13;
	public static int inputSel14 = 14;
	public static int inputSel15 = 15;
	public static int inputSel16 = 16;
	public static int inputSel17 = 17;
	public static int inputSel18 = 18;
	public static int inputSel19 = 19;
	public static int inputSel20 = 20;
	public static int inputSel21 = 21;
	public static int inputSel22 = 22;
	public static int inputSel23 = 23;
	public static int inputSel24 = 24;
	public static int inputSel25 = 25;
	public static int inputSel26 = 26;
	public static int inputSel27 = 27;
	public static int inputSel28 = 28;
	public static int inputSel29 = 29;
	public static int inputSel30 = 30;
	public static int inputSel31 = 31;
	public static int inputSel32 = 32;
	public static int inputSel33 = 33;
	public static int inputSel34 = 34;
	public static int inputSel35 = 35;
	public static int inputSel36 = 36;
	public static int inputSel37 = 37;
	public static int inputSel38 = 38;
	public static int inputSel39 = 39;
	public static int inputSel40 = 40;
	public static int inputSel41 = 41;
	public static int inputSel42 = 42;
	public static int inputSel43 = 43;
	public static int inputSel44 = 44;
	public static int inputSel45 = 45;
	public static int inputSel46 = 46;
	public static int inputSel47 = 47;
	public static int inputSel48 = 48;
	public static int inputSel49 = 49;
	public static int inputSel50 = 50;
	
	/**
	 * Terminal selectors run from 0 to 59 and feed the defaults of every output field below.
	 */
	public static int termSel0 = 0;
	public static int termSel1 = 1;
	public static int termSel2 = 2;
	public static int termSel3 = 3;
	public static int termSel4 = 4;
	public static int termSel5 = 5;
	public static int termSel6 = 6;
	public static int termSel7 = 7;
	public static int termSel8 = 8;
	public static int termSel9 = 9;
	public static int termSel10 = 10;
	public static int termSel11 = 11;
	public static int termSel12 = 12;
	public static int termSel13 = 13;
	public static int termSel14 = 14;
	public static int termSel15 = 15;
	public static int termSel16 = 16;
	public static int termSel17 = 17;
	public static int termSel18 = 18;
	public static int termSel19 = 19;
	public static int termSel20 = 20;
	public static int termSel21 = 21;
	public static int termSel22 = 22;
	public static int termSel23 = 23;
	public static int termSel24 = 24;
	public static int termSel25 = 25;
	public static int termSel26 = 26;
	public static int termSel27 = 27;
	public static int termSel28 = 28;
	public static int termSel29 = 29;
	public static int termSel30 = 30;
	public static int termSel31 = 31;
	public static int termSel32 = 32;
	public static int termSel33 = 33;
	public static int termSel34 = 34;
	public static int termSel35 = 35;
	public static int termSel36 = 36;
	public static int termSel37 = 37;
	public static int termSel38 = 38;
	public static int termSel39 = 39;
	public static int termSel40 = 40;
	public static int termSel41 = 41;
	public static int termSel42 = 42;
	public static int termSel43 = 43;
	public static int termSel44 = 44;
	public static int termSel45 = 45;
	public static int termSel46 = 46;
	public static int termSel47 = 47;
	public static int termSel48 = 48;
	public static int termSel49 = 49;
	public static int termSel50 = 50;
	public static int termSel51 = 51;
	public static int termSel52 = 52;
	public static int termSel53 = 53;
	public static int termSel54 = 54;
	public static int termSel55 = 55;
	public static int termSel56 = 56;
	public static int termSel57 = 57;
	public static int termSel58 = 58;
	public static int termSel59 = 59;
	
	/**
	 * Mode selectors cover 0 to 6 and the level selectors after them cover 0 to 4, again each
	 * equal to its suffix.
	 */
	public static int modeSel0 = 0;
	public static int modeSel1 = 1;
	public static int modeSel2 = 2;
	public static int modeSel3 = 3;
	public static int modeSel4 = 4;
	public static int modeSel5 = 5;
	public static int modeSel6 = 6;
	
	public static int levelSel0 = 0;
	public static int levelSel1 = 1;
	public static int levelSel2 = 2;
	public static int levelSel3 = 3;
	public static int levelSel4 = 4;
	
	/**
	 * Each default is resolved per instance from the selector statics. srcOfOpCmd gets srcSel5,
	 * which currently holds 5, and srcOfOpCmd2 gets srcSel0, which holds 0.
	 */
	private int srcOfOpCmd = srcSel5;
	private int srcOfOpCmd2 = srcSel0;
	private int inputTerm = outSel0;
	private int inputTermDI1 = inputSel1;
	private int inputTermDI2 = inputSel2;
	private int inputTermDI3 = inputSel3;
	private int inputTermDI4 = inputSel4;
	/**
	 * From DI5 onward every input defaults to inputSel0, which is 0 unless that static has been
	 * reassigned.
	 */
	private int inputTermDI5 = inputSel0;
	private int inputTermDI6 = inputSel0;
	private int inputTermDI7 = inputSel0;
	private int inputTermDI8 = inputSel0;
	
	private int inputTermDI10 = inputSel0;
	private int inputTermDI11 = inputSel0;
	private int inputTermDI12 = inputSel0;
	private int inputTermDI13 = inputSel0;
	private int inputTermDI14 = inputSel0;
	private int inputTermDI15 = inputSel0;
	
	/**
	 * outputTermR1 starts at termSel11, which is 11, and R2 starts at termSel1, which is 1. Every
	 * other output starts at termSel0, which is 0.
	 */
	private int outputTermR1 = termSel11;
	private int outputTermR2 = termSel1;
	private int outputTermDO1 = termSel0;
	private int outputTermDO2 = termSel0;
	
	private int outputTermD10 = termSel0;
	private int outputTermD11 = termSel0;
	private int outputTermD12 = termSel0;
	private int outputTermD13 = termSel0;
	private int outputTermD14 = termSel0;
	private int outputTermD15 = termSel0;
	private int outputTermD16 = termSel0;
	private int outputTermD17 = termSel0;
	private int outputTermD18 = termSel0;
	private int outputTermD19 = termSel0;
	private int outputTermD20 = termSel0;
	
	/**
	 * Both frequency pairs default to 60 with a width of 2 and are stored as floats. Nothing here
	 * ties a width to its frequency or requires it to be positive.
	 */
	private float desiredFreq1 = 60;
	private float desiredFreqWidth1 = 2;
	private float desiredFreq2 = 60;
	private float desiredFreqWidth2 = 2;
	/**
	 * Both PID values are independent floats with no range check, so a negative number passed to
	 * either setter is kept as is.
	 */
	private float pidDevLevel = 10;
	private float pidDevTime = 5;
	/**
	 * The scaling factor is held as an int, unlike the float values around it, so it cannot carry
	 * a fraction. Its default is 1.
	 */
	private int fOScalingFactor = 1;
	private float speedSelect = 0.00f;
	
	/**
	 * The debounce defaults 0.02 and 0.005 are float literals. As binary floats they are close to
	 * these decimals but not exactly equal, so compare them with a tolerance rather than ==.
	 */
	private float counterDebounceFilter = 0.02f;
	private float inputDebounceTime = 0.005f;
	
	/**
	 * The polarity, counter, delay, threshold, limit and stop-action fields all start at 0. A
	 * default instance and one explicitly set to zero therefore produce the same XML.
	 */
	private int multFuncInputPolarity = 0;
	private int multFuncOutputPolarity = 0;
	private int finalcounterValue = 0;
	private int midpointCounterValue = 0;
	private float brakeDelayTime = 0.00f;
	private int outputCurIndThresh = 0;
	private float freqLimitForOutput = 0.00f;
	private int eFStopAction = 0;

	/**
	 * hOASwitchAction defaults to the literal 6 and lOCREMMode to the literal 4 rather than to a
	 * selector static, so reassigning the selector statics does not move these defaults.
	 */
	private int hOASwitchAction = 6;
	
	private int lOCREMMode = 4;
	
	private float counterDebounce = 0;

	@XmlElement
	public int getSrcOfOpCmd() {
		return srcOfOpCmd;
	}

	@XmlElement
	public int getSrcOfOpCmd2() {
		return srcOfOpCmd2;
	}

	@XmlElement
	public int getInputTerm() {
		return inputTerm;
	}

	/**
	 * The DI getters return the raw selector int with no lookup against the inputSel range.
	 */
	@XmlElement
	public int getInputTermDI1() {
		return inputTermDI1;
	}

	@XmlElement
	public int getInputTermDI2() {
		return inputTermDI2;
	}

	@XmlElement
	public int getInputTermDI3() {
		return inputTermDI3;
	}

	@XmlElement
	public int getInputTermDI4() {
		return inputTermDI4;
	}

	@XmlElement
	public int getInputTermDI5() {
		return inputTermDI5;
	}

	@XmlElement
	public int getInputTermDI6() {
		return inputTermDI6;
	}

	@XmlElement
	public int getInputTermDI7() {
		return inputTermDI7;
	}

	@XmlElement
	public int getInputTermDI8() {
		return inputTermDI8;
	}

	@XmlElement
	public int getInputTermDI10() {
		return inputTermDI10;
	}

	@XmlElement
	public int getInputTermDI11() {
		return inputTermDI11;
	}

	@XmlElement
	public int getInputTermDI12() {
		return inputTermDI12;
	}

	@XmlElement
	public int getInputTermDI13() {
		return inputTermDI13;
	}

	@XmlElement
	public int getInputTermDI14() {
		return inputTermDI14;
	}

	@XmlElement
	public int getInputTermDI15() {
		return inputTermDI15;
	}

	/**
	 * The output getters return raw terminal-selector ints. On a default instance R1 reads 11 and
	 * R2 reads 1.
	 */
	@XmlElement
	public int getOutputTermR1() {
		return outputTermR1;
	}

	@XmlElement
	public int getOutputTermR2() {
		return outputTermR2;
	}

	@XmlElement
	public int getOutputTermDO1() {
		return outputTermDO1;
	}

	@XmlElement
	public int getOutputTermDO2() {
		return outputTermDO2;
	}

	@XmlElement
	public int getOutputTermD10() {
		return outputTermD10;
	}

	@XmlElement
	public int getOutputTermD11() {
		return outputTermD11;
	}

	@XmlElement
	public int getOutputTermD12() {
		return outputTermD12;
	}

	@XmlElement
	public int getOutputTermD13() {
		return outputTermD13;
	}

	@XmlElement
	public int getOutputTermD14() {
		return outputTermD14;
	}

	@XmlElement
	public int getOutputTermD15() {
		return outputTermD15;
	}

	@XmlElement
	public int getOutputTermD16() {
		return outputTermD16;
	}

	@XmlElement
	public int getOutputTermD17() {
		return outputTermD17;
	}

	@XmlElement
	public int getOutputTermD18() {
		return outputTermD18;
	}

	@XmlElement
	public int getOutputTermD19() {
		return outputTermD19;
	}

	@XmlElement
	public int getOutputTermD20() {
		return outputTermD20;
	}

	/**
	 * Float getters return the stored value unchanged, with no unit conversion or rounding on the
	 * way to XML.
	 */
	@XmlElement
	public float getDesiredFreq1() {
		return desiredFreq1;
	}

	@XmlElement
	public float getDesiredFreqWidth1() {
		return desiredFreqWidth1;
	}

	@XmlElement
	public float getDesiredFreq2() {
		return desiredFreq2;
	}

	@XmlElement
	public float getDesiredFreqWidth2() {
		return desiredFreqWidth2;
	}

	@XmlElement
	public float getPidDevLevel() {
		return pidDevLevel;
	}

	@XmlElement
	public float getPidDevTime() {
		return pidDevTime;
	}

	@XmlElement
	public int getFOScalingFactor() {
		return fOScalingFactor;
	}

	@XmlElement
	public float getSpeedSelect() {
		return speedSelect;
	}

	@XmlElement
	public float getCounterDebounceFilter() {
		return counterDebounceFilter;
	}

	@XmlElement
	public float getInputDebounceTime() {
		return inputDebounceTime;
	}

	@XmlElement
	public int getMultFuncInputPolarity() {
		return multFuncInputPolarity;
	}

	@XmlElement
	public int getMultFuncOutputPolarity() {
		return multFuncOutputPolarity;
	}

	@XmlElement
	public int getFinalcounterValue() {
		return finalcounterValue;
	}

	@XmlElement
	public int getMidpointCounterValue() {
		return midpointCounterValue;
	}

	@XmlElement
	public float getBrakeDelayTime() {
		return brakeDelayTime;
	}

	@XmlElement
	public int getOutputCurIndThresh() {
		return outputCurIndThresh;
	}

	@XmlElement
	public float getFreqLimitForOutput() {
		return freqLimitForOutput;
	}

	@XmlElement
	public int getEFStopAction() {
		return eFStopAction;
	}

	@XmlElement
	public int getHOASwitchAction() {
		return hOASwitchAction;
	}

	@XmlElement
	public int getLOCREMMode() {
		return lOCREMMode;
	}

	@XmlElement
	public float getCounterDebounce() {
		return counterDebounce;
	}

	/**
	 * JAXB calls these setters when unmarshalling, after the no-argument constructor has applied
	 * the defaults. Elements present in the XML overwrite their default, and absent elements leave
	 * it in place.
	 */
	public void setSrcOfOpCmd(int srcOfOpCmd) {
		this.srcOfOpCmd = srcOfOpCmd;
	}

	public void setSrcOfOpCmd2(int srcOfOpCmd2) {
		this.srcOfOpCmd2 = srcOfOpCmd2;
	}

	public void setInputTerm(int inputTerm) {
		this.inputTerm = inputTerm;
	}

	public void setInputTermDI1(int inputTermDI1) {
		this.inputTermDI1 = inputTermDI1;
	}

	public void setInputTermDI2(int inputTermDI2) {
		this.inputTermDI2 = inputTermDI2;
	}

	public void setInputTermDI3(int inputTermDI3) {
		this.inputTermDI3 = inputTermDI3;
	}

	public void setInputTermDI4(int inputTermDI4) {
		this.inputTermDI4 = inputTermDI4;
	}

	public void setInputTermDI5(int inputTermDI5) {
		this.inputTermDI5 = inputTermDI5;
	}

	public void setInputTermDI6(int inputTermDI6) {
		this.inputTermDI6 = inputTermDI6;
	}

	public void setInputTermDI7(int inputTermDI7) {
		this.inputTermDI7 = inputTermDI7;
	}

	public void setInputTermDI8(int inputTermDI8) {
		this.inputTermDI8 = inputTermDI8;
	}

	public void setInputTermDI10(int inputTermDI10) {
		this.inputTermDI10 = inputTermDI10;
	}

	public void setInputTermDI11(int inputTermDI11) {
		this.inputTermDI11 = inputTermDI11;
	}

	public void setInputTermDI12(int inputTermDI12) {
		this.inputTermDI12 = inputTermDI12;
	}

	public void setInputTermDI13(int inputTermDI13) {
		this.inputTermDI13 = inputTermDI13;
	}

	public void setInputTermDI14(int inputTermDI14) {
		this.inputTermDI14 = inputTermDI14;
	}

	public void setInputTermDI15(int inputTermDI15) {
		this.inputTermDI15 = inputTermDI15;
	}

	/**
	 * No output setter checks its argument against the terminal range, so an out-of-range int such
	 * as 60 is stored and serialized as given.
	 */
	public void setOutputTermR1(int outputTermR1) {
		this.outputTermR1 = outputTermR1;
	}

	public void setOutputTermR2(int outputTermR2) {
		this.outputTermR2 = outputTermR2;
	}

	public void setOutputTermDO1(int outputTermDO1) {
		this.outputTermDO1 = outputTermDO1;
	}

	public void setOutputTermDO2(int outputTermDO2) {
		this.outputTermDO2 = outputTermDO2;
	}

	public void setOutputTermD10(int outputTermD10) {
		this.outputTermD10 = outputTermD10;
	}

	public void setOutputTermD11(int outputTermD11) {
		this.outputTermD11 = outputTermD11;
	}

	public void setOutputTermD12(int outputTermD12) {
		this.outputTermD12 = outputTermD12;
	}

	public void setOutputTermD13(int outputTermD13) {
		this.outputTermD13 = outputTermD13;
	}

	public void setOutputTermD14(int outputTermD14) {
		this.outputTermD14 = outputTermD14;
	}

	public void setOutputTermD15(int outputTermD15) {
		this.outputTermD15 = outputTermD15;
	}

	public void setOutputTermD16(int outputTermD16) {
		this.outputTermD16 = outputTermD16;
	}

	public void setOutputTermD17(int outputTermD17) {
		this.outputTermD17 = outputTermD17;
	}

	public void setOutputTermD18(int outputTermD18) {
		this.outputTermD18 = outputTermD18;
	}

	public void setOutputTermD19(int outputTermD19) {
		this.outputTermD19 = outputTermD19;
	}

	public void setOutputTermD20(int outputTermD20) {
		this.outputTermD20 = outputTermD20;
	}

	/**
	 * Float setters accept any value, including negatives and NaN, and store it unchanged.
	 */
	public void setDesiredFreq1(float desiredFreq1) {
		this.desiredFreq1 = desiredFreq1;
	}

	public void setDesiredFreqWidth1(float desiredFreqWidth1) {
		this.desiredFreqWidth1 = desiredFreqWidth1;
	}

	public void setDesiredFreq2(float desiredFreq2) {
		this.desiredFreq2 = desiredFreq2;
	}

	public void setDesiredFreqWidth2(float desiredFreqWidth2) {
		this.desiredFreqWidth2 = desiredFreqWidth2;
	}

	public void setPidDevLevel(float pidDevLevel) {
		this.pidDevLevel = pidDevLevel;
	}

	public void setPidDevTime(float pidDevTime) {
		this.pidDevTime = pidDevTime;
	}

	/**
	 * Takes an int, so a caller holding a fractional factor must round it before calling.
	 */
	public void setFOScalingFactor(int fOScalingFactor) {
		this.fOScalingFactor = fOScalingFactor;
	}

	public void setSpeedSelect(float speedSelect) {
		this.speedSelect = speedSelect;
	}

	public void setCounterDebounceFilter(float counterDebounceFilter) {
		this.counterDebounceFilter = counterDebounceFilter;
	}

	public void setInputDebounceTime(float inputDebounceTime) {
		this.inputDebounceTime = inputDebounceTime;
	}

	public void setMultFuncInputPolarity(int multFuncInputPolarity) {
		this.multFuncInputPolarity = multFuncInputPolarity;
	}

	public void setMultFuncOutputPolarity(int multFuncOutputPolarity) {
		this.multFuncOutputPolarity = multFuncOutputPolarity;
	}

	public void setFinalcounterValue(int finalcounterValue) {
		this.finalcounterValue = finalcounterValue;
	}

	public void setMidpointCounterValue(int midpointCounterValue) {
		this.midpointCounterValue = midpointCounterValue;
	}

	public void setBrakeDelayTime(float brakeDelayTime) {
		this.brakeDelayTime = brakeDelayTime;
	}

	public void setOutputCurIndThresh(int outputCurIndThresh) {
		this.outputCurIndThresh = outputCurIndThresh;
	}

	public void setFreqLimitForOutput(float freqLimitForOutput) {
		this.freqLimitForOutput = freqLimitForOutput;
	}

	public void setEFStopAction(int eFStopAction) {
		this.eFStopAction = eFStopAction;
	}

	/**
	 * Overwrites the literal default of 6 with any int.
	 */
	public void setHOASwitchAction(int hOASwitchAction) {
		this.hOASwitchAction = hOASwitchAction;
	}

	/**
	 * Overwrites the literal default of 4 with any int.
	 */
	public void setLOCREMMode(int lOCREMMode) {
		this.lOCREMMode = lOCREMMode;
	}

	public void setCounterDebounce(float counterDebounce) {
		// The value is not stored; counterDebounce keeps its default.
	}

	/**
	 * Returns a fixed label naming the parameter group, so two instances with different settings
	 * print identically. Compare contents through the getters instead.
	 */
	@Override
	public String toString() {
		return "GS4 - Digital Group Model (P3.xx)";
	}
}
