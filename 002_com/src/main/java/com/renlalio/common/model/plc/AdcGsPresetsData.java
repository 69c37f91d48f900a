/*
 * Holds sixteen float presets, a jog value and fifteen numbered multi-speed values, plus two
 * string tags for each value: an R tag and a W tag. Every value and tag is exposed as a
 * getter/setter pair, and each getter carries @XmlElement, so JAXB maps each one to its own XML
 * element. Fields are independent of one another, and no call order is required beyond
 * constructing first. Callers or JAXB fill the object field by field through the setters. toString
 * reports only the sixteen float values and leaves out all thirty-two tags.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * POJO for holding contents of a presets data structure
 */
public class AdcGsPresetsData implements Copyable {
    /**
     * jogFreq starts at 6.0 while every multi-speed value starts at 0.0, so a new object from
     * either constructor reports 6.0 for the jog value until a setter changes it.
     */
    private float jogFreq = 6.0f;
	private float multiSpeed1 = 0.0f;
	private float multiSpeed2 = 0.0f;
	private float multiSpeed3 = 0.0f;
	private float multiSpeed4 = 0.0f;
	private float multiSpeed5 = 0.0f;
	private float multiSpeed6 = 0.0f;
	private float multiSpeed7 = 0.0f;
	private float multiSpeed8 = 0.0f;
	private float multiSpeed9 = 0.0f;
	private float multiSpeed10 = 0.0f;
	private float multiSpeed11 = 0.0f;
	private float multiSpeed12 = 0.0f;
	private float multiSpeed13 = 0.0f;
	private float multiSpeed14 = 0.0f;
	private float multiSpeed15 = 0.0f;

	private String jogFreqRTag = null;
	private String multiSpeed1RTag = null;
	private String multiSpeed2RTag = null;
	private String multiSpeed3RTag = null;
	private String multiSpeed4RTag = null;
	private String multiSpeed5RTag = null;
	private String multiSpeed6RTag = null;
	private String multiSpeed7RTag = null;
	private String multiSpeed8RTag = null;
	private String multiSpeed9RTag = null;
	private String multiSpeed10RTag = null;
	private String multiSpeed11RTag = null;
	private String multiSpeed12RTag = null;
	private String multiSpeed13RTag = null;
	private String multiSpeed14RTag = null;
	private String multiSpeed15RTag = null;

	/**
	 * W tags follow the same one-per-value pattern as the R tags. Nothing in this class links a
	 * tag to its value or an R tag to its W tag; each is set and read on its own.
	 */
	private String jogFreqWTag = null;
	private String multiSpeed1WTag = null;
	private String multiSpeed2WTag = null;
	private String multiSpeed3WTag = null;
	private String multiSpeed4WTag = null;
	private String multiSpeed5WTag = null;
	private String multiSpeed6WTag = null;
	private String multiSpeed7WTag = null;
	private String multiSpeed8WTag = null;
	private String multiSpeed9WTag = null;
	private String multiSpeed10WTag = null;
	private String multiSpeed11WTag = null;
	private String multiSpeed12WTag = null;
	private String multiSpeed13WTag = null;
	private String multiSpeed14WTag = null;
	private String multiSpeed15WTag = null;

    /**
     * JAXB needs a no-arg constructor to unmarshal this type; fields keep their initializer
     * defaults and are then overwritten through the setters.
     */
    public AdcGsPresetsData() {
    }

    /**
     * The driveType argument is not read or stored, so this constructor yields the same defaults
     * as the no-arg one.
     */
    public AdcGsPresetsData(int driveType) {

    }



	/**
	 * The annotations sit on the getters, so JAXB binds each getter/setter pair as a property. The
	 * element name comes from the property name: getJogFreq maps to an element named jogFreq, and
	 * unmarshalling that element calls setJogFreq.
	 */
	@XmlElement
	public float getJogFreq() { return jogFreq; }
	@XmlElement
	public float getMultiSpeed1() { return multiSpeed1; }
	@XmlElement
	public float getMultiSpeed2() { return multiSpeed2; }
	@XmlElement
	public float getMultiSpeed3() { return multiSpeed3; }
	@XmlElement
	public float getMultiSpeed4() { return multiSpeed4; }
	@XmlElement
	public float getMultiSpeed5() { return multiSpeed5; }
	@XmlElement
	public float getMultiSpeed6() { return multiSpeed6; }
	@XmlElement
	public float getMultiSpeed7() { return multiSpeed7; }
	@XmlElement
	public float getMultiSpeed8() { return multiSpeed8; }

	/**
	 * Speeds 9 to 15 repeat the same mapping, giving elements multiSpeed9 through multiSpeed15. A
	 * new speed slot needs a field, an annotated getter, a setter and a toString entry to
	 * round-trip and print.
	 */
	@XmlElement
	public float getMultiSpeed9() { return multiSpeed9; }
	@XmlElement
	public float getMultiSpeed10() { return multiSpeed10; }
	@XmlElement
	public float getMultiSpeed11() { return multiSpeed11; }
	@XmlElement
	public float getMultiSpeed12() { return multiSpeed12; }
	@XmlElement
	public float getMultiSpeed13() { return multiSpeed13; }
	@XmlElement
	public float getMultiSpeed14() { return multiSpeed14; }
	@XmlElement
	public float getMultiSpeed15() { return multiSpeed15; }



	/**
	 * Each R tag getter returns the stored reference unchanged, so callers must expect null when
	 * no tag was set.
	 */
	@XmlElement
	public String getJogFreqRTag() { return jogFreqRTag; }
	@XmlElement
	public String getMultiSpeed1RTag() { return multiSpeed1RTag; }
	@XmlElement
	public String getMultiSpeed2RTag() { return multiSpeed2RTag; }
	@XmlElement
	public String getMultiSpeed3RTag() { return multiSpeed3RTag; }
	@XmlElement
	public String getMultiSpeed4RTag() { return multiSpeed4RTag; }
	@XmlElement
	public String getMultiSpeed5RTag() { return multiSpeed5RTag; }
	@XmlElement
	public String getMultiSpeed6RTag() { return multiSpeed6RTag; }
	@XmlElement
	public String getMultiSpeed7RTag() { return multiSpeed7RTag; }
	@XmlElement
	public String getMultiSpeed8RTag() { return multiSpeed8RTag; }

	@XmlElement
	public String getMultiSpeed9RTag() { return multiSpeed9RTag; }
	@XmlElement
	public String getMultiSpeed10RTag() { return multiSpeed10RTag; }
	@XmlElement
	public String getMultiSpeed11RTag() { return multiSpeed11RTag; }
	@XmlElement
	public String getMultiSpeed12RTag() { return multiSpeed12RTag; }
	@XmlElement
	public String getMultiSpeed13RTag() { return multiSpeed13RTag; }
	@XmlElement
	public String getMultiSpeed14RTag() { return multiSpeed14RTag; }
	@XmlElement
	public String getMultiSpeed15RTag() { return multiSpeed15RTag; }


	/**
	 * W tag getters behave like the R tag getters, returning the stored string or null, and each
	 * maps to an element named after its property, such as jogFreqWTag.
	 */
	@XmlElement
	public String getJogFreqWTag() { return jogFreqWTag; }
	@XmlElement
	public String getMultiSpeed1WTag() { return multiSpeed1WTag; }
	@XmlElement
	public String getMultiSpeed2WTag() { return multiSpeed2WTag; }
	@XmlElement
	public String getMultiSpeed3WTag() { return multiSpeed3WTag; }
	@XmlElement
	public String getMultiSpeed4WTag() { return multiSpeed4WTag; }
	@XmlElement
	public String getMultiSpeed5WTag() { return multiSpeed5WTag; }
	@XmlElement
	public String getMultiSpeed6WTag() { return multiSpeed6WTag; }
	@XmlElement
	public String getMultiSpeed7WTag() { return multiSpeed7WTag; }
	@XmlElement
	public String getMultiSpeed8WTag() { return multiSpeed8WTag; }

	@XmlElement
	public String getMultiSpeed9WTag() { return multiSpeed9WTag; }
	@XmlElement
	public String getMultiSpeed10WTag() { return multiSpeed10WTag; }
	@XmlElement
	public String getMultiSpeed11WTag() { return multiSpeed11WTag; }
	@XmlElement
	public String getMultiSpeed12WTag() { return multiSpeed12WTag; }
	@XmlElement
	public String getMultiSpeed13WTag() { return multiSpeed13WTag; }
	@XmlElement
	public String getMultiSpeed14WTag() { return multiSpeed14WTag; }
	@XmlElement
	public String getMultiSpeed15WTag() { return multiSpeed15WTag; }


	/**
	 * Setters assign without range or sign checks, so negative values or NaN are stored as given
	 * and marshalled as such.
	 */
	public void setJogFreq(float jogFreq) { this.jogFreq = jogFreq; }
	public void setMultiSpeed1(float multiSpeed1) { this.multiSpeed1 = multiSpeed1; }
	public void setMultiSpeed2(float multiSpeed2) { this.multiSpeed2 = multiSpeed2; }
	public void setMultiSpeed3(float multiSpeed3) { this.multiSpeed3 = multiSpeed3; }
	public void setMultiSpeed4(float multiSpeed4) { this.multiSpeed4 = multiSpeed4; }
	public void setMultiSpeed5(float multiSpeed5) { this.multiSpeed5 = multiSpeed5; }
	public void setMultiSpeed6(float multiSpeed6) { this.multiSpeed6 = multiSpeed6; }
	public void setMultiSpeed7(float multiSpeed7) { this.multiSpeed7 = multiSpeed7; }
	public void setMultiSpeed8(float multiSpeed8) { this.multiSpeed8 = multiSpeed8; }

	public void setMultiSpeed9(float multiSpeed9) { this.multiSpeed9 = multiSpeed9; }
	public void setMultiSpeed10(float multiSpeed10) { this.multiSpeed10 = multiSpeed10; }
	public void setMultiSpeed11(float multiSpeed11) { this.multiSpeed11 = multiSpeed11; }
	public void setMultiSpeed12(float multiSpeed12) { this.multiSpeed12 = multiSpeed12; }
	public void setMultiSpeed13(float multiSpeed13) { this.multiSpeed13 = multiSpeed13; }
	public void setMultiSpeed14(float multiSpeed14) { this.multiSpeed14 = multiSpeed14; }
	public void setMultiSpeed15(float multiSpeed15) { this.multiSpeed15 = multiSpeed15; }



	/**
	 * R tag setters keep whatever string reference is passed, including null. Passing null removes
	 * that element from the next marshalled output.
	 */
	public void setJogFreqRTag(String jogFreqRTag) { this.jogFreqRTag = jogFreqRTag; }
	public void setMultiSpeed1RTag(String multiSpeed1RTag) { this.multiSpeed1RTag = multiSpeed1RTag; }
	public void setMultiSpeed2RTag(String multiSpeed2RTag) { this.multiSpeed2RTag = multiSpeed2RTag; }
	public void setMultiSpeed3RTag(String multiSpeed3RTag) { this.multiSpeed3RTag = multiSpeed3RTag; }
	public void setMultiSpeed4RTag(String multiSpeed4RTag) { this.multiSpeed4RTag = multiSpeed4RTag; }
	public void setMultiSpeed5RTag(String multiSpeed5RTag) { this.multiSpeed5RTag = multiSpeed5RTag; }
	public void setMultiSpeed6RTag(String multiSpeed6RTag) { this.multiSpeed6RTag = multiSpeed6RTag; }
	public void setMultiSpeed7RTag(String multiSpeed7RTag) { this.multiSpeed7RTag = multiSpeed7RTag; }
	public void setMultiSpeed8RTag(String multiSpeed8RTag) { this.multiSpeed8RTag = multiSpeed8RTag; }

	public void setMultiSpeed9RTag(String multiSpeed9RTag) { this.multiSpeed9RTag = multiSpeed9RTag; }
	public void setMultiSpeed10RTag(String multiSpeed10RTag) { this.multiSpeed10RTag = multiSpeed10RTag; }
	public void setMultiSpeed11RTag(String multiSpeed11RTag) { this.multiSpeed11RTag = multiSpeed11RTag; }
	public void setMultiSpeed12RTag(String multiSpeed12RTag) { this.multiSpeed12RTag = multiSpeed12RTag; }
	public void setMultiSpeed13RTag(String multiSpeed13RTag) { this.multiSpeed13RTag = multiSpeed13RTag; }
	public void setMultiSpeed14RTag(String multiSpeed14RTag) { this.multiSpeed14RTag = multiSpeed14RTag; }
	public void setMultiSpeed15RTag(String multiSpeed15RTag) { this.multiSpeed15RTag = multiSpeed15RTag; }



	/**
	 * W tag setters keep the given reference, including null, and never touch the matching R tag
	 * or value.
	 */
	public void setJogFreqWTag(String jogFreqWTag) { this.jogFreqWTag = jogFreqWTag; }
	public void setMultiSpeed1WTag(String multiSpeed1WTag) { this.multiSpeed1WTag = multiSpeed1WTag; }
	public void setMultiSpeed2WTag(String multiSpeed2WTag) { this.multiSpeed2WTag = multiSpeed2WTag; }
	public void setMultiSpeed3WTag(String multiSpeed3WTag) { this.multiSpeed3WTag = multiSpeed3WTag; }
	public void setMultiSpeed4WTag(String multiSpeed4WTag) { this.multiSpeed4WTag = multiSpeed4WTag; }
	public void setMultiSpeed5WTag(String multiSpeed5WTag) { this.multiSpeed5WTag = multiSpeed5WTag; }
	public void setMultiSpeed6WTag(String multiSpeed6WTag) { this.multiSpeed6WTag = multiSpeed6WTag; }
	public void setMultiSpeed7WTag(String multiSpeed7WTag) { this.multiSpeed7WTag = multiSpeed7WTag; }
	public void setMultiSpeed8WTag(String multiSpeed8WTag) { this.multiSpeed8WTag = multiSpeed8WTag; }

	public void setMultiSpeed9WTag(String multiSpeed9WTag) { this.multiSpeed9WTag = multiSpeed9WTag; }
	public void setMultiSpeed10WTag(String multiSpeed10WTag) { this.multiSpeed10WTag = multiSpeed10WTag; }
	public void setMultiSpeed11WTag(String multiSpeed11WTag) { this.multiSpeed11WTag = multiSpeed11WTag; }
	public void setMultiSpeed12WTag(String multiSpeed12WTag) { this.multiSpeed12WTag = multiSpeed12WTag; }
	public void setMultiSpeed13WTag(String multiSpeed13WTag) { this.multiSpeed13WTag = multiSpeed13WTag; }
	public void setMultiSpeed14WTag(String multiSpeed14WTag) { this.multiSpeed14WTag = multiSpeed14WTag; }
	public void setMultiSpeed15WTag(String multiSpeed15WTag) { this.multiSpeed15WTag = multiSpeed15WTag; }

    @Override
    public String toString() {
        // Builds name=value pairs joined by ", " in field order, reading through the getters.
        // Float values print through Float.toString, so a default object gives "jogFreq=6.0,
        // multiSpeed1=0.0, …, multiSpeed15=0.0".
        StringBuffer b = new StringBuffer();
		b.append("jogFreq=").append(this.getJogFreq()).append(", ");
		b.append("multiSpeed1=").append(this.getMultiSpeed1()).append(", ");
		b.append("multiSpeed2=").append(this.getMultiSpeed2()).append(", ");
		b.append("multiSpeed3=").append(this.getMultiSpeed3()).append(", ");
		b.append("multiSpeed4=").append(this.getMultiSpeed4()).append(", ");
		b.append("multiSpeed5=").append(this.getMultiSpeed5()).append(", ");
		b.append("multiSpeed6=").append(this.getMultiSpeed6()).append(", ");
		b.append("multiSpeed7=").append(this.getMultiSpeed7()).append(", ");
		b.append("multiSpeed8=").append(this.getMultiSpeed8()).append(", ");
		b.append("multiSpeed9=").append(this.getMultiSpeed9()).append(", ");
		b.append("multiSpeed10=").append(this.getMultiSpeed10()).append(", ");
		b.append("multiSpeed11=").append(this.getMultiSpeed11()).append(", ");
		b.append("multiSpeed12=").append(this.getMultiSpeed12()).append(", ");
		b.append("multiSpeed13=").append(this.getMultiSpeed13()).append(", ");
		b.append("multiSpeed14=").append(this.getMultiSpeed14()).append(", ");
		// The last pair is appended without the separator, so the text never ends with a trailing
		// ", ".
		b.append("multiSpeed15=").append(this.getMultiSpeed15());
        return b.toString();
    }
}
