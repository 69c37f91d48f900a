package com.renlalio.common.model.instruction;

import javax.xml.bind.annotation.XmlElement;

/**
 * Definition of Bit Toggle Output Coil instruction box.
 */
public class AdcInst_TOG extends AdcCoil  implements AdcInstruction.OneShot {

    /**
     * Defaults to true, so a new toggle coil is one-shot until setOneShot(false) is called.
     */
    private boolean oneShot = true;

    /**
     * Default Constructor
     */
    public AdcInst_TOG() {
        super();
    }

    /**
     * Default Constructor with Numeric Mnemonic
     * 
     * @param mnemonic 
     */
    public AdcInst_TOG(AdcDataOperand mnemonic) {
        super(mnemonic);
    }

    /**
     * Default Constructor with Numeric Mnemonic and Comment
     * 
     * @param mnemonic 
     */
    public AdcInst_TOG(AdcDataOperand mnemonic, String comment) {
        super(mnemonic, comment);
    }
        
    /**
     * Serves as the OneShot interface accessor and is also written as an XML element.
     */
    @Override
    @XmlElement
    public boolean getOneShot() {
        return oneShot;
    }
    
    public void setOneShot(boolean oneShot) {
        this.oneShot = oneShot;
    }
    
    /**
     * @return A complete copy of the object.
     */
    @Override
    public Object clone() {
        return copy(new AdcInst_TOG());
    }
    
    /**
     * @param o The object which will receive the isntruction properties.
     */
    @Override
    public Object copy(Object o) {
        // The flag is copied only into another TOG. super.copy handles the base properties for any
        // target and supplies the return value.
        if (o instanceof AdcInst_TOG) {
            ((AdcInst_TOG) o).oneShot 	= this.oneShot;
        }
        return super.copy(o);
    }
    
    @Override
    public String getInstructionName() {
        return "TOG";
    }

    public String generateCode() {
        return "TOG";
    }
    
    /**
     * @return The object properties as a string
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("\nAdcInst_TOG::");
        buf.append(super.toString());
        return buf.toString();
    }

}
