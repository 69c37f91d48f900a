package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import javax.xml.bind.annotation.XmlElement;

/**
 * Definition of the TMD coil instruction, holding an on time and an output maintained flag.
 */
public class AdcInst_TMD extends AdcCoil {

    /**
     * A new instance starts with an on time of 1000 and output maintained off. clone starts from
     * these defaults and then overwrites them through copy.
     */
    private int 	timeOnValue = 1000;
    private boolean outputMtnd = false;

    /**
     * Default Constructor
     */
    public AdcInst_TMD() {
        super();
    }

    /**
     * Default Constructor with Numeric Mnemonic
     * 
     * @param mnemonic 
     */
    public AdcInst_TMD(AdcDataOperand mnemonic) {
        super(mnemonic);
    }

    /**
     * Default Constructor with Numeric Mnemonic and Comment
     * 
     * @param mnemonic 
     */
    public AdcInst_TMD(AdcDataOperand mnemonic, String comment) {
        super(mnemonic, comment);
    }
    
    @XmlElement
    public int getTimeOnValue() {
        return timeOnValue;
    }

    @XmlElement
    public boolean getOutputMtnd() {
        return outputMtnd;
    }
    
    public void setTimeOnValue(int timeOnValue) {
        this.timeOnValue = timeOnValue;
    }
    
    public void setOutputMtnd(boolean outputMtnd) {
        this.outputMtnd = outputMtnd;
    }
    
    /**
     * @return A complete copy of the object.
     */
    @Override
    public Object clone() {
        // The fresh instance is filled by copy, so it carries this object's on time and maintained
        // flag along with the base properties.
        return copy(new AdcInst_TMD());
    }
    
    /**
     * @param o The object which will receive the isntruction properties.
     */
    @Override
    public Object copy(Object o) {
        // The TMD fields are copied only when the target is a TMD. Any other target gets just the
        // base properties from super.copy, and its result is what this method returns.
        if (o instanceof AdcInst_TMD) {
            AdcInst_TMD inst = (AdcInst_TMD) o;
            inst.outputMtnd 	= this.outputMtnd;
            inst.timeOnValue 	= this.timeOnValue;
        }
        return super.copy(o);
    }
    
    @Override
    public String getInstructionName() {
        return "TMD";
    }

    public String generateCode() {
        return "TMD";
    }
    
    /**
     * @return The object properties as a string
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("\nAdcInst_TMD::");
        buf.append(super.toString());
        buf.append(", timeOnValue=");
        buf.append(this.getTimeOnValue());
        buf.append(", outputMtnd=");
        buf.append(this.getOutputMtnd());
        return buf.toString();
    }

    /**
     * @param fw Code generation options
     * @return A list of attributes labeled for generic wiring.
     */
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions fw) {
        // On Time and Output Maintained are appended after the base attributes, using the raw
        // field values.
        LabeledAttributes labeled = super.getLabeledAttributes(fw);
        labeled.add("On Time", timeOnValue);
        labeled.add("Output Maintained", outputMtnd);

        return labeled;
    }
    
}
