/*
 * Carries one set of motor values for a drive: voltage, current, rated current, base frequency,
 * base and maximum rpm, auto-detection, resistance and no-load current. Each value has a default
 * and, except rated current, an R and a W tag name. The type-code constructors set only the rated
 * current, and every other field keeps its default. Values come in through setters and go out
 * through @XmlElement getters for JAXB, and toString summarizes the values without the tags.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

@SuppressWarnings("serial")
public class AdcGsMotorData implements Copyable {

	/**
	 * These defaults hold until a setter runs: 240 volts, 100 amps, 60 base frequency, 1750 base
	 * and maximum rpm, and 0.4 no-load current.
	 */
	private int voltage = 240;
	private int amps = 100;
	/**
	 * Stays 0.0 unless a type-code constructor or setRatedAmps sets it. It is separate from the
	 * integer amps field.
	 */
	private float ratedAmps = 0.0f;
	private int baseFrequency = 60;
	private int baseRpm = 1750;
	private int maxRpm = 1750;
	private int autoDetection = 0;
	private int resistence = 0;
	private float noLoadCurrent = 0.4f;
	/**
	 * Sixteen tag names, one read (R) and one write (W) for each of the eight values other than
	 * ratedAmps, which has no tag pair. All start null.
	 */
	private String 	voltageRTag = null,
					ampsRTag = null,
					baseFrequencyRTag = null,
					baseRpmRTag = null,
					maxRpmRTag = null,
					autoDetectionRTag = null,
					resistenceRTag = null,
					noLoadCurrentRTag = null,
					voltageWTag = null,
					ampsWTag = null,
					baseFrequencyWTag = null,
					baseRpmWTag = null,
					maxRpmWTag = null,
					autoDetectionWTag = null,
					resistenceWTag = null,
					noLoadCurrentWTag = null;
	
	/*
	 * 		Constructor
	 */
	public AdcGsMotorData() {}
	
	/**
	 * Constructor for different part types
	 */
	public AdcGsMotorData(int t) {
		// Picks the rated current from the type code: 1 or 2 gives 1.6, 3 gives 5.0, and any other
		// code, such as 0 or 4, leaves ratedAmps at 0.0.
		if (t == 1) {
			setRatedAmps((float)1.6);
		}
		else if (t == 2) {
			setRatedAmps((float)1.6);
		}
		else if (t == 3) {
			setRatedAmps((float)5.0);
		}
	}
	
	/**
	 * Constructor for different part types
	 */
	public AdcGsMotorData(int t, int g) {
		// Uses the same type-code mapping as the one-argument constructor, so new
		// AdcGsMotorData(3, x) also ends with ratedAmps 5.0.
		if (t == 1) {
			setRatedAmps((float)1.6);
		}
		else if (t == 2) {
			setRatedAmps((float)1.6);
		}
		else if (t == 3) {
			setRatedAmps((float)5.0);
		}
	}
		
	/*
	 * 		Getters
	 */
	@XmlElement
	public int getVoltage() {
		return voltage;
	}

	public int getAmps() {
		return amps;
	}

	@XmlElement
	public float getRatedAmps() {
		return ratedAmps;
	}

	@XmlElement
	public int getBaseFrequency() {
		return baseFrequency;
	}

	@XmlElement
	public int getBaseRpm() {
		return baseRpm;
	}

	@XmlElement
	public int getMaxRpm() {
		return maxRpm;
	}

	@XmlElement
	public int getAutoDetection() {
		return autoDetection;
	}

	@XmlElement
	public int getResistence() {
		return resistence;
	}

	@XmlElement
	public float getNoLoadCurrent() {
		return noLoadCurrent;
	}

	/**
	 * Each read-tag getter returns the name stored by its matching setter, or null when none was
	 * assigned.
	 */
	@XmlElement
	public String getVoltageRTag() {
		return voltageRTag;
	}

	@XmlElement
	public String getAmpsRTag() {
		return ampsRTag;
	}

	@XmlElement
	public String getBaseFrequencyRTag() {
		return baseFrequencyRTag;
	}

	@XmlElement
	public String getBaseRpmRTag() {
		return baseRpmRTag;
	}

	@XmlElement
	public String getMaxRpmRTag() {
		return maxRpmRTag;
	}

	@XmlElement
	public String getAutoDetectionRTag() {
		return autoDetectionRTag;
	}

	@XmlElement
	public String getResistenceRTag() {
		return resistenceRTag;
	}

	@XmlElement
	public String getNoLoadCurrentRTag() {
		return noLoadCurrentRTag;
	}

	/**
	 * The write tags are set independently of the read tags, so a value may have either tag, both
	 * or neither.
	 */
	@XmlElement
	public String getVoltageWTag() {
		return voltageWTag;
	}

	@XmlElement
	public String getAmpsWTag() {
		return ampsWTag;
	}

	@XmlElement
	public String getBaseFrequencyWTag() {
		return baseFrequencyWTag;
	}

	@XmlElement
	public String getBaseRpmWTag() {
		return baseRpmWTag;
	}

	@XmlElement
	public String getMaxRpmWTag() {
		return maxRpmWTag;
	}

	@XmlElement
	public String getAutoDetectionWTag() {
		return autoDetectionWTag;
	}

	@XmlElement
	public String getResistenceWTag() {
		return resistenceWTag;
	}

	@XmlElement
	public String getNoLoadCurrentWTag() {
		return noLoadCurrentWTag;
	}

	/*
	 * 		Setters
	 */
	public void setVoltage(int voltage) {
		// The setters store values as given with no range check, so a zero or negative voltage or
		// rpm is kept.
		this.voltage = voltage;
	}

	public void setAmps(int amps) {
		this.amps = amps;
	}

	public void setRatedAmps(float ratedAmps) {
		this.ratedAmps = ratedAmps;
	}

	public void setBaseFrequency(int baseFrequency) {
		this.baseFrequency = baseFrequency;
	}

	public void setBaseRpm(int baseRpm) {
		this.baseRpm = baseRpm;
	}

	public void setMaxRpm(int maxRpm) {
		this.maxRpm = maxRpm;
	}

	public void setAutoDetection(int autoDetection) {
		this.autoDetection = autoDetection;
	}

	public void setResistence(int resistence) {
		this.resistence = resistence;
	}

	public void setNoLoadCurrent(float noLoadCurrent) {
		this.noLoadCurrent = noLoadCurrent;
	}

	public void setVoltageRTag(String voltageRTag) {
		this.voltageRTag = voltageRTag;
	}

	public void setAmpsRTag(String ampsRTag) {
		this.ampsRTag = ampsRTag;
	}

	public void setBaseFrequencyRTag(String baseFrequencyRTag) {
		this.baseFrequencyRTag = baseFrequencyRTag;
	}

	public void setBaseRpmRTag(String baseRpmRTag) {
		this.baseRpmRTag = baseRpmRTag;
	}

	public void setMaxRpmRTag(String maxRpmRTag) {
		this.maxRpmRTag = maxRpmRTag;
	}

	public void setAutoDetectionRTag(String autoDetectionRTag) {
		this.autoDetectionRTag = autoDetectionRTag;
	}

	public void setResistenceRTag(String resistenceRTag) {
		this.resistenceRTag = resistenceRTag;
	}

	public void setNoLoadCurrentRTag(String noLoadCurrentRTag) {
		this.noLoadCurrentRTag = noLoadCurrentRTag;
	}

	public void setVoltageWTag(String voltageWTag) {
		this.voltageWTag = voltageWTag;
	}

	public void setAmpsWTag(String ampsWTag) {
		this.ampsWTag = ampsWTag;
	}

	public void setBaseFrequencyWTag(String baseFrequencyWTag) {
		this.baseFrequencyWTag = baseFrequencyWTag;
	}

	public void setBaseRpmWTag(String baseRpmWTag) {
		this.baseRpmWTag = baseRpmWTag;
	}

	public void setMaxRpmWTag(String maxRpmWTag) {
		this.maxRpmWTag = maxRpmWTag;
	}

	public void setAutoDetectionWTag(String autoDetectionWTag) {
		this.autoDetectionWTag = autoDetectionWTag;
	}

	public void setResistenceWTag(String resistenceWTag) {
		this.resistenceWTag = resistenceWTag;
	}

	public void setNoLoadCurrentWTag(String noLoadCurrentWTag) {
		this.noLoadCurrentWTag = noLoadCurrentWTag;
	}

	/*
	 * 		ToString()
	 */
	@Override
	public String toString() {
		// Lists the nine values in field order, with ratedAmps shown as a float, so an object
		// built with type code 3 shows "ratedAmps=5.0". Tag names are omitted.
		StringBuffer sb = new StringBuffer();
		sb.append("voltage=");
		sb.append(getVoltage());
		sb.append(", amps=");
		sb.append(getAmps());
		sb.append(", ratedAmps=");
		sb.append(getRatedAmps());
		sb.append(", baseFrequency=");
		sb.append(getBaseFrequency());
		sb.append(", baseRpm=");
		sb.append(getBaseRpm());
		sb.append(", maxRpm=");
		sb.append(getMaxRpm());
		sb.append(", autoDetection=");
		sb.append(getAutoDetection());
		sb.append(", resistence=");
		sb.append(getResistence());
		sb.append(", noLoadCurrent=");
		sb.append(getNoLoadCurrent());
		return sb.toString();
	}
}
