/*
 * Models a FOR loop function block that holds a loop name, a cycle-count operand, a loop-status
 * operand and a present-count operand. The operand getters pass the stored values through
 * resolveOperand. copy() clones each operand and the name into the target before super.copy runs.
 * The cycle count is the only tunable operand, and it and the present count are the only status
 * operands. getCurrentStatus and getMonitorDisplayValues both return null.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_FOR extends AdcFunctionBlock {
	private boolean enable = false;
	private String loopName = null;
	private AdcDataOperand numberOfCycles = null;
	
	/**
	 * loopStatus is serialized and copied, but no status, tunable or attribute list in this class
	 * includes it.
	 */
	private AdcDataOperand loopStatus = null;
	private AdcDataOperand presentCount = null;
	
	public AdcInst_FOR() {
	    // default
	}
	public AdcInst_FOR(String comment) { super(comment); }
	
	public static AdcInst_FOR DefaultInstance(){
		return new AdcInst_FOR("For Loop");
	}

	@XmlElement
	public boolean getEnable() { return enable; }
	
	@XmlElement
	public String getLoopName(){ return this.loopName; }
	
	@XmlElement
	public AdcDataOperand getNumberOfCycles() { return resolveOperand(numberOfCycles); }
	
	@XmlElement
	public AdcDataOperand getLoopStatus() { return resolveOperand(loopStatus); }
	
	@XmlElement
	public AdcDataOperand getPresentCount() { return resolveOperand(presentCount); }
	
	/*
	 * Setters
	 */
	public void setEnable(boolean enable) { this.enable = enable; }
	public void setLoopName(String name) { this.loopName = name; }
	public void setNumberOfCycles(AdcDataOperand cycles) { this.numberOfCycles = cycles; }
	public void setLoopStatus(AdcDataOperand status) { this.loopStatus = status; }
	public void setPresentCount(AdcDataOperand presentCount) { this.presentCount = presentCount; }
	
	/* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
	@Override
	public Object clone() { 
	    return copy(new AdcInst_FOR());
	}
    
    @Override
	public Object copy(Object oref){
    	if (oref instanceof AdcInst_FOR){
    		AdcInst_FOR obj = (AdcInst_FOR) oref;
    		obj.enable = this.enable;
    		// new String gives the copy its own String object with the same text, and a null name
    		// stays null.
    		obj.loopName = this.loopName != null ? new String(this.loopName) : null;
    		obj.loopStatus = this.loopStatus != null ? (AdcDataOperand) this.loopStatus.clone() : null;
    		obj.numberOfCycles = this.numberOfCycles != null ? (AdcDataOperand) this.numberOfCycles.clone() : null;
    		obj.presentCount = this.presentCount != null ? (AdcDataOperand) this.presentCount.clone() : null;
    	}
    	return super.copy(oref);
	}
    
    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands(){
    	// Labels and operands go in as two lists matched by position, so "Number of Loops" pairs
    	// with the resolved cycle count.
    	return toConstOperandEntries(
    			Arrays.asList(new String[]{"Number of Loops"}), 
    			Arrays.asList(new AdcDataOperand[]{this.getNumberOfCycles()}));
    }
    
    @Override
	public String getInstructionName() {		
		return "FOR";
	}
    
    public String generateCode(){
        return "FOR";
    }
    
    @Override
    public String toString(){    
        StringBuffer buff = new StringBuffer();
        buff.append("\nAdcInst_FOR::");
        buff.append(super.toString());
        return buff.toString();
    }
    
	@Override
    public Object getCurrentStatus(){
        // Returns null, so this block supplies no current status value of its own.
        return null;
    }
    
    @Override
    public AdcDataOperand[] getStatusOperands() {
        // Two entries in a fixed order: the cycle count at index 0 and the present count at index
        // 1. Either one may be null.
        return new AdcDataOperand[]{this.getNumberOfCycles(), this.getPresentCount()};
    }
    
	@Override
	public Object getMonitorDisplayValues() {
		// Returns null, like getCurrentStatus, so no monitor display values come from this block.
		return null;
	}
	
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options){
      LabeledAttributes attributes = super.getLabeledAttributes(options);
      // The name, enable flag and loopStatus do not appear here. Only the resolved cycle count and
      // present count are labeled.
      attributes.add("Number of Loops", this.getNumberOfCycles());
      attributes.add("Current Loop Count", this.getPresentCount());
      return attributes;
    }
}
