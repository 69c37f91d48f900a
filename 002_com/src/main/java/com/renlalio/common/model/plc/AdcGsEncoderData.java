/*
 * Carries one set of encoder settings for a drive: pulses per revolution, encoder type,
 * proportional and integral gains, a control limit and a loss-detection setting, each with a
 * default. Each value is paired with a read tag name and a write tag name, both null until set.
 * The getters are marked @XmlElement so JAXB binds them with their matching setters. toString
 * reports the six values but none of the tags.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

@SuppressWarnings("serial")
public class AdcGsEncoderData implements Copyable {

	/**
	 * These defaults hold until a setter runs: 1024 pulses per revolution, type 0, both gains 1.0,
	 * limit 7.5 and loss detection 0.
	 */
	private int encoderPpr = 1024;
	private int encoderType = 0;
	private float proportionGain = 1.0f;
	private float integralGain = 1f;
	private float encCntrllimit = 7.5f;
	private int encLossDetect = 0;
	/**
	 * Tag names come in pairs, one R and one W for each setting above. The setters store them
	 * without checks, so a null or repeated name is kept as given.
	 */
	private String encoderPprRTag = null,
			encoderTypeRTag = null,
			proportionGainRTag = null,
			integralGainRTag = null,
			encCntrllimitRTag = null,
			encLossDetectRTag = null,
			encoderPprWTag = null,
			encoderTypeWTag = null,
			proportionGainWTag = null,
			integralGainWTag = null,
			encCntrllimitWTag = null,
			encLossDetectWTag = null;
	
	/*
	 * 		Constructor
	 */
	public AdcGsEncoderData() {}
	
	/**
	 * Constructor for different parts types
	 */
	public AdcGsEncoderData(int t) {}
	
	/*
	 * 	Getters
	 */
	@XmlElement
	public int getEncoderPpr() {
		return encoderPpr;
	}

	@XmlElement
	public int getEncoderType() {
		return encoderType;
	}

	@XmlElement
	public float getProportionGain() {
		return proportionGain;
	}

	@XmlElement
	public float getIntegralGain() {
		return integralGain;
	}

	@XmlElement
	public float getEncCntrllimit() {
		return encCntrllimit;
	}

	@XmlElement
	public int getEncLossDetect() {
		return encLossDetect;
	}

	/**
	 * Each read-tag getter returns the name stored by its matching setter; null means no read tag
	 * has been assigned for that value.
	 */
	@XmlElement
	public String getEncoderPprRTag() {
		return encoderPprRTag;
	}

	@XmlElement
	public String getEncoderTypeRTag() {
		return encoderTypeRTag;
	}

	@XmlElement
	public String getProportionGainRTag() {
		return proportionGainRTag;
	}

	@XmlElement
	public String getIntegralGainRTag() {
		return integralGainRTag;
	}

	@XmlElement
	public String getEncCntrllimitRTag() {
		return encCntrllimitRTag;
	}

	@XmlElement
	public String getEncLossDetectRTag() {
		return encLossDetectRTag;
	}

	/**
	 * The write-tag getters mirror the read-tag ones. Each tag is set on its own, so a value can
	 * have a read tag without a write tag, or the reverse.
	 */
	@XmlElement
	public String getEncoderPprWTag() {
		return encoderPprWTag;
	}

	@XmlElement
	public String getEncoderTypeWTag() {
		return encoderTypeWTag;
	}

	@XmlElement
	public String getProportionGainWTag() {
		return proportionGainWTag;
	}

	@XmlElement
	public String getIntegralGainWTag() {
		return integralGainWTag;
	}

	@XmlElement
	public String getEncCntrllimitWTag() {
		return encCntrllimitWTag;
	}

	@XmlElement
	public String getEncLossDetectWTag() {
		return encLossDetectWTag;
	}
	/*
	 * 		Setters
	 */
	public void setEncoderPpr(int encoderPpr) {
		// Stored without a range check, as in every setter here, so zero or negative counts and
		// gains are kept as given.
		this.encoderPpr = encoderPpr;
	}
	
	public void setEncoderType(int encoderType) {
		this.encoderType = encoderType;
	}

	public void setProportionGain(float proportionGain) {
		this.proportionGain = proportionGain;
	}

	public void setIntegralGain(float integralGain) {
		this.integralGain = integralGain;
	}

	public void setEncCntrllimit(float encCntrllimit) {
		this.encCntrllimit = encCntrllimit;
	}

	public void setEncLossDetect(int encLossDetect) {
		this.encLossDetect = encLossDetect;
	}

	public void setEncoderPprRTag(String encoderPprRTag) {
		this.encoderPprRTag = encoderPprRTag;
	}

	public void setEncoderTypeRTag(String encoderTypeRTag) {
		this.encoderTypeRTag = encoderTypeRTag;
	}

	public void setProportionGainRTag(String proportionGainRTag) {
		this.proportionGainRTag = proportionGainRTag;
	}

	public void setIntegralGainRTag(String integralGainRTag) {
		this.integralGainRTag = integralGainRTag;
	}

	public void setEncCntrllimitRTag(String encCntrllimitRTag) {
		this.encCntrllimitRTag = encCntrllimitRTag;
	}

	public void setEncLossDetectRTag(String encLossDetectRTag) {
		this.encLossDetectRTag = encLossDetectRTag;
	}

	public void setEncoderPprWTag(String encoderPprWTag) {
		this.encoderPprWTag = encoderPprWTag;
	}

	public void setEncoderTypeWTag(String encoderTypeWTag) {
		this.encoderTypeWTag = encoderTypeWTag;
	}

	public void setProportionGainWTag(String proportionGainWTag) {
		this.proportionGainWTag = proportionGainWTag;
	}

	public void setIntegralGainWTag(String integralGainWTag) {
		this.integralGainWTag = integralGainWTag;
	}

	public void setEncCntrllimitWTag(String encCntrllimitWTag) {
		this.encCntrllimitWTag = encCntrllimitWTag;
	}

	public void setEncLossDetectWTag(String encLossDetectWTag) {
		this.encLossDetectWTag = encLossDetectWTag;
	}

	/*
	 * 		ToString()
	 */
	@Override
	public String toString() {
		// Reports the six settings in declaration order, comma-separated, with no leading newline
		// and none of the tag names. A fresh object gives "encoderPpr=1024, encoderType=0,
		// proportionGain=1.0, integralGain=1.0, encCntrllimit=7.5, encLossDetect=0".
		StringBuffer sb = new StringBuffer();
		sb.append("encoderPpr=");
		sb.append(getEncoderPpr());
		sb.append(", encoderType=");
		sb.append(getEncoderType());
		sb.append(", proportionGain=");
		sb.append(getProportionGain());
		sb.append(", integralGain=");
		sb.append(getIntegralGain());
		sb.append(", encCntrllimit=");
		sb.append(getEncCntrllimit());
		sb.append(", encLossDetect=");
		sb.append(getEncLossDetect());
		return sb.toString();
	}
	
	
}
