package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlElement;

/**
 * Holds drum steps addressed from 1. Copies clone every step.
 */
public class AdcDrumData implements Copyable{

    /**
     *  The drum step data
     */
    private ArrayList<AdcDrumStepData> steps = new ArrayList<>(256);

    public AdcDrumData() {
    }
    public AdcDrumData(ArrayList<AdcDrumStepData> steps) {
        setSteps(steps);
    }

    @XmlElement
    public ArrayList<AdcDrumStepData> getSteps() {
        return this.steps;
    }

    /**
     * @param steps the steps to set
     */
    public void setSteps(ArrayList<AdcDrumStepData> steps) {
        this.steps = steps;
    }

    /**
     * Makes a copy of the AdcDrumData with cloned steps.
     */
    @Override
    public Object clone()
    {
        return copy(new AdcDrumData());
    }
    public Object copy(Object o) {
      if(o instanceof AdcDrumData) {
        AdcDrumData that = (AdcDrumData)o;
        if(this.steps == null)
          that.steps = null;
        else{
          // The copy gets its own list, so adding or removing steps in one list does not affect
          // the other.
          that.steps = new ArrayList<>();          
          for(AdcDrumStepData d:this.steps) {
            // Might be null here in which case the result is also null
            that.steps.add(d==null?null:(AdcDrumStepData)d.clone());
          }
        }
      }
        return o;
    }
    
    /**
     * Get the specified 1-based drum step
     * @param step: the selected step
     * @return the step data or null if the step is invalid
     */
    public AdcDrumStepData getStep(int step){
      // Valid steps are 1 to 256; any other value returns null. The initial capacity of 256 adds
      // no elements, so the list must already hold an entry at that index.
      AdcDrumStepData stepData = null;
      step--; // Change to zero based
      if((step >= 0) && (step < 256)){  
        stepData = getSteps().get(step);
      }
      return stepData;
    }
    /**
     * Set the specified 1-based drum step
     * @param step: the selected step
     * @param stepData: the step to set
     */
    public void setStep(int step, AdcDrumStepData stepData){
      // Out-of-range steps are ignored. set only replaces an existing entry, so the list must
      // already be long enough.
      step--; // Change to zero based
      if((step >= 0) && (step < 256)){  
        getSteps().set(step, stepData);
      }
    }
                    
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("\nAdcDrumData::");
        
        buf.append("steps=");
        buf.append(this.getSteps());

       return buf.toString();
      }
}
