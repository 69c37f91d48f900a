/*
 * Stores the settings of a four-input function block: an enable flag, four input operands each
 * paired with its own enable flag, an output operand and an averaging constant. Unlike the
 * single-input variant, getters return the stored fields as set, with no resolveOperand step. Only
 * the output takes part in status and monitoring: it is the single status operand, and its tag's
 * current value is what the monitor display shows. copy deep-clones each operand into another
 * instance of this class and then defers to the superclass copy, which clone applies to a fresh
 * instance.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.tag.AdcAbstractTag;

/**
 * Average Multiple Value (AVG) instruction.
 * @see AdcFunctionBlock
 **/
public class AdcInst_AVG extends AdcFunctionBlock {

    //========================= Instance attributes ===========================
    private boolean enable = false;
    /**
     * Each inputNEnable flag pairs with inputN; both are stored and copied, and nothing in this
     * class reads them together.
     */
    private boolean input1Enable = false;
    private boolean input2Enable = false;
    private boolean input3Enable = false;
    private boolean input4Enable = false;
    private AdcDataOperand input1 = null;
    private AdcDataOperand input2 = null;
    private AdcDataOperand input3 = null;
    private AdcDataOperand input4 = null;
    private AdcDataOperand output = null;
    /**
     * Held and copied alongside the inputs; it is not part of the status operands here.
     */
    private AdcDataOperand averageConstant = null;

    //============================ constructors ==============================

    /**
     * Default instance constructor.
     */
    public AdcInst_AVG() { }

    /**
     * Constructor.
     */
    public AdcInst_AVG(String name) {
        super(name);
    }
    
    public static AdcInst_AVG DefaultInstance() {
        return new AdcInst_AVG("Average Multiple Value");
    }

    //============================ getters ====================================

    public boolean getEnable() {
      return enable;
    }

    public boolean getInput1Enable() {
      return input1Enable;
    }

    public boolean getInput2Enable() {
      return input2Enable;
    }

    public boolean getInput3Enable() {
      return input3Enable;
    }

    public boolean getInput4Enable() {
      return input4Enable;
    }

    /**
     * Returns the stored operand directly, so a caller sees exactly what the setter received.
     */
    public AdcDataOperand getInput1() {
      return input1;
    }

    public AdcDataOperand getInput2() {
      return input2;
    }

    public AdcDataOperand getInput3() {
      return input3;
    }

    public AdcDataOperand getInput4() {
      return input4;
    }

    public AdcDataOperand getOutput() {
      return output;
    }

    public AdcDataOperand getAverageConstant() {
      return averageConstant;
    }

    @Override
    public Object getCurrentStatus() {
	// This block reports no status object of its own and returns null.
	return null;
    }    

  /**
   * Returns a list of status operands.
   * @return A list of status operands.
   **/
    @Override
    public AdcDataOperand[]	getStatusOperands() {
	// Only the output is exposed as a status operand; the inputs and the constant are left out.
	return new AdcDataOperand[]{getOutput()};
    }
    
   @Override
   public Object getMonitorDisplayValues() {
      Object result = null;
      AdcDataOperand output = getOutput();
      // A value is read only when the output is present and its data is a tag; any other data, or
      // a missing output, yields null.
      if (output != null && output.getData() instanceof AdcAbstractTag) {
         result = getCurrentValue(output.getData());
      }
      return result;
   }    

    //============================ setters ====================================

    public void setEnable(boolean enable) {
      this.enable = enable;
    }

    public void setInput1Enable(boolean input1Enable) {
      this.input1Enable = input1Enable;
    }

    public void setInput2Enable(boolean input2Enable) {
      this.input2Enable = input2Enable;
    }

    public void setInput3Enable(boolean input3Enable) {
      this.input3Enable = input3Enable;
    }

    public void setInput4Enable(boolean input4Enable) {
      this.input4Enable = input4Enable;
    }

    public void setInput1(AdcDataOperand input1) {
      this.input1 = input1;
    }

    public void setInput2(AdcDataOperand input2) {
      this.input2 = input2;
    }

    public void setInput3(AdcDataOperand input3) {
      this.input3 = input3;
    }

    public void setInput4(AdcDataOperand input4) {
      this.input4 = input4;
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
        return copy(new AdcInst_AVG());
    }

    @Override
    public Object copy(Object target) {
        // Operand fields are deep-cloned and flags copied only when the target is this class; any
        // other target gets only the superclass copy.
        if (target instanceof AdcInst_AVG) {
          AdcInst_AVG instance = (AdcInst_AVG)target;
          instance.averageConstant = this.averageConstant != null ? (AdcDataOperand)this.averageConstant.clone() : null;
          instance.enable = this.enable;
          instance.input1 = this.input1 != null ? (AdcDataOperand)this.input1.clone() : null;
          instance.input1Enable = this.input1Enable;
          instance.input2 = this.input2 != null ? (AdcDataOperand)this.input2.clone() : null;
          instance.input2Enable = this.input2Enable;
          instance.input3 = this.input3 != null ? (AdcDataOperand)this.input3.clone() : null;
          instance.input3Enable = this.input3Enable;
          instance.input4 = this.input4 != null ? (AdcDataOperand)this.input4.clone() : null;
          instance.input4Enable = this.input4Enable;
          instance.output = this.output != null ? (AdcDataOperand)this.output.clone() : null;
        }
        // Returns the superclass copy result after the inherited state is filled in.
        return super.copy(target);
    }

    @Override
    public String getInstructionName() {
        // Instruction mnemonic, the same text that generateCode returns.
        return "AVG";
    }
    
    public String generateCode()
    {
        return "AVG";
    }
    
  @Override
  public String toString() {
      // The class prefix comes first, then the superclass text.
      StringBuffer buff = new StringBuffer();
      buff.append("\nAdcInst_AVG::");
      buff.append(super.toString());
      return buff.toString();
  }
}
