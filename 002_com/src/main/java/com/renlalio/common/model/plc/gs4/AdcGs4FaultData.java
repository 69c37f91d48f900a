/*
 * Holds a snapshot of drive fault information as plain fields bound to XML through JAXB. It covers
 * option codes, six fault record codes, four day-and-minute pairs of operating time, and
 * electrical, thermal and status readings captured at a fault. Every field starts at 0, the
 * no-argument constructor lets JAXB instantiate the class before calling the setters, and each
 * @XmlElement getter pairs with its same-named setter. Nothing here decodes record codes or status
 * words or combines the day and minute halves, and setters store values as given.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

public class AdcGs4FaultData implements Copyable {
	
	/**
	 * These are four option ints, each 0 by default, and the class attaches no meaning to their
	 * values.
	 */
	private int faultOutputOption1 = 0; 
	private int faultOutputOption2 = 0; 
	private int faultOutputOption3 = 0; 
	private int faultOutputOption4 = 0; 
	/**
	 * The six records are separate ints rather than an array. Adding a slot therefore means a new
	 * field, getter and setter, plus a new XML element.
	 */
	private int firstFaultRecord = 0;
	private int secondFaultRecord = 0;
	private int thirdFaultRecord = 0;
	private int fourthFaultRecord = 0;
	private int fifthFaultRecord = 0;
	private int sixthFaultRecord = 0;
	/**
	 * Each time is split into a day field and a minute field that the class never combines. If the
	 * day field counts whole days, a caller wanting one total adds them itself; for example, day 2
	 * and minute 30 give 2 × 1440 + 30 = 2910 minutes.
	 */
	private int opTimeMostRecentFaultTimeDay = 0;
	private int opTimeMostRecentFaultTimeMin = 0;	//In Minutes
	private int opTime2ndMostRecentFaultTimeDay = 0;
	private int opTime2ndMostRecentFaultTimeMin = 0;	//In Minutes
	private int opTime3rdMostRecentFaultTimeDay = 0;
	private int opTime3rdMostRecentFaultTimeMin = 0;	//In Minutes
	private int opTime4thMostRecentFaultTimeDay = 0;
	private int opTime4thMostRecentFaultTimeMin = 0;	//In Minutes
	/**
	 * Readings at fault are floats that start at 0. A default instance therefore cannot be told
	 * apart from a recorded fault whose readings were all zero.
	 */
	private float frequencyCommandAtFault = 0;
	private float outputFrequencyAtFault = 0;
	private float outputVoltageAtFault = 0;
	private float dCBusVoltageAtFault = 0;
	private float outputCurrentAtFault = 0;
	private float iGBTTempAtFault = 0;
	private float heatsinkTempAtFault = 0;
	/**
	 * Motor speed is an int, so the value must already be whole when passed to the setter.
	 */
	private int motorRPMAtFault = 0;
	/**
	 * Input, output and drive status are each stored as a single int. Any per-bit meaning is left
	 * to callers, and no mask or decoding is applied here.
	 */
	private int digitalInputStatusAtFault = 0;
	private int digitalOutputStatusAtFault = 0;
	private int driveStatusAtFault = 0;
	
	public AdcGs4FaultData() {
		
	}
	
	/**
	 * Element names come from the getter's property name, so renaming a getter changes the XML
	 * element it reads and writes.
	 */
	@XmlElement
	public int getFaultOutputOption1() {
		return faultOutputOption1;
	}

	@XmlElement
	public int getFaultOutputOption2() {
		return faultOutputOption2;
	}

	@XmlElement
	public int getFaultOutputOption3() {
		return faultOutputOption3;
	}

	@XmlElement
	public int getFaultOutputOption4() {
		return faultOutputOption4;
	}

	@XmlElement
	public int getFirstFaultRecord() {
		return firstFaultRecord;
	}

	@XmlElement
	public int getSecondFaultRecord() {
		return secondFaultRecord;
	}

	@XmlElement
	public int getThirdFaultRecord() {
		return thirdFaultRecord;
	}

	@XmlElement
	public int getFourthFaultRecord() {
		return fourthFaultRecord;
	}

	@XmlElement
	public int getFifthFaultRecord() {
		return fifthFaultRecord;
	}

	@XmlElement
	public int getSixthFaultRecord() {
		return sixthFaultRecord;
	}

	/**
	 * The day and minute getters produce separate elements, so both must be read to rebuild one
	 * time.
	 */
	@XmlElement
	public int getOpTimeMostRecentFaultTimeDay() {
		return opTimeMostRecentFaultTimeDay;
	}

	@XmlElement
	public int getOpTimeMostRecentFaultTimeMin() {
		return opTimeMostRecentFaultTimeMin;
	}

	@XmlElement
	public int getOpTime2ndMostRecentFaultTimeDay() {
		return opTime2ndMostRecentFaultTimeDay;
	}

	@XmlElement
	public int getOpTime2ndMostRecentFaultTimeMin() {
		return opTime2ndMostRecentFaultTimeMin;
	}

	@XmlElement
	public int getOpTime3rdMostRecentFaultTimeDay() {
		return opTime3rdMostRecentFaultTimeDay;
	}

	@XmlElement
	public int getOpTime3rdMostRecentFaultTimeMin() {
		return opTime3rdMostRecentFaultTimeMin;
	}

	@XmlElement
	public int getOpTime4thMostRecentFaultTimeDay() {
		return opTime4thMostRecentFaultTimeDay;
	}

	@XmlElement
	public int getOpTime4thMostRecentFaultTimeMin() {
		return opTime4thMostRecentFaultTimeMin;
	}

	@XmlElement
	public float getFrequencyCommandAtFault() {
		return frequencyCommandAtFault;
	}

	@XmlElement
	public float getOutputFrequencyAtFault() {
		return outputFrequencyAtFault;
	}

	@XmlElement
	public float getOutputVoltageAtFault() {
		return outputVoltageAtFault;
	}

	@XmlElement
	public float getDCBusVoltageAtFault() {
		return dCBusVoltageAtFault;
	}

	@XmlElement
	public float getOutputCurrentAtFault() {
		return outputCurrentAtFault;
	}

	@XmlElement
	public float getIGBTTempAtFault() {
		return iGBTTempAtFault;
	}

	@XmlElement
	public float getHeatsinkTempAtFault() {
		return heatsinkTempAtFault;
	}

	@XmlElement
	public int getMotorRPMAtFault() {
		return motorRPMAtFault;
	}

	@XmlElement
	public int getDigitalInputStatusAtFault() {
		return digitalInputStatusAtFault;
	}

	@XmlElement
	public int getDigitalOutputStatusAtFault() {
		return digitalOutputStatusAtFault;
	}

	@XmlElement
	public int getDriveStatusAtFault() {
		return driveStatusAtFault;
	}

	/**
	 * JAXB calls these setters after construction for each element present. Elements missing from
	 * the XML leave their field at 0.
	 */
	public void setFaultOutputOption1(int faultOutputOption1) {
		this.faultOutputOption1 = faultOutputOption1;
	}

	public void setFaultOutputOption2(int faultOutputOption2) {
		this.faultOutputOption2 = faultOutputOption2;
	}

	public void setFaultOutputOption3(int faultOutputOption3) {
		this.faultOutputOption3 = faultOutputOption3;
	}

	public void setFaultOutputOption4(int faultOutputOption4) {
		this.faultOutputOption4 = faultOutputOption4;
	}

	public void setFirstFaultRecord(int firstFaultRecord) {
		this.firstFaultRecord = firstFaultRecord;
	}

	public void setSecondFaultRecord(int secondFaultRecord) {
		this.secondFaultRecord = secondFaultRecord;
	}

	public void setThirdFaultRecord(int thirdFaultRecord) {
		this.thirdFaultRecord = thirdFaultRecord;
	}

	public void setFourthFaultRecord(int fourthFaultRecord) {
		this.fourthFaultRecord = fourthFaultRecord;
	}

	public void setFifthFaultRecord(int fifthFaultRecord) {
		this.fifthFaultRecord = fifthFaultRecord;
	}

	public void setSixthFaultRecord(int sixthFaultRecord) {
		this.sixthFaultRecord = sixthFaultRecord;
	}

	public void setOpTimeMostRecentFaultTimeDay(int opTimeMostRecentFaultTimeDay) {
		this.opTimeMostRecentFaultTimeDay = opTimeMostRecentFaultTimeDay;
	}

	public void setOpTimeMostRecentFaultTimeMin(int opTimeMostRecentFaultTimeMin) {
		this.opTimeMostRecentFaultTimeMin = opTimeMostRecentFaultTimeMin;
	}

	public void setOpTime2ndMostRecentFaultTimeDay(int opTime2ndMostRecentFaultTimeDay) {
		this.opTime2ndMostRecentFaultTimeDay = opTime2ndMostRecentFaultTimeDay;
	}

	public void setOpTime2ndMostRecentFaultTimeMin(
			int opTime2ndMostRecentFaultTimeMin) {
		this.opTime2ndMostRecentFaultTimeMin = opTime2ndMostRecentFaultTimeMin;
	}

	public void setOpTime3rdMostRecentFaultTimeDay(int opTime3rdMostRecentFaultTimeDay) {
		this.opTime3rdMostRecentFaultTimeDay = opTime3rdMostRecentFaultTimeDay;
	}

	public void setOpTime3rdMostRecentFaultTimeMin(
			int opTime3rdMostRecentFaultTimeMin) {
		this.opTime3rdMostRecentFaultTimeMin = opTime3rdMostRecentFaultTimeMin;
	}

	public void setOpTime4thMostRecentFaultTimeDay(int opTime4thMostRecentFaultTimeDay) {
		this.opTime4thMostRecentFaultTimeDay = opTime4thMostRecentFaultTimeDay;
	}

	public void setOpTime4thMostRecentFaultTimeMin(
			int opTime4thMostRecentFaultTimeMin) {
		this.opTime4thMostRecentFaultTimeMin = opTime4thMostRecentFaultTimeMin;
	}

	/**
	 * Float setters keep the value exactly as passed, with no rounding or unit change.
	 */
	public void setFrequencyCommandAtFault(float frequencyCommandAtFault) {
		this.frequencyCommandAtFault = frequencyCommandAtFault;
	}

	public void setOutputFrequencyAtFault(float outputFrequencyAtFault) {
		this.outputFrequencyAtFault = outputFrequencyAtFault;
	}

	public void setOutputVoltageAtFault(float outputVoltageAtFault) {
		this.outputVoltageAtFault = outputVoltageAtFault;
	}

	public void setDCBusVoltageAtFault(float dCBusVoltageAtFault) {
		this.dCBusVoltageAtFault = dCBusVoltageAtFault;
	}

	public void setOutputCurrentAtFault(float outputCurrentAtFault) {
		this.outputCurrentAtFault = outputCurrentAtFault;
	}

	public void setIGBTTempAtFault(float iGBTTempAtFault) {
		this.iGBTTempAtFault = iGBTTempAtFault;
	}

	public void setHeatsinkTempAtFault(float heatsinkTempAtFault) {
		this.heatsinkTempAtFault = heatsinkTempAtFault;
	}

	public void setMotorRPMAtFault(int motorRPMAtFault) {
		this.motorRPMAtFault = motorRPMAtFault;
	}

	/**
	 * Status setters replace the whole int; there is no per-bit update.
	 */
	public void setDigitalInputStatusAtFault(int digitalInputStatusAtFault) {
		this.digitalInputStatusAtFault = digitalInputStatusAtFault;
	}

	public void setDigitalOutputStatusAtFault(int digitalOutputStatusAtFault) {
		this.digitalOutputStatusAtFault = digitalOutputStatusAtFault;
	}

	public void setDriveStatusAtFault(int driveStatusAtFault) {
		this.driveStatusAtFault = driveStatusAtFault;
	}

	/**
	 * Returns only a fixed label; field values never appear in the string.
	 */
	@Override
	public String toString() {
		return "GS4 - Fault Group Model (P11.xx)";
	}
}
