/*
 * Holds one set of GS20 keypad and display settings as plain int and float fields. Each field has
 * a getter annotated for JAXB XML output and a setter that stores its value without range checks.
 * No method links one field to another.
 */
package com.renlalio.common.model.plc.gs20;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

public class AdcGs20DisplayData implements Copyable {
	/**
	 * Read only when an instance is built, so reassigning this static changes objects created
	 * afterwards and not existing ones. It is a separate variable from the same-named default in
	 * the drive group class.
	 */
	public static int defaultUserDisplay=3;
	private int userDisplay = AdcGs20DisplayData.defaultUserDisplay;
	
	private int startupDisplaySel = 0;
	private int userDefinedFormat = 0;
	private int userDefinedMax = 0;
	private float outputFreqGain = 1.0f;
	private int keypadFaultAction = 2;
	private float keypadTimeout = 1.0f;

	/**
	 * JAXB takes the property name from this getter and setter pair, not from the field
	 * userDisplay, so both method names must stay in step.
	 */
	@XmlElement
	public int getUserDefinedDisplayFunction() {
		return userDisplay;
	}

	@XmlElement
	public int getStartupDisplaySel() {
		return startupDisplaySel;
	}

	@XmlElement
	public int getUserDefinedFormat() {
		return userDefinedFormat;
	}

	@XmlElement
	public int getUserDefinedMax() {
		return userDefinedMax;
	}

	@XmlElement
	public float getOutputFreqGain() {
		return outputFreqGain;
	}

	@XmlElement
	public int getKeypadFaultAction() {
		return keypadFaultAction;
	}

	@XmlElement
	public float getKeypadTimeout() {
		return keypadTimeout;
	}

	public void setUserDefinedDisplayFunction(int userDisplay) {
		this.userDisplay = userDisplay;
	}

	public void setStartupDisplaySel(int startupDisplaySel) {
		this.startupDisplaySel = startupDisplaySel;
	}

	public void setUserDefinedFormat(int userDefinedFormat) {
		this.userDefinedFormat = userDefinedFormat;
	}

	public void setUserDefinedMax(int userDefinedMax) {
		this.userDefinedMax = userDefinedMax;
	}

	public void setOutputFreqGain(float outputFreqGain) {
		this.outputFreqGain = outputFreqGain;
	}

	public void setKeypadFaultAction(int keypadFaultAction) {
		this.keypadFaultAction = keypadFaultAction;
	}

	public void setKeypadTimeout(float keypadTimeout) {
		this.keypadTimeout = keypadTimeout;
	}

	@Override
	public String toString() {
		return "GS20 - Display Group Model (P8.xx)";
	}
}
