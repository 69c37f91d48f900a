package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;

/**
 * Drum step data - contains output data
 * 
 */
public class AdcDrumStepData implements Copyable{
    
    /**
     *  The step time
     */
    private AdcDataOperand stepTime = null;
    /**
     * The step disable flag
     */
    private AdcDataOperand stepDisable = null;
    /**
     *  The drum step outputs
     */
    private ArrayList<AdcDrumStepOutputData> outputs = new ArrayList<>(64);

    public AdcDrumStepData() {
    }
    
    @XmlElement
    public AdcDataOperand getStepTime() {
        return this.stepTime;
    }

    @XmlElement
    public AdcDataOperand getStepDisable() {
        return this.stepDisable;
    }

    @XmlElement
    public ArrayList<AdcDrumStepOutputData> getOutputs() {
        return this.outputs;
    }

    /**
     * @param stepTime the step time to set
     */
    public void setStepTime(AdcDataOperand stepTime) {
        this.stepTime = stepTime;
    }

    /**
     * @param stepDisable the disable flag to set
     */
    public void setStepDisable(AdcDataOperand stepDisable) {
        this.stepDisable = stepDisable;
    }

    /**
     * @param outputs the outputs to set
     */
    public void setOutputs(ArrayList<AdcDrumStepOutputData> outputs) {
        this.outputs = outputs;
    }
    public AdcDrumStepOutputData getOutput(int outputIndex){
      AdcDrumStepOutputData output = null;
      --outputIndex;  // Convert from 1-based to zero based
      // Outputs are numbered 1 to 64; any other index returns null. The list starts empty with
      // capacity 64, so it must already hold an entry at that index.
      if((outputIndex >=0) && (outputIndex < 64)){
        output = getOutputs().get(outputIndex);
      }
      
      return output;
    }
    public void setOutput(int outputIndex, AdcDrumStepOutputData output){
      --outputIndex;
      // Out-of-range indices are ignored. set only replaces an existing entry.
      if((outputIndex >=0) && (outputIndex < 64)){
        getOutputs().set(outputIndex, output);
      }
    }

    /**
     * Makes a copy of the AdcDrumStepData with cloned operands and outputs.
     */
    @Override
    public Object clone()
    {
        return copy(new AdcDrumStepData());
    }
    /**
     * Fills o only when it is an AdcDrumStepData and returns o either way.
     */
    public Object copy(Object o) {
      if(o instanceof AdcDrumStepData) {
        AdcDrumStepData that = (AdcDrumStepData)o;
          
        // The step time and disable operands are cloned. Outputs go into a new list, and each
        // output is cloned.
        that.stepTime = (AdcDataOperand)(this.stepTime != null ? this.stepTime.clone() : null);
        that.stepDisable = (AdcDataOperand)(this.stepDisable != null ? this.stepDisable.clone() : null);
        if(this.outputs == null)
          that.outputs = null;
        else{
          that.outputs = new ArrayList<>();          
          for(AdcDrumStepOutputData d:this.outputs) {
            // Might be null here in which case the result is also null
            that.outputs.add(d==null?null:(AdcDrumStepOutputData)d.clone());
          }
        }
      }
        return o;
    }
                    
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("\nAdcDrumStepData::");
        buf.append("stepTime=");
        buf.append(this.getStepTime());
        buf.append(", outputs=");
        buf.append(this.getOutputs());

       return buf.toString();
      }
}
