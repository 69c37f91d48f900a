/*
 * Holds the display and keypad settings as JAXB-bound properties: each @XmlElement getter pairs
 * with a same-named setter, and the explicit no-argument constructor lets JAXB create an instance
 * before applying the setters. toString returns a fixed group label.
 */
package com.renlalio.common.model.plc.gs4;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

public class AdcGs4DisplayData implements Copyable {

	/**
	 * This is a non-final static read when each instance is built, so userDefinedDisplayFunction
	 * starts at 3 unless this static is changed first.
	 */
	public static int defaultDisplayFunction = 3;
	
	private int userDefinedDisplayFunction = defaultDisplayFunction;
	private int startupDisplaySel = 0;
	private int userDefinedFormat = 0;
	private int userDefinedMax = 0;
	/**
	 * outputFreqGain and keypadTimeout both start at 1.0 and are floats that their setters store
	 * with no range check.
	 */
	private float outputFreqGain = 1.0f;
	private int keypadFaultAction = 2;
	private float keypadTimeout = 1.0f;

	public AdcGs4DisplayData() {
	}

	@XmlElement
	public int getUserDefinedDisplayFunction() {
		return userDefinedDisplayFunction;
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

	public void setUserDefinedDisplayFunction(int userDefinedDisplayFunction) {
		this.userDefinedDisplayFunction = userDefinedDisplayFunction;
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
		return "GS4 - Display Group Model (P8.xx)";
	}

}
