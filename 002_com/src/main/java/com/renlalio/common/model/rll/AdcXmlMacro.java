package com.renlalio.common.model.rll;

/**
 * This class is for ADC Ladder Logic Macros
 * 
 */
public class AdcXmlMacro extends Macro {

	/**
	 * Returns a string representation of this AdcXmlMacro
	 *
	 * @return a string representation of this AdcXmlMacro
	 */
	@Override
	public String toString() {
		// Rungs are printed through getRungs, so each rung adds its own toString output after the
		// header fields.
		StringBuffer sb = new StringBuffer();
		sb.append("\nAdcXmlMacro::");
		sb.append("name=");
		sb.append(getName());
		sb.append(",type=");
		sb.append(getType());
		sb.append(",author=");
		sb.append(getAuthor());
		sb.append(",numRungs=");
		sb.append(sizeOfRungs());
		sb.append("\n");
		sb.append("rungs=");
		sb.append(getRungs());
		return sb.toString();
	}
}
