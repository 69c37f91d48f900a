package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

public class AdcGs20FaultData implements Copyable {
	/**
	 * Unlike the drive group class, there are no static defaults here. Each field's starting value
	 * is the literal in its initializer, so changing a start value means editing that literal.
	 */
	private int faultOutputOption1 = 0;
	private int faultOutputOption2 = 0;
	private int faultOutputOption3 = 0;
	private int faultOutputOption4 = 0;
	/**
	 * Six record slots, first to sixth, each set on its own. The class does not shift or reorder
	 * the others when one slot is set.
	 */
	private int firstFaultRecord = 0;
	private int secondFaultRecord = 0;
	private int thirdFaultRecord = 0;
	private int fourthFaultRecord = 0;
	private int fifthFaultRecord = 0;
	private int sixthFaultRecord = 0;
	/**
	 * There are four stamps against six record slots. Each stamp is two separate ints with no
	 * carry between them: a minute value of 1500 is stored as given, and no whole days move into
	 * the Day field.
	 */
	private int opTimeMostRecentFaultTimeDay = 0;
	private int opTimeMostRecentFaultTimeMin = 0;
	private int opTime2ndMostRecentFaultTimeDay = 0;
	private int opTime2ndMostRecentFaultTimeMin = 0;
	private int opTime3rdMostRecentFaultTimeDay = 0;
	private int opTime3rdMostRecentFaultTimeMin = 0;
	private int opTime4thMostRecentFaultTimeDay = 0;
	private int opTime4thMostRecentFaultTimeMin = 0;
	/**
	 * Readings at fault are floats, except motor speed and the three status values, which are
	 * ints. The class attaches no units and applies no scaling.
	 */
	private float frequencyCommandAtFault = 0.0f;
	private float outputFrequencyAtFault = 0.0f;
	private float outputVoltageAtFault = 0.0f;
	private float dcBusVoltageAtFault = 0.0f;
	private float outputCurrentAtFault = 0.0f;
	private float igbtTempAtFault = 0.0f;
	private float heatsinkTempAtFault = 0.0f;
	private int motorRpmAtFault = 0;
	/**
	 * Status fields hold whatever int the setter receives; the class does no bit masking or
	 * decoding.
	 */
	private int digitalInputStatusAtFault = 0;
	private int digitalOutputStatusAtFault = 0;
	private int driveStatusAtFault = 0;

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

	/**
	 * The getter and setter spell DCBus with capitals while the field is dcBusVoltageAtFault. JAXB
	 * takes the property name from the methods, so the element name follows the method spelling,
	 * and both methods must keep the same spelling to stay one property.
	 */
	@XmlElement
	public float getDCBusVoltageAtFault() {
		return dcBusVoltageAtFault;
	}

	@XmlElement
	public float getOutputCurrentAtFault() {
		return outputCurrentAtFault;
	}

	/**
	 * As with the DC bus pair, the IGBT spelling in the methods sets the XML property, not the
	 * field name.
	 */
	@XmlElement
	public float getIGBTTempAtFault() {
		return igbtTempAtFault;
	}

	@XmlElement
	public float getHeatsinkTempAtFault() {
		return heatsinkTempAtFault;
	}

	/**
	 * getMotorRPMAtFault and setMotorRPMAtFault must keep identical spelling for JAXB to treat
	 * them as one property; the field name motorRpmAtFault plays no part.
	 */
	@XmlElement
	public int getMotorRPMAtFault() {
		return motorRpmAtFault;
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
	 * Setters store any int or float as given. Negative codes, minute values past a day, or NaN
	 * readings pass through unchanged to the getters and the XML.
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

	public void setOpTime2ndMostRecentFaultTimeDay(
			int opTime2ndMostRecentFaultTimeDay) {
		this.opTime2ndMostRecentFaultTimeDay = opTime2ndMostRecentFaultTimeDay;
	}

	public void setOpTime2ndMostRecentFaultTimeMin(
			int opTime2ndMostRecentFaultTimeMin) {
		this.opTime2ndMostRecentFaultTimeMin = opTime2ndMostRecentFaultTimeMin;
	}

	public void setOpTime3rdMostRecentFaultTimeDay(
			int opTime3rdMostRecentFaultTimeDay) {
		this.opTime3rdMostRecentFaultTimeDay = opTime3rdMostRecentFaultTimeDay;
	}

	public void setOpTime3rdMostRecentFaultTimeMin(
			int opTime3rdMostRecentFaultTimeMin) {
		this.opTime3rdMostRecentFaultTimeMin = opTime3rdMostRecentFaultTimeMin;
	}

	public void setOpTime4thMostRecentFaultTimeDay(
			int opTime4thMostRecentFaultTimeDay) {
		this.opTime4thMostRecentFaultTimeDay = opTime4thMostRecentFaultTimeDay;
	}

	public void setOpTime4thMostRecentFaultTimeMin(
			int opTime4thMostRecentFaultTimeMin) {
		this.opTime4thMostRecentFaultTimeMin = opTime4thMostRecentFaultTimeMin;
	}

	public void setFrequencyCommandAtFault(float frequencyCommandAtFault) {
		this.frequencyCommandAtFault = frequencyCommandAtFault;
	}

	public void setOutputFrequencyAtFault(float outputFrequencyAtFault) {
		this.outputFrequencyAtFault = outputFrequencyAtFault;
	}

	public void setOutputVoltageAtFault(float outputVoltageAtFault) {
		this.outputVoltageAtFault = outputVoltageAtFault;
	}

	public void setDCBusVoltageAtFault(float dcBusVoltageAtFault) {
		this.dcBusVoltageAtFault = dcBusVoltageAtFault;
	}

	public void setOutputCurrentAtFault(float outputCurrentAtFault) {
		this.outputCurrentAtFault = outputCurrentAtFault;
	}

	public void setIGBTTempAtFault(float igbtTempAtFault) {
		this.igbtTempAtFault = igbtTempAtFault;
	}

	public void setHeatsinkTempAtFault(float heatsinkTempAtFault) {
		this.heatsinkTempAtFault = heatsinkTempAtFault;
	}

	public void setMotorRPMAtFault(int motorRpmAtFault) {
		this.motorRpmAtFault = motorRpmAtFault;
	}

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
	 * Returns the same fixed label for every instance, and no field values appear in it, so it
	 * cannot tell one recorded fault from another.
	 */
	@Override
	public String toString() {
		return "GS20 - Fault Group Model (P11.xx)";
	}
}
