package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * Drum step output data - an output with its start and end step
 * 
 */
public class  AdcDrumStepOutputData implements Copyable{
    
    /**
     *  The output operand
     */
    private AdcDataOperand output = null;

    /**
     *  The output's start step
     */
    private AdcDataOperand startStep = null;

    /**
     *  The output's end step
     */
    private AdcDataOperand endStep = null;

    public AdcDrumStepOutputData() {
    }
    /**
     * Any of the three operands may be null. copy keeps a null as null.
     */
    public AdcDrumStepOutputData(AdcDataOperand output, AdcDataOperand startStep, AdcDataOperand endStep) {
        this.setOutput(output);
        this.setStartStep(startStep);
        this.setEndStep(endStep);
    }

    @XmlElement
    public AdcDataOperand getOutput() {
        return this.output;
    }

    @XmlElement
    public AdcDataOperand getStartStep() {
        return this.startStep;
    }

    @XmlElement
    public AdcDataOperand getEndStep() {
        return this.endStep;
    }

    /**
     * @param output the drum output to set
     */
    public void setOutput(AdcDataOperand output) {
        this.output = output;
    }

    /**
     * @param startStep the start step to set
     */
    public void setStartStep(AdcDataOperand startStep) {
        this.startStep = startStep;
    }

    /**
     * @param endStep the end step to set
     */
    public void setEndStep(AdcDataOperand endStep) {
        this.endStep = endStep;
    }

    /**
     * Makes a copy of the AdcDrumStepOutputData with cloned operands.
     */
    @Override
    public Object clone()
    {
        return copy(new AdcDrumStepOutputData());
    }
    /**
     * Fills o only when it is an AdcDrumStepOutputData and returns o either way.
     */
    public Object copy(Object o) {
      if(o instanceof AdcDrumStepOutputData) {
        AdcDrumStepOutputData that = (AdcDrumStepOutputData)o;
          
        // Each operand is cloned independently. A cloned operand can still share its tag with this
        // instance when the tagname dictionary has that name.
        that.endStep = (AdcDataOperand)(this.endStep != null ? this.endStep.clone() : null);
        that.output = (AdcDataOperand)(this.output != null ? this.output.clone() : null);
        that.startStep = (AdcDataOperand)(this.startStep != null ? this.startStep.clone() : null);
      }
        return o;
    }
                    
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("AdcDrumStepOutputData::");
        buf.append("output=");
        buf.append(this.getOutput());
        buf.append(", startStep=");
        buf.append(this.getStartStep());
        buf.append(", endStep=");
        buf.append(this.getEndStep());

       return buf.toString();
      }
}
