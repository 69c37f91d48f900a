/*
 * Holds the module name, channel number and channel name that select the target of an axis-enable
 * instruction, exposed through XML-annotated getters and setters. copy() writes these three fields
 * into another AdcInst_ENA before the base copy runs, and clone() applies it to a fresh instance.
 * getTunableOperands() exposes the base class operand as a single constant entry labelled "Input".
 */
package com.renlalio.common.model.instruction;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_ENA extends AdcFunctionBlock implements HsModelIfc.AmcNameInstruction {

    private String moduleName = "";
    private int channelNbr = 0;
    /**
     * Unlike moduleName, which starts as an empty string, channelName stays null until it is set.
     */
    private String channelName = null;

    public AdcInst_ENA() {
        super();
    }

    public AdcInst_ENA(String name) {
        super(name);
    }

    public static AdcInst_ENA DefaultInstance() {
        return new AdcInst_ENA("AMC Axis Enable");
    }

    //*****************************************
    // PROPERTIES
    //*****************************************
    @XmlElement
    public int getChannelNbr() {
        return channelNbr;
    }
    @Override
    @XmlElement
    public String getModuleName() {
        return moduleName;
    }
    @Override
    @XmlElement
    public String getChannelName() {
        return channelName;
    }

    @Override
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
    @Override
    public void setChannelName(String value) {
        channelName = value;
    }
    public void setChannelNbr(int channelNbr) {
        this.channelNbr = channelNbr;
    }

    @Override
    public Object clone() {
        return this.copy( new AdcInst_ENA() );
    }

    @Override
    public Object copy(Object copy) {
        // Only an AdcInst_ENA target receives these fields; the base copy runs for any target.
        if (copy instanceof AdcInst_ENA) {
            AdcInst_ENA instr = (AdcInst_ENA)copy;
            instr.moduleName = moduleName;
            instr.channelNbr = channelNbr;
            instr.channelName = channelName;
        }
        return super.copy(copy);
    }

	/**
	 * Returns a list of constant operands parameterizing this instruction
	 * @return the list of tunable name-operand pairs
	 */
    @Override
	public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
		// Pairs the single label "Input" with getOperand() through toConstOperandEntries; each
		// list has one element, so they line up by position.
		return toConstOperandEntries(
				Arrays.asList(new String[] { "Input" }),
				Arrays.asList(new AdcDataOperand[] { getOperand() }));
	}

    @Override
    public String getInstructionName() {
        return "ENA";
    }

    public String generateCode() {
        return "ENA";
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\nAdcInst_ENA::");
        buffer.append(super.toString());
        buffer.append(", moduleName=");
        buffer.append(moduleName);
        return buffer.toString();
    }
}
