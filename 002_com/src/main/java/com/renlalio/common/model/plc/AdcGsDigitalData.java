package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

public class AdcGsDigitalData implements Copyable {

	/**
	 * These code values are public static but not final, so any code can reassign them. The
	 * constructors read them when they run, so a change affects only objects built afterward.
	 */
	public static int srcCodeNone = 0;
	public static int srcCodePanel = 1;
	public static int srcCodeNetwork = 2;
	public static int srcCodeSerial = 3;
	public static int srcCodeKeypad = 4;

	/**
	 * The code ranges overlap. The value 0 is srcCodeNone, inputTermOff, outputStateOff and
	 * cmdOption0 alike, so an int field alone does not show which set its value came from.
	 */
	public static int inputTermOff = 0;
	public static int inputTermOn = 1;
	public static int inputTermToggle = 2;

	public static int outputStateOff = 0;
	public static int outputStateOn = 1;
	public static int outputStateLow = 2;
	public static int outputStateHigh = 3;
	public static int outputStatePulse = 4;
	public static int outputStateBlink = 5;
	public static int outputStateHold = 6;
	public static int outputStateRamp = 7;
	public static int outputStateDelay = 8;
	public static int outputStateTimed = 9;
	public static int outputStateLatched = 10;
	public static int outputStateInverted = 11;
	public static int outputStateMomentary = 12;
	public static int outputStateAlarm = 13;
	public static int outputStateFault = 14;
	public static int outputStateReset = 15;
	public static int outputStateStart = 16;
	public static int outputStateStop = 17;
	public static int outputStateRun = 18;
	public static int outputStateIdle = 19;

	/**
	 * This code, 20, sits just above the run of 0 to 19.
	 */
	public static int outputStateExtended = 20;

	/**
	 * 99 lies outside every other code range in this class.
	 */
	public static int noOpCode = 99;

	/**
	 * Within this class these options serve only as defaults for the R1 and DO outputs.
	 */
	public static int cmdOption0 = 0;
	public static int cmdOption1 = 1;
	public static int cmdOption2 = 2;
	public static int cmdOption3 = 3;
	public static int cmdOption4 = 4;
	public static int cmdOption5 = 5;
	public static int cmdOption6 = 6;
	public static int cmdOption7 = 7;
	public static int cmdOption8 = 8;
	public static int cmdOption9 = 9;
	public static int cmdOption10 = 10;
	public static int cmdOption11 = 11;
	public static int cmdOption12 = 12;
	public static int cmdOption13 = 13;
	public static int cmdOption14 = 14;
	public static int cmdOption15 = 15;
	public static int cmdOption16 = 16;

	/**
	 * Copies srcCodeNone once at class load, giving 0. Reassigning srcCodeNone later does not
	 * change it. The constructor sets srcOfOpCmd from srcCodeKeypad (4), not from this field.
	 */
	public static int defaultSrcCode = srcCodeNone;
	
	/**
	 * No field here is limited to the constants above. Each setter stores whatever int or float it
	 * receives.
	 */
	private int srcOfOpCmd;
	private int srcOfOpCmd2;
	private int inputTerm;
	private int inputTermDI3;
	private int inputTermDI4;
	private int inputTermDI5;
	private int inputTermDI6;
	private int inputTermDI7;
	private int inputTermDI8;
	private int inputTermDI9;
	private int inputTermDI10;
	private int inputTermDI11;
	
	private int outputTermR1;
	private int outputTermDO1;
	private int outputTermDO2;
	private int outputTermDO3;
	
	private float desiredFreq1;
	private float desiredAmps1;
	private float pidDevLevel;
	private float pidDevTime;
	
	private float desiredFreq2;
	private int freqOutputMultiplier;
	
	/**
	 * Every value field has one RTag and one WTag field, listed in the same order. A new value
	 * needs both tags with their getters and setters, plus a toString entry if it should be
	 * printed.
	 */
	private String srcOfOpCmdRTag;
	private String srcOfOpCmd2RTag;
	private String inputTermRTag;
	private String inputTermDI3RTag;
	private String inputTermDI4RTag;
	private String inputTermDI5RTag;
	private String inputTermDI6RTag;
	private String inputTermDI7RTag;
	private String inputTermDI8RTag;
	private String inputTermDI9RTag;
	private String inputTermDI10RTag;
	private String inputTermDI11RTag;
	
	private String outputTermR1RTag;
	private String outputTermDO1RTag;
	private String outputTermDO2RTag;
	private String outputTermDO3RTag;
	
	private String desiredFreq1RTag;
	private String desiredAmps1RTag;
	private String pidDevLevelRTag;
	private String pidDevTimeRTag;
	
	private String desiredFreq2RTag;
	private String freqOutputMultiplierRTag;
	
	private String srcOfOpCmdWTag;
	private String srcOfOpCmd2WTag;
	private String inputTermWTag;
	private String inputTermDI3WTag;
	private String inputTermDI4WTag;
	private String inputTermDI5WTag;
	private String inputTermDI6WTag;
	private String inputTermDI7WTag;
	private String inputTermDI8WTag;
	private String inputTermDI9WTag;
	private String inputTermDI10WTag;
	private String inputTermDI11WTag;
	
	private String outputTermR1WTag;
	private String outputTermDO1WTag;
	private String outputTermDO2WTag;
	private String outputTermDO3WTag;
	
	private String desiredFreq1WTag;
	private String desiredAmps1WTag;
	private String pidDevLevelWTag;
	private String pidDevTimeWTag;
	
	private String desiredFreq2WTag;
	private String freqOutputMultiplierWTag;

	/**
	 * Base defaults in code numbers: srcOfOpCmd 4, srcOfOpCmd2 1 and inputTerm 0. DI3 to DI11 take
	 * the outputState codes 0, 3, 4, 5, 6, 9, 2, 12 and 10. R1 is 0, DO1 0, DO2 1 and DO3 3.
	 * pidDevLevel is 10.0, pidDevTime 5.0 and freqOutputMultiplier 1, with the other floats at
	 * 0.0. Every tag is null. When JAXB creates an instance it goes through this constructor, so
	 * the deviceId outputs are not applied then.
	 */
	public AdcGsDigitalData() {
		this.srcOfOpCmd = srcCodeKeypad;
		this.srcOfOpCmd2 = srcCodePanel;
		this.inputTerm = inputTermOff;
		this.inputTermDI3 = outputStateOff;
		this.inputTermDI4 = outputStateHigh;
		this.inputTermDI5 = outputStatePulse;
		this.inputTermDI6 = outputStateBlink;
		this.inputTermDI7 = outputStateHold;
		this.inputTermDI8 = outputStateTimed;
		this.inputTermDI9 = outputStateLow;
		this.inputTermDI10 = outputStateMomentary;
		this.inputTermDI11 = outputStateLatched;
		
		this.outputTermR1 = cmdOption0;
		this.outputTermDO1 = cmdOption0;
		this.outputTermDO2 = cmdOption1;
		this.outputTermDO3 = cmdOption3;
		
		this.desiredFreq1 = 0.0f;
		this.desiredAmps1 = 0.0f;
		this.pidDevLevel = 10.0f;
		this.pidDevTime = 5.0f;
		
		this.desiredFreq2 = 0.0f;
		this.freqOutputMultiplier = 1;
	
		this.srcOfOpCmdRTag = null;
		this.srcOfOpCmd2RTag = null;
		this.inputTermRTag = null;
		this.inputTermDI3RTag = null;
		this.inputTermDI4RTag = null;
		this.inputTermDI5RTag = null;
		this.inputTermDI6RTag = null;
		this.inputTermDI7RTag = null;
		this.inputTermDI8RTag = null;
		this.inputTermDI9RTag = null;
		this.inputTermDI10RTag = null;
		this.inputTermDI11RTag = null;
		
		this.outputTermR1RTag = null;
		this.outputTermDO1RTag = null;
		this.outputTermDO2RTag = null;
		this.outputTermDO3RTag = null;
		
		this.desiredFreq1RTag = null;
		this.desiredAmps1RTag = null;
		this.pidDevLevelRTag = null;
		this.pidDevTimeRTag = null;
		
		this.desiredFreq2RTag = null;
		this.freqOutputMultiplierRTag = null;
		
		this.srcOfOpCmdWTag = null;
		this.srcOfOpCmd2WTag = null;
		this.inputTermWTag = null;
		this.inputTermDI3WTag = null;
		this.inputTermDI4WTag = null;
		this.inputTermDI5WTag = null;
		this.inputTermDI6WTag = null;
		this.inputTermDI7WTag = null;
		this.inputTermDI8WTag = null;
		this.inputTermDI9WTag = null;
		this.inputTermDI10WTag = null;
		this.inputTermDI11WTag = null;
		
		this.outputTermR1WTag = null;
		this.outputTermDO1WTag = null;
		this.outputTermDO2WTag = null;
		this.outputTermDO3WTag = null;
		
		this.desiredFreq1WTag = null;
		this.desiredAmps1WTag = null;
		this.pidDevLevelWTag = null;
		this.pidDevTimeWTag = null;
		
		this.desiredFreq2WTag = null;
		this.freqOutputMultiplierWTag = null;
	}
	
	/**
	 * Runs the no-argument constructor first so that every field has its base value, then
	 * overwrites only the DO outputs. Doing the overrides before the base assignments would let
	 * the base defaults undo them.
	 */
	public AdcGsDigitalData(int deviceId) {
		this();
		
		// The digital output defaults depend on the given variant
		if (deviceId == 1) {
			this.outputTermDO1 = cmdOption0;
		} else if (deviceId == 2) {
			this.outputTermDO1 = cmdOption0;
			this.outputTermDO2 = cmdOption1;
		} else if (deviceId == 3) {
			this.outputTermDO1 = cmdOption1;
			this.outputTermDO2 = cmdOption2;
			this.outputTermDO3 = cmdOption3;
		}
	}

	/**
	 * @return the srcOfOpCmd
	 */
	@XmlElement
	public int getSrcOfOpCmd() {
		return srcOfOpCmd;
	}

	/**
	 * @return the srcOfOpCmd2
	 */
	@XmlElement
	public int getSrcOfOpCmd2() {
		return srcOfOpCmd2;
	}

	/**
	 * @return the inputTerm
	 */
	@XmlElement
	public int getInputTerm() {
		return inputTerm;
	}

	/**
	 * @return the inputTermDI3
	 */
	@XmlElement
	public int getInputTermDI3() {
		return inputTermDI3;
	}

	/**
	 * @return the inputTermDI4
	 */
	@XmlElement
	public int getInputTermDI4() {
		return inputTermDI4;
	}

	/**
	 * @return the inputTermDI5
	 */
	@XmlElement
	public int getInputTermDI5() {
		return inputTermDI5;
	}

	/**
	 * @return the inputTermDI6
	 */
	@XmlElement
	public int getInputTermDI6() {
		return inputTermDI6;
	}

	/**
	 * @return the inputTermDI7
	 */
	@XmlElement
	public int getInputTermDI7() {
		return inputTermDI7;
	}

	/**
	 * @return the inputTermDI8
	 */
	@XmlElement
	public int getInputTermDI8() {
		return inputTermDI8;
	}

	/**
	 * @return the inputTermDI9
	 */
	@XmlElement
	public int getInputTermDI9() {
		return inputTermDI9;
	}

	/**
	 * @return the inputTermDI10
	 */
	@XmlElement
	public int getInputTermDI10() {
		return inputTermDI10;
	}

	/**
	 * @return the inputTermDI11
	 */
	public int getInputTermDI11() {
		return inputTermDI11;
	}

	/**
	 * @return the outputTermR1
	 */
	@XmlElement
	public int getOutputTermR1() {
		return outputTermR1;
	}

	/**
	 * @return the outputTermDO1
	 */
	@XmlElement
	public int getOutputTermDO1() {
		return outputTermDO1;
	}

	/**
	 * @return the outputTermDO2
	 */
	@XmlElement
	public int getOutputTermDO2() {
		return outputTermDO2;
	}

	/**
	 * @return the outputTermDO3
	 */
	@XmlElement
	public int getOutputTermDO3() {
		return outputTermDO3;
	}

	/**
	 * @return the desiredFreq1
	 */
	@XmlElement
	public float getDesiredFreq1() {
		return desiredFreq1;
	}

	/**
	 * @return the desiredAmps1
	 */
	@XmlElement
	public float getDesiredAmps1() {
		return desiredAmps1;
	}

	/**
	 * @return the pidDevLevel
	 */
	@XmlElement
	public float getPidDevLevel() {
		return pidDevLevel;
	}

	/**
	 * @return the pidDevTime
	 */
	@XmlElement
	public float getPidDevTime() {
		return pidDevTime;
	}

	/**
	 * @return the desiredFreq2
	 */
	@XmlElement
	public float getDesiredFreq2() {
		return desiredFreq2;
	}

	/**
	 * @return the freqOutputMultiplier
	 */
	@XmlElement
	public int getFreqOutputMultiplier() {
		return freqOutputMultiplier;
	}

	/**
	 * @return the srcOfOpCmdRTag
	 */
	@XmlElement
	public String getSrcOfOpCmdRTag() {
		return srcOfOpCmdRTag;
	}

	/**
	 * @return the srcOfOpCmd2RTag
	 */
	@XmlElement
	public String getSrcOfOpCmd2RTag() {
		return srcOfOpCmd2RTag;
	}

	/**
	 * @return the inputTermRTag
	 */
	@XmlElement
	public String getInputTermRTag() {
		return inputTermRTag;
	}

	/**
	 * @return the inputTermDI3RTag
	 */
	@XmlElement
	public String getInputTermDI3RTag() {
		return inputTermDI3RTag;
	}

	/**
	 * @return the inputTermDI4RTag
	 */
	@XmlElement
	public String getInputTermDI4RTag() {
		return inputTermDI4RTag;
	}

	/**
	 * @return the inputTermDI5RTag
	 */
	@XmlElement
	public String getInputTermDI5RTag() {
		return inputTermDI5RTag;
	}

	/**
	 * @return the inputTermDI6RTag
	 */
	@XmlElement
	public String getInputTermDI6RTag() {
		return inputTermDI6RTag;
	}

	/**
	 * @return the inputTermDI7RTag
	 */
	@XmlElement
	public String getInputTermDI7RTag() {
		return inputTermDI7RTag;
	}

	/**
	 * @return the inputTermDI8RTag
	 */
	@XmlElement
	public String getInputTermDI8RTag() {
		return inputTermDI8RTag;
	}

	/**
	 * @return the inputTermDI9RTag
	 */
	@XmlElement
	public String getInputTermDI9RTag() {
		return inputTermDI9RTag;
	}

	/**
	 * @return the inputTermDI10RTag
	 */
	@XmlElement
	public String getInputTermDI10RTag() {
		return inputTermDI10RTag;
	}

	/**
	 * @return the inputTermDI11RTag
	 */
	@XmlElement
	public String getInputTermDI11RTag() {
		return inputTermDI11RTag;
	}

	/**
	 * @return the outputTermR1RTag
	 */
	@XmlElement
	public String getOutputTermR1RTag() {
		return outputTermR1RTag;
	}

	/**
	 * @return the outputTermDO1RTag
	 */
	@XmlElement
	public String getOutputTermDO1RTag() {
		return outputTermDO1RTag;
	}

	/**
	 * @return the outputTermDO2RTag
	 */
	@XmlElement
	public String getOutputTermDO2RTag() {
		return outputTermDO2RTag;
	}

	/**
	 * @return the outputTermDO3RTag
	 */
	@XmlElement
	public String getOutputTermDO3RTag() {
		return outputTermDO3RTag;
	}

	/**
	 * @return the desiredFreq1RTag
	 */
	@XmlElement
	public String getDesiredFreq1RTag() {
		return desiredFreq1RTag;
	}

	/**
	 * @return the desiredAmps1RTag
	 */
	@XmlElement
	public String getDesiredAmps1RTag() {
		return desiredAmps1RTag;
	}

	/**
	 * @return the pidDevLevelRTag
	 */
	@XmlElement
	public String getPidDevLevelRTag() {
		return pidDevLevelRTag;
	}

	/**
	 * @return the pidDevTimeRTag
	 */
	@XmlElement
	public String getPidDevTimeRTag() {
		return pidDevTimeRTag;
	}

	/**
	 * @return the desiredFreq2RTag
	 */
	@XmlElement
	public String getDesiredFreq2RTag() {
		return desiredFreq2RTag;
	}

	/**
	 * @return the freqOutputMultiplierRTag
	 */
	@XmlElement
	public String getFreqOutputMultiplierRTag() {
		return freqOutputMultiplierRTag;
	}

	/**
	 * @return the srcOfOpCmdWTag
	 */
	@XmlElement
	public String getSrcOfOpCmdWTag() {
		return srcOfOpCmdWTag;
	}

	/**
	 * @return the srcOfOpCmd2WTag
	 */
	@XmlElement
	public String getSrcOfOpCmd2WTag() {
		return srcOfOpCmd2WTag;
	}

	/**
	 * @return the inputTermWTag
	 */
	@XmlElement
	public String getInputTermWTag() {
		return inputTermWTag;
	}

	/**
	 * @return the inputTermDI3WTag
	 */
	@XmlElement
	public String getInputTermDI3WTag() {
		return inputTermDI3WTag;
	}

	/**
	 * @return the inputTermDI4WTag
	 */
	@XmlElement
	public String getInputTermDI4WTag() {
		return inputTermDI4WTag;
	}

	/**
	 * @return the inputTermDI5WTag
	 */
	@XmlElement
	public String getInputTermDI5WTag() {
		return inputTermDI5WTag;
	}

	/**
	 * @return the inputTermDI6WTag
	 */
	@XmlElement
	public String getInputTermDI6WTag() {
		return inputTermDI6WTag;
	}

	/**
	 * @return the inputTermDI7WTag
	 */
	@XmlElement
	public String getInputTermDI7WTag() {
		return inputTermDI7WTag;
	}

	/**
	 * @return the inputTermDI8WTag
	 */
	@XmlElement
	public String getInputTermDI8WTag() {
		return inputTermDI8WTag;
	}

	/**
	 * @return the inputTermDI9WTag
	 */
	@XmlElement
	public String getInputTermDI9WTag() {
		return inputTermDI9WTag;
	}

	/**
	 * @return the inputTermDI10WTag
	 */
	@XmlElement
	public String getInputTermDI10WTag() {
		return inputTermDI10WTag;
	}

	/**
	 * @return the inputTermDI11WTag
	 */
	@XmlElement
	public String getInputTermDI11WTag() {
		return inputTermDI11WTag;
	}

	/**
	 * @return the outputTermR1WTag
	 */
	@XmlElement
	public String getOutputTermR1WTag() {
		return outputTermR1WTag;
	}

	/**
	 * @return the outputTermDO1WTag
	 */
	@XmlElement
	public String getOutputTermDO1WTag() {
		return outputTermDO1WTag;
	}

	/**
	 * @return the outputTermDO2WTag
	 */
	@XmlElement
	public String getOutputTermDO2WTag() {
		return outputTermDO2WTag;
	}

	/**
	 * @return the outputTermDO3WTag
	 */
	@XmlElement
	public String getOutputTermDO3WTag() {
		return outputTermDO3WTag;
	}

	/**
	 * @return the desiredFreq1WTag
	 */
	@XmlElement
	public String getDesiredFreq1WTag() {
		return desiredFreq1WTag;
	}

	/**
	 * @return the desiredAmps1WTag
	 */
	@XmlElement
	public String getDesiredAmps1WTag() {
		return desiredAmps1WTag;
	}

	/**
	 * @return the pidDevLevelWTag
	 */
	@XmlElement
	public String getPidDevLevelWTag() {
		return pidDevLevelWTag;
	}

	/**
	 * @return the pidDevTimeWTag
	 */
	@XmlElement
	public String getPidDevTimeWTag() {
		return pidDevTimeWTag;
	}

	/**
	 * @return the desiredFreq2WTag
	 */
	@XmlElement
	public String getDesiredFreq2WTag() {
		return desiredFreq2WTag;
	}

	/**
	 * @return the freqOutputMultiplierWTag
	 */
	@XmlElement
	public String getFreqOutputMultiplierWTag() {
		return freqOutputMultiplierWTag;
	}

	/**
	 * @param srcOfOpCmd the srcOfOpCmd to set
	 */
	public void setSrcOfOpCmd(int srcOfOpCmd) {
		// Stored as given with no range check, as in every setter in this class. A value outside
		// the code constants is kept and printed unchanged.
		this.srcOfOpCmd = srcOfOpCmd;
	}

	/**
	 * @param srcOfOpCmd2 the srcOfOpCmd2 to set
	 */
	public void setSrcOfOpCmd2(int srcOfOpCmd2) {
		this.srcOfOpCmd2 = srcOfOpCmd2;
	}

	/**
	 * @param inputTerm the inputTerm to set
	 */
	public void setInputTerm(int inputTerm) {
		this.inputTerm = inputTerm;
	}

	/**
	 * @param inputTermDI3 the inputTermDI3 to set
	 */
	public void setInputTermDI3(int inputTermDI3) {
		this.inputTermDI3 = inputTermDI3;
	}

	/**
	 * @param inputTermDI4 the inputTermDI4 to set
	 */
	public void setInputTermDI4(int inputTermDI4) {
		this.inputTermDI4 = inputTermDI4;
	}

	/**
	 * @param inputTermDI5 the inputTermDI5 to set
	 */
	public void setInputTermDI5(int inputTermDI5) {
		this.inputTermDI5 = inputTermDI5;
	}

	/**
	 * @param inputTermDI6 the inputTermDI6 to set
	 */
	public void setInputTermDI6(int inputTermDI6) {
		this.inputTermDI6 = inputTermDI6;
	}

	/**
	 * @param inputTermDI7 the inputTermDI7 to set
	 */
	public void setInputTermDI7(int inputTermDI7) {
		this.inputTermDI7 = inputTermDI7;
	}

	/**
	 * @param inputTermDI8 the inputTermDI8 to set
	 */
	public void setInputTermDI8(int inputTermDI8) {
		this.inputTermDI8 = inputTermDI8;
	}

	/**
	 * @param inputTermDI9 the inputTermDI9 to set
	 */
	public void setInputTermDI9(int inputTermDI9) {
		this.inputTermDI9 = inputTermDI9;
	}

	/**
	 * @param inputTermDI10 the inputTermDI10 to set
	 */
	public void setInputTermDI10(int inputTermDI10) {
		this.inputTermDI10 = inputTermDI10;
	}

	/**
	 * @param inputTermDI11 the inputTermDI11 to set
	 */
	public void setInputTermDI11(int inputTermDI11) {
		this.inputTermDI11 = inputTermDI11;
	}

	/**
	 * @param outputTermR1 the outputTermR1 to set
	 */
	public void setOutputTermR1(int outputTermR1) {
		this.outputTermR1 = outputTermR1;
	}

	/**
	 * @param outputTermDO1 the outputTermDO1 to set
	 */
	public void setOutputTermDO1(int outputTermDO1) {
		this.outputTermDO1 = outputTermDO1;
	}

	/**
	 * @param outputTermDO2 the outputTermDO2 to set
	 */
	public void setOutputTermDO2(int outputTermDO2) {
		this.outputTermDO2 = outputTermDO2;
	}

	/**
	 * @param outputTermDO3 the outputTermDO3 to set
	 */
	public void setOutputTermDO3(int outputTermDO3) {
		this.outputTermDO3 = outputTermDO3;
	}

	/**
	 * @param desiredFreq1 the desiredFreq1 to set
	 */
	public void setDesiredFreq1(float desiredFreq1) {
		this.desiredFreq1 = desiredFreq1;
	}

	/**
	 * @param desiredAmps1 the desiredAmps1 to set
	 */
	public void setDesiredAmps1(float desiredAmps1) {
		this.desiredAmps1 = desiredAmps1;
	}

	/**
	 * @param pidDevLevel the pidDevLevel to set
	 */
	public void setPidDevLevel(float pidDevLevel) {
		this.pidDevLevel = pidDevLevel;
	}

	/**
	 * @param pidDevTime the pidDevTime to set
	 */
	public void setPidDevTime(float pidDevTime) {
		this.pidDevTime = pidDevTime;
	}

	/**
	 * @param desiredFreq2 the desiredFreq2 to set
	 */
	public void setDesiredFreq2(float desiredFreq2) {
		this.desiredFreq2 = desiredFreq2;
	}

	/**
	 * @param freqOutputMultiplier the freqOutputMultiplier to set
	 */
	public void setFreqOutputMultiplier(int freqOutputMultiplier) {
		// Zero or negative multipliers are stored as given.
		this.freqOutputMultiplier = freqOutputMultiplier;
	}

	/**
	 * @param srcOfOpCmdRTag the srcOfOpCmdRTag to set
	 */
	public void setSrcOfOpCmdRTag(String srcOfOpCmdRTag) {
		this.srcOfOpCmdRTag = srcOfOpCmdRTag;
	}

	/**
	 * @param srcOfOpCmd2RTag the srcOfOpCmd2RTag to set
	 */
	public void setSrcOfOpCmd2RTag(String srcOfOpCmd2RTag) {
		this.srcOfOpCmd2RTag = srcOfOpCmd2RTag;
	}

	/**
	 * @param inputTermRTag the inputTermRTag to set
	 */
	public void setInputTermRTag(String inputTermRTag) {
		this.inputTermRTag = inputTermRTag;
	}

	/**
	 * @param inputTermDI3RTag the inputTermDI3RTag to set
	 */
	public void setInputTermDI3RTag(String inputTermDI3RTag) {
		this.inputTermDI3RTag = inputTermDI3RTag;
	}

	/**
	 * @param inputTermDI4RTag the inputTermDI4RTag to set
	 */
	public void setInputTermDI4RTag(String inputTermDI4RTag) {
		this.inputTermDI4RTag = inputTermDI4RTag;
	}

	/**
	 * @param inputTermDI5RTag the inputTermDI5RTag to set
	 */
	public void setInputTermDI5RTag(String inputTermDI5RTag) {
		this.inputTermDI5RTag = inputTermDI5RTag;
	}

	/**
	 * @param inputTermDI6RTag the inputTermDI6RTag to set
	 */
	public void setInputTermDI6RTag(String inputTermDI6RTag) {
		this.inputTermDI6RTag = inputTermDI6RTag;
	}

	/**
	 * @param inputTermDI7RTag the inputTermDI7RTag to set
	 */
	public void setInputTermDI7RTag(String inputTermDI7RTag) {
		this.inputTermDI7RTag = inputTermDI7RTag;
	}

	/**
	 * @param inputTermDI8RTag the inputTermDI8RTag to set
	 */
	public void setInputTermDI8RTag(String inputTermDI8RTag) {
		this.inputTermDI8RTag = inputTermDI8RTag;
	}

	/**
	 * @param inputTermDI9RTag the inputTermDI9RTag to set
	 */
	public void setInputTermDI9RTag(String inputTermDI9RTag) {
		this.inputTermDI9RTag = inputTermDI9RTag;
	}

	/**
	 * @param inputTermDI10RTag the inputTermDI10RTag to set
	 */
	public void setInputTermDI10RTag(String inputTermDI10RTag) {
		this.inputTermDI10RTag = inputTermDI10RTag;
	}

	/**
	 * @param inputTermDI11RTag the inputTermDI11RTag to set
	 */
	public void setInputTermDI11RTag(String inputTermDI11RTag) {
		this.inputTermDI11RTag = inputTermDI11RTag;
	}

	/**
	 * @param outputTermR1RTag the outputTermR1RTag to set
	 */
	public void setOutputTermR1RTag(String outputTermR1RTag) {
		this.outputTermR1RTag = outputTermR1RTag;
	}

	/**
	 * @param outputTermDO1RTag the outputTermDO1RTag to set
	 */
	public void setOutputTermDO1RTag(String outputTermDO1RTag) {
		this.outputTermDO1RTag = outputTermDO1RTag;
	}

	/**
	 * @param outputTermDO2RTag the outputTermDO2RTag to set
	 */
	public void setOutputTermDO2RTag(String outputTermDO2RTag) {
		this.outputTermDO2RTag = outputTermDO2RTag;
	}

	/**
	 * @param outputTermDO3RTag the outputTermDO3RTag to set
	 */
	public void setOutputTermDO3RTag(String outputTermDO3RTag) {
		this.outputTermDO3RTag = outputTermDO3RTag;
	}

	/**
	 * @param desiredFreq1RTag the desiredFreq1RTag to set
	 */
	public void setDesiredFreq1RTag(String desiredFreq1RTag) {
		this.desiredFreq1RTag = desiredFreq1RTag;
	}

	/**
	 * @param desiredAmps1RTag the desiredAmps1RTag to set
	 */
	public void setDesiredAmps1RTag(String desiredAmps1RTag) {
		this.desiredAmps1RTag = desiredAmps1RTag;
	}

	/**
	 * @param pidDevLevelRTag the pidDevLevelRTag to set
	 */
	public void setPidDevLevelRTag(String pidDevLevelRTag) {
		this.pidDevLevelRTag = pidDevLevelRTag;
	}

	/**
	 * @param pidDevTimeRTag the pidDevTimeRTag to set
	 */
	public void setPidDevTimeRTag(String pidDevTimeRTag) {
		this.pidDevTimeRTag = pidDevTimeRTag;
	}

	/**
	 * @param desiredFreq2RTag the desiredFreq2RTag to set
	 */
	public void setDesiredFreq2RTag(String desiredFreq2RTag) {
		this.desiredFreq2RTag = desiredFreq2RTag;
	}

	/**
	 * @param freqOutputMultiplierRTag the freqOutputMultiplierRTag to set
	 */
	public void setFreqOutputMultiplierRTag(String freqOutputMultiplierRTag) {
		this.freqOutputMultiplierRTag = freqOutputMultiplierRTag;
	}

	/**
	 * @param srcOfOpCmdWTag the srcOfOpCmdWTag to set
	 */
	public void setSrcOfOpCmdWTag(String srcOfOpCmdWTag) {
		this.srcOfOpCmdWTag = srcOfOpCmdWTag;
	}

	/**
	 * @param srcOfOpCmd2WTag the srcOfOpCmd2WTag to set
	 */
	public void setSrcOfOpCmd2WTag(String srcOfOpCmd2WTag) {
		this.srcOfOpCmd2WTag = srcOfOpCmd2WTag;
	}

	/**
	 * @param inputTermWTag the inputTermWTag to set
	 */
	public void setInputTermWTag(String inputTermWTag) {
		this.inputTermWTag = inputTermWTag;
	}

	/**
	 * @param inputTermDI3WTag the inputTermDI3WTag to set
	 */
	public void setInputTermDI3WTag(String inputTermDI3WTag) {
		this.inputTermDI3WTag = inputTermDI3WTag;
	}

	/**
	 * @param inputTermDI4WTag the inputTermDI4WTag to set
	 */
	public void setInputTermDI4WTag(String inputTermDI4WTag) {
		this.inputTermDI4WTag = inputTermDI4WTag;
	}

	/**
	 * @param inputTermDI5WTag the inputTermDI5WTag to set
	 */
	public void setInputTermDI5WTag(String inputTermDI5WTag) {
		this.inputTermDI5WTag = inputTermDI5WTag;
	}

	/**
	 * @param inputTermDI6WTag the inputTermDI6WTag to set
	 */
	public void setInputTermDI6WTag(String inputTermDI6WTag) {
		this.inputTermDI6WTag = inputTermDI6WTag;
	}

	/**
	 * @param inputTermDI7WTag the inputTermDI7WTag to set
	 */
	public void setInputTermDI7WTag(String inputTermDI7WTag) {
		this.inputTermDI7WTag = inputTermDI7WTag;
	}

	/**
	 * @param inputTermDI8WTag the inputTermDI8WTag to set
	 */
	public void setInputTermDI8WTag(String inputTermDI8WTag) {
		this.inputTermDI8WTag = inputTermDI8WTag;
	}

	/**
	 * @param inputTermDI9WTag the inputTermDI9WTag to set
	 */
	public void setInputTermDI9WTag(String inputTermDI9WTag) {
		this.inputTermDI9WTag = inputTermDI9WTag;
	}

	/**
	 * @param inputTermDI10WTag the inputTermDI10WTag to set
	 */
	public void setInputTermDI10WTag(String inputTermDI10WTag) {
		this.inputTermDI10WTag = inputTermDI10WTag;
	}

	/**
	 * @param inputTermDI11WTag the inputTermDI11WTag to set
	 */
	public void setInputTermDI11WTag(String inputTermDI11WTag) {
		this.inputTermDI11WTag = inputTermDI11WTag;
	}

	/**
	 * @param outputTermR1WTag the outputTermR1WTag to set
	 */
	public void setOutputTermR1WTag(String outputTermR1WTag) {
		this.outputTermR1WTag = outputTermR1WTag;
	}

	/**
	 * @param outputTermDO1WTag the outputTermDO1WTag to set
	 */
	public void setOutputTermDO1WTag(String outputTermDO1WTag) {
		this.outputTermDO1WTag = outputTermDO1WTag;
	}

	/**
	 * @param outputTermDO2WTag the outputTermDO2WTag to set
	 */
	public void setOutputTermDO2WTag(String outputTermDO2WTag) {
		this.outputTermDO2WTag = outputTermDO2WTag;
	}

	/**
	 * @param outputTermDO3WTag the outputTermDO3WTag to set
	 */
	public void setOutputTermDO3WTag(String outputTermDO3WTag) {
		this.outputTermDO3WTag = outputTermDO3WTag;
	}

	/**
	 * @param desiredFreq1WTag the desiredFreq1WTag to set
	 */
	public void setDesiredFreq1WTag(String desiredFreq1WTag) {
		this.desiredFreq1WTag = desiredFreq1WTag;
	}

	/**
	 * @param desiredAmps1WTag the desiredAmps1WTag to set
	 */
	public void setDesiredAmps1WTag(String desiredAmps1WTag) {
		this.desiredAmps1WTag = desiredAmps1WTag;
	}

	/**
	 * @param pidDevLevelWTag the pidDevLevelWTag to set
	 */
	public void setPidDevLevelWTag(String pidDevLevelWTag) {
		this.pidDevLevelWTag = pidDevLevelWTag;
	}

	/**
	 * @param pidDevTimeWTag the pidDevTimeWTag to set
	 */
	public void setPidDevTimeWTag(String pidDevTimeWTag) {
		this.pidDevTimeWTag = pidDevTimeWTag;
	}

	/**
	 * @param desiredFreq2WTag the desiredFreq2WTag to set
	 */
	public void setDesiredFreq2WTag(String desiredFreq2WTag) {
		this.desiredFreq2WTag = desiredFreq2WTag;
	}

	/**
	 * @param freqOutputMultiplierWTag the freqOutputMultiplierWTag to set
	 */
	public void setFreqOutputMultiplierWTag(String freqOutputMultiplierWTag) {
		this.freqOutputMultiplierWTag = freqOutputMultiplierWTag;
	}

	/**
	 * Prints every value field in declaration order and never the tags. A new object starts
	 * "srcOfOpCmd=4, srcOfOpCmd2=1, inputTerm=0", and floats print in Float's form, such as
	 * "10.0".
	 */
	@Override
	public String toString() {
        StringBuffer sb = new StringBuffer();
        
        sb.append("srcOfOpCmd=");
        sb.append(this.getSrcOfOpCmd());
        sb.append(", srcOfOpCmd2=");
        sb.append(this.getSrcOfOpCmd2());
        sb.append(", inputTerm=");
        sb.append(this.getInputTerm());
        sb.append(", inputTermDI3=");
        sb.append(this.getInputTermDI3());
        sb.append(", inputTermDI4=");
        sb.append(this.getInputTermDI4());
        sb.append(", inputTermDI5=");
        sb.append(this.getInputTermDI5());
        sb.append(", inputTermDI6=");
        sb.append(this.getInputTermDI6());
        sb.append(", inputTermDI7=");
        sb.append(this.getInputTermDI7());
        sb.append(", inputTermDI8=");
        sb.append(this.getInputTermDI8());
        sb.append(", inputTermDI9=");
        sb.append(this.getInputTermDI9());
        sb.append(", inputTermDI10=");
        sb.append(this.getInputTermDI10());
        sb.append(", inputTermDI11=");
        sb.append(this.getInputTermDI11());
        
        sb.append(", outputTermR1=");
        sb.append(this.getOutputTermR1());
        sb.append(", outputTermDO1=");
        sb.append(this.getOutputTermDO1());
        sb.append(", outputTermDO2=");
        sb.append(this.getOutputTermDO2());
        sb.append(", outputTermDO3=");
        sb.append(this.getOutputTermDO3());
        
        sb.append(", desiredFreq1=");
        sb.append(this.getDesiredFreq1());
        sb.append(", desiredAmps1=");
        sb.append(this.getDesiredAmps1());
        sb.append(", pidDevLevel=");
        sb.append(this.getPidDevLevel());
        sb.append(", pidDevTime=");
        sb.append(this.getPidDevTime());
        
        sb.append(", desiredFreq2=");
        sb.append(this.getDesiredFreq2());
        sb.append(", freqOutputMultiplier=");
        sb.append(this.getFreqOutputMultiplier());
        
        return sb.toString();
	}

}
