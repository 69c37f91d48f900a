/*
 * Models a SET coil instruction. The operand and comment belong to the AdcCoil superclass, and
 * this class adds only a one-shot flag that starts false. clone passes a new empty instance
 * through copy, which copies the flag and then defers to the superclass copy for the rest.
 */
package com.renlalio.common.model.instruction;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_SET extends AdcCoil implements AdcInstruction.OneShot {

  /**
   * Defaults to false, unlike the simple counter's true, so a SET is not one-shot until
   * setOneShot(true) is called.
   */
  private boolean         oneShot           = false;
  
  public AdcInst_SET (){}
  
  /************************************************************************
   *  Method:       AdcInst_SET
   *
   *  Description:  constructor
   *
   *  Arguments:    operand          associated data operand
   *
   ***********************************************************************/
  public AdcInst_SET (AdcDataOperand operand) 
  {
    super(operand);
  }
  
  public AdcInst_SET (AdcDataOperand operand, String comment) 
  {
    super(operand,comment);
  }
  
  @Override @XmlElement public boolean getOneShot(){return oneShot;}
  public void setOneShot(boolean oneShot){this.oneShot = oneShot;}
  
  @Override
  public Object clone(){
    return copy (new AdcInst_SET());
  }

  @Override
  public Object copy(Object obj) {
    if (obj instanceof AdcInst_SET) {
      AdcInst_SET         set     =   (AdcInst_SET) obj;
      // Only the flag is copied here; the operand and comment come from super.copy, whose result
      // is returned.
      set.oneShot         =     oneShot;
    }
    return super.copy(obj);
  }  
  @Override public  String  getInstructionName(){return ("SET");}
  /************************************************************************
   *  generateCode method
   *
   ***********************************************************************/
  public String generateCode() {
    return("SET");
  }  
  /************************************************************************
   *  Method:       toString
   *
   *  Description:  override Object method
   *
   *  Arguments:    N/A
   *
   *  Returns:      string representation of this object
   *
   ***********************************************************************/
  @Override public String toString(){
    StringBuffer        buffer        =       new StringBuffer();
    buffer.append("\nAdcInst_SET::");
    buffer.append(super.toString());
    return buffer.toString();
  }
  
  
}
