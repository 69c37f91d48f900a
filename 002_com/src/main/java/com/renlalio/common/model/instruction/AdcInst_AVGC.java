/*
 * Stores the operands of a single-input function block: an input, an averaging time constant and
 * an output, plus an enable flag. Each operand getter returns the stored operand through
 * resolveOperand, and the status, tunable and labeled views are built from those getters. copy
 * deep-clones the three operands into another instance of this class before the superclass copy,
 * which clone applies to a fresh instance.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/**
 * Average Continue Running Value (AVGC) instruction.
 * @see AdcFunctionBlock
 **/
public class AdcInst_AVGC extends AdcFunctionBlock {

    //========================= Instance attributes ===========================
    private boolean enable = false;
    /**
     * The three operands are stored raw and resolved only when read.
     */
    private AdcDataOperand input = null;
    private AdcDataOperand output = null;
    private AdcDataOperand averageConstant = null;

    //============================ constructors ==============================

    /**
     * Default instance constructor.
     */
    public AdcInst_AVGC() { }

    /**
     * Constructor.
     */
    public AdcInst_AVGC(String name) {
        super(name);
    }

    public static AdcInst_AVGC DefaultInstance() {
        return new AdcInst_AVGC("Average Continue Running Value");
    }

    //============================ getters ===================================
    @XmlElement
    public boolean getEnable() {
      return enable;
    }

    @XmlElement
    public AdcDataOperand getInput() {
        // Resolution happens on every read, so a later change to what the operand refers to shows
        // up in the next call.
        return resolveOperand(input);
    }

    @XmlElement
    public AdcDataOperand getOutput() {
        return resolveOperand(output);
    }

    @XmlElement
    public AdcDataOperand getAverageConstant() {
        return resolveOperand(averageConstant);
    }

   /**
    * Returns a list of status operands.
    * @return A list of status operands.
    **/
     @Override
     public AdcDataOperand[]	getStatusOperands() {
 	// Status order is input, constant, output, which differs from the labeled order below, where
 	// output also comes last but the label names differ.
 	return new AdcDataOperand[]{getInput(), getAverageConstant(), getOutput()};
     }

    //============================ setters ====================================
    public void setEnable(boolean enable) {
      this.enable = enable;
    }

    public void setInput(AdcDataOperand input) {
      this.input = input;
    }

    public void setOutput(AdcDataOperand output) {
      this.output = output;
    }

    public void setAverageConstant(AdcDataOperand averageConstant) {
      this.averageConstant = averageConstant;
    }

    //============================= Object methods ============================

    /**
     * Creates a clone of this instance of the instruction.
     * @return cloned object
     */
    @Override
    public Object clone() {
        // Clones by copying this instance's state into a new empty instance.
        return copy(new AdcInst_AVGC());
    }

    @Override
    public Object copy(Object target) {
        // Operands are deep-cloned only when the target is this class; any other target gets only
        // the superclass copy.
        if (target instanceof AdcInst_AVGC) {
          AdcInst_AVGC instance = (AdcInst_AVGC)target;
          instance.averageConstant = this.averageConstant != null ? (AdcDataOperand)this.averageConstant.clone() : null;
          instance.enable = this.enable;
          instance.input = this.input != null ? (AdcDataOperand)this.input.clone() : null;
          instance.output = this.output != null ? (AdcDataOperand)this.output.clone() : null;
        }
        return super.copy(target);
    }

    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands() {
       // Only the input and the time constant are tunable; the output is left out. The two
       // fixed-size lists are parallel, title i for value i.
       List<String> titles = Arrays.asList("Input", "Average Time Constant");
       List<AdcDataOperand> values = Arrays.asList(getInput(), getAverageConstant());
       return toConstOperandEntries(titles, values);
    }     

    @Override
    public String getInstructionName() {
        // Instruction mnemonic, the same text that generateCode returns.
        return "AVGC";
    }
    
    public String generateCode()
    {
        return "AVGC";
    }
    
  @Override
  public String toString() {
      // The class prefix comes first, then the superclass text.
      StringBuffer buff = new StringBuffer();
      buff.append("\nAdcInst_AVGC::");
      buff.append(super.toString());
      return buff.toString();
  }
  
    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options) {
        // Adds the three operands after the superclass attributes, using the same titles as the
        // tunable view for the two inputs.
        LabeledAttributes attrs = super.getLabeledAttributes(options);

        attrs.add("Input", getInput());
        attrs.add("Average Time Constant", getAverageConstant());
        attrs.add("Output", getOutput());

        return attrs;
    }
}
