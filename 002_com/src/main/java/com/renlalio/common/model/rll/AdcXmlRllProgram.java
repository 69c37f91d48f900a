package com.renlalio.common.model.rll;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class is for ADC Ladder Logic program. Its XML root element is
 * {@code <Program>}.
 * 
 */

@XmlRootElement(name = "Program")
public class AdcXmlRllProgram extends AdcRllProgram {

	/**
	 * The program type of AdcXmlRllProgram
	 */
	private int pgmType = 0;

	/**
	 * The program name of AdcXmlRllProgram
	 */
	private String pgmName;

	/**
	 * Constructor for AdcXmlRllProgram
	 */
	public AdcXmlRllProgram() {
	}

	/**
	 * @param pgmType The program type
	 * @param pgmName The program name
	 */
	public AdcXmlRllProgram(int pgmType, String pgmName) {
		setPgmType(pgmType);
		setPgmName(pgmName);
	}

	/**
	 * Gets the pgmType of ladder program
	 *
	 * @return the pgmType of ladder program
	 */
	@XmlElement
	public int getPgmType() {
		return pgmType;
	}

	/**
	 * Gets the pgmName of ladder program
	 *
	 * @return the pgmName of ladder program
	 */
	@XmlElement
	public String getPgmName() {
		return pgmName;
	}

	/**
	 * Sets the pgmType of ladder program
	 * 
	 * @param pgmType The program type
	 * @see AdcXmlRllProgram#getPgmType
	 */
	public void setPgmType(int pgmType) {
		this.pgmType = pgmType;
	}

	/**
	 * Sets the pgmName of ladder program
	 * 
	 * @param pgmName The program name
	 * @see AdcXmlRllProgram#getPgmName
	 */
	public void setPgmName(String pgmName) {
		this.pgmName = pgmName;
	}

	/**
	 * Returns the largest position of the last element among the defined rungs
	 *
	 * @return the position of the right most rung element
	 */
	public int getLongestLastPosition() {
		int longest = 0;
		int position;
		AdcXmlRllRung rung;
		AdcXmlRllElement rungElem;
		for (int i = 0, sz = sizeOfRungs(); i < sz; i++) {
			// The casts require every rung to be an AdcXmlRllRung and every last element an
			// AdcXmlRllElement, or a ClassCastException follows.
			rung = (AdcXmlRllRung) getRung(i);
			if (rung == null || !rung.isDefinedRung()) {
				continue;
			}
			// A defined rung always has a non-null last element, so rungElem is not null here. The
			// stored position field is read, not the vector index, and with no defined rungs the
			// result stays 0.
			rungElem = (AdcXmlRllElement) rung.getLastElement();
			if ((position = rungElem.getPosition()) > longest) {
				longest = position;
			}
		}
		return longest;
	}

	/**
	 * Returns a string representation of this AdcXmlRllProgram
	 *
	 * @return a string representation of this AdcXmlRllProgram
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\nAdcXmlRllProgram::");
		sb.append("pgmType=");
		sb.append(getPgmType());
		sb.append(",numRungs=");
		sb.append(sizeOfRungs());
		sb.append(",rungs=");
		sb.append(getRungs());
		return sb.toString();
	}
}
