/*
 * Program-control contact whose default instance carries the text Rung Disable. It holds no data
 * of its own: clone copies through the inherited copy into a blank instance, and both its name and
 * generated code are DIS.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_DIS extends AdcProgramControlContact {

    // CONSTRUCTORS
    public AdcInst_DIS() {
        super();
    }

    public AdcInst_DIS(String str) {
        super(str);
    }

    public static AdcInst_DIS DefaultInstance() {
        return new AdcInst_DIS("Rung Disable");
    }

	@Override
	public Object clone()
	{ return copy(new AdcInst_DIS()); }

	@Override
	public String getInstructionName() {
		return "DIS";
	}
	
	public String generateCode(){
		return "DIS";
	}


    /**
     * Prefixes a newline and the class tag to the superclass text.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\n");
        sb.append("AdcInst_DIS::");
        sb.append(super.toString());
        return sb.toString();
    }

}
