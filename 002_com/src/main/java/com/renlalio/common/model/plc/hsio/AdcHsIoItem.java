/*
 * Pairs a function code with a reference type and name, readable by XML binding through the
 * annotated getters, and compares two items by function and name.
 */
package com.renlalio.common.model.plc.hsio;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

@Deprecated
public class AdcHsIoItem implements Copyable {
	private int function;
	/**
	 * Reference type defaults to 1; isEqual does not compare it.
	 */
	private int refType = 1;
	private String refName;

	public AdcHsIoItem() {
	}

	/**
	 * @param function
	 */
	public AdcHsIoItem(int function) {
		this.function = function;
	}

	@XmlElement
	public int getFunction() {
		return function;
	}

	@XmlElement
	public int getRefType() {
		return refType;
	}

	@XmlElement
	public String getRefName() {
		return refName;
	}

	/**
	 * @param function
	 */
	public void setFunction(int function) {
		this.function = function;
	}

	/**
	 * @param refType
	 */
	public void setRefType(int refType) {
		this.refType = refType;
	}

	/**
	 * @param refName
	 */
	public void setRefName(String refName) {
		this.refName = refName;
	}

	@Override
	public String toString() {
		// Produces one line such as "function=5, refType=1, refName=null".
		StringBuffer buffer = new StringBuffer();

		buffer.append("function=");
		buffer.append(function);
		buffer.append(", refType=");
		buffer.append(refType);
		buffer.append(", refName=");
		buffer.append(refName);

		return buffer.toString();
	}

	/**
	 * Compares function and reference name; false on any failure.
	 * 
	 * @param other
	 * @return
	 */
	public boolean isEqual(AdcHsIoItem other) {
		boolean equal = false;

		try {
			// A null argument throws here; the empty catch then leaves equal as false.
			equal = other.getFunction() == getFunction();

			if (equal) {
				String otherOutputName = other.getRefName();
				String outputName = getRefName();

				// Two null names count as equal; a null name against a non-null name never does.
				if (otherOutputName == null && outputName == null) {
					equal = true;
				} else {
					equal = otherOutputName != null && otherOutputName.equals(outputName);
				}
			}
		} catch (Exception exc) {
		}

		return equal;
	}
}
