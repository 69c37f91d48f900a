/*
 * A program-control instruction with no state of its own: clone() fills a fresh instance through
 * the base copy, and both getInstructionName() and generateCode() return the fixed mnemonic "END".
 */
package com.renlalio.common.model.instruction;

public class AdcInst_END extends AdcProgramControl {

    public AdcInst_END() {
        super();
    }

    public AdcInst_END(String name) {
        super(name);
    }

    public static AdcInst_END DefaultInstance() {
        return new AdcInst_END("End of RLL Program");
    }

    @Override
    public Object clone() {
        return this.copy( new AdcInst_END() );
    }

    @Override
    public String getInstructionName() {
        return "END";
    }

    public String generateCode() {
        return "END";
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\nAdcInst_END::");
        buffer.append(super.toString());
        return buffer.toString();
    }
    
}
