/*
 * Holds a function-block instruction with an enable flag and a loop name, both exposed as XML
 * elements, and reports BRK as both its name and its generated code.
 */
package com.renlalio.common.model.instruction;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_BRK extends AdcFunctionBlock {
	
	private boolean enable = false;
	private String loopName = null;

	@XmlElement
	public boolean getEnable() {return this.enable;}
	@XmlElement
	public String getLoopName() {return this.loopName;}

	public void setEnable(boolean enable) {this.enable = enable;}
	public void setLoopName(String name) {this.loopName = name;}

	static public AdcInst_BRK DefaultInstance() {
		return new AdcInst_BRK("For Loop Break");
	}

	/**
	 * Builds a blank instance and lets copy fill it, so fields that copy skips keep their
	 * constructor defaults.
	 */
	public Object clone() {
		AdcInst_BRK obj = new AdcInst_BRK();
		return copy(obj);
	}

	/**
	 * Copies the flag and a new String holding the loop name into an AdcInst_BRK target; any other
	 * target gets only the base copy, which always runs last and supplies the return value.
	 */
	public Object copy(Object obj) {
		if (obj instanceof AdcInst_BRK) {
			AdcInst_BRK inst = (AdcInst_BRK) obj;
			inst.enable = this.enable;
			inst.loopName = (this.loopName != null ? new String(this.loopName) : null);
		}
		return super.copy(obj);
	}

	public AdcInst_BRK() {super();}
	public AdcInst_BRK(String name) {super(name);}

	public Object getCurrentStatus() {
		return null;
	}

	public String getInstructionName() {return "BRK";}
	public String generateCode() {return "BRK";}

	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("\nAdcInst_BRK::");
		buff.append(super.toString());
		return buff.toString();
	}
	
	public AdcDataOperand[] getStatusOperands() {
		return new AdcDataOperand[] {};
	}

	public Object getMonitorDisplayValues() {
		return null;
	}

}
