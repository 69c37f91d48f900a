/*
 * Models a stage not-jump instruction that names its target stage as a string and carries an
 * isCvgJump flag. copy sets both fields on the new instance and then defers to super.copy, and
 * toString appends the target name after the superclass text.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_SGNJMP extends AdcStageInstruction{
  
  /**
   * Starts as an empty string, so a block made by either constructor has a non-null target until a
   * setter changes it.
   */
  private String  targetStageName   = "";
  private boolean isCvgJump         = false;
  
  
  /************************************************************************
   *  Method:       AdcInst_SGNJMP
   *
   *  Description:  constructor
   *
   ***********************************************************************/
  public AdcInst_SGNJMP (){}
  
  public AdcInst_SGNJMP (String comment){
    super(comment);
  }
  
  public String   getTargetStageName(){return targetStageName;}
  public boolean  getIsCvgJump(){return isCvgJump;}
  
  public void setTargetStageName(String targetStageName){this.targetStageName = targetStageName;}
  public void setIsCvgJump(boolean isCvgJump){this.isCvgJump = isCvgJump;}
  
  public static AdcInst_SGNJMP DefaultInstance(){
    return new AdcInst_SGNJMP("Stage Not Jump");
  }
  
  @Override
  public Object clone(){
    return copy (new AdcInst_SGNJMP());
  }
  
  @Override
  public Object copy(Object obj) {
    if (obj instanceof AdcInst_SGNJMP) {
      AdcInst_SGNJMP        inst    =   (AdcInst_SGNJMP) obj;
      inst.isCvgJump               = this.isCvgJump;
      // A null target stays null; otherwise the copy gets its own String object holding the same
      // characters.
      inst.targetStageName         = (targetStageName != null)? new String(targetStageName ):null;
      
    }
    return super.copy(obj);
  }  
  
  @Override public  String  getInstructionName(){return ("SGNJMP");}
  
  @Override public String generateCode() {
    return ("SGNJMP");
  }
  
  @Override public  String  toString(){
    StringBuffer  buf  =  new StringBuffer();
    buf.append("\nAdcInst_SGNJMP::");
    buf.append(super.toString());
    buf.append(", targetStageName=");
    buf.append(getTargetStageName());
    return (buf.toString());
  }
  
}
