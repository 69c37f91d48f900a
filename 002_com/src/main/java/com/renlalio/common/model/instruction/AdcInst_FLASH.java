/*
 * Models a flash coil instruction. It adds a rate operand to the coil state held by AdcCoil, and
 * by default that rate is an operand built from 1000. The rate is serialized, cloned by copy(),
 * printed by toString() and shown in the labeled attributes, but only the coil operand is reported
 * as status.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_FLASH extends AdcCoil {
	private AdcDataOperand flashRate = new AdcDataOperand(1000);
	
	public AdcInst_FLASH(){}
	public AdcInst_FLASH(AdcDataOperand tag){super(tag);}
	public AdcInst_FLASH(AdcDataOperand tag, String comment){super(tag, comment);}
	
	@XmlElement
	public AdcDataOperand getFlashRate(){
		return this.flashRate;
	}
	
	public void setFlashRate(AdcDataOperand rate){
		this.flashRate = rate;
	}
	
	 /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
	public Object clone(){
	    return copy(new AdcInst_FLASH());
	}
    
    @Override
	public Object copy(Object oref){
    	if (oref instanceof AdcInst_FLASH){
    		AdcInst_FLASH obj = (AdcInst_FLASH) oref;
    		// The rate operand is cloned, so each instruction holds its own operand object.
    		obj.flashRate = this.flashRate == null ? null : (AdcDataOperand) this.flashRate.clone();
    	}
    	// The rate is set on the target first, and then the result of super.copy is returned.
    	return super.copy(oref);
	}
    
    @Override
    public AdcDataOperand[] getStatusOperands() {
        // Reports only the coil's own operand, so the flash rate is not a status operand.
        return new AdcDataOperand[]{this.getOperand()};
    }
    
    @Override
	public String getInstructionName() {
		return "FLASH";
	}

    public String generateCode(){
        return "FLASH";
    }
    
    @Override
    public String toString(){    
        StringBuffer buff = new StringBuffer();
        buff.append("\nAdcInst_FLASH::");
        buff.append(super.toString());
        buff.append(", flashRate=");
        buff.append(this.getFlashRate());
        return buff.toString();
    }
    
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options){
      LabeledAttributes attributes = super.getLabeledAttributes(options);
      // The field itself is passed, so a null rate given to setFlashRate reaches the attribute
      // list as null.
      attributes.add("Flash Rate", this.flashRate);
      return attributes;
    }
}
