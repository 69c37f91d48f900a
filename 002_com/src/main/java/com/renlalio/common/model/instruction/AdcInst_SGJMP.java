/*
 * Models a stage jump that names its target stage as a string and carries an isCvgJump flag. copy
 * sets both on the new instance before super.copy, and toString appends the target name after the
 * superclass text.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_SGJMP extends AdcStageInstruction{
  
  /**
   * Starts empty rather than null, so toString and copy see a string until
   * setTargetStageName(null) is called.
   */
  private String  targetStageName   = "";
  private boolean isCvgJump         = false;
  
  
  /************************************************************************
   *  Method:       AdcInst_SGJMP
   *
   *  Description:  constructor
   *
   ***********************************************************************/
  public AdcInst_SGJMP (){}
  
  public AdcInst_SGJMP (String comment){
    super(comment);
  }
  
  public String   getTargetStageName(){return targetStageName;}
  public boolean  getIsCvgJump(){return isCvgJump;}
  
  public void setTargetStageName(String targetStageName){this.targetStageName = targetStageName;}
  public void setIsCvgJump(boolean isCvgJump){this.isCvgJump = isCvgJump;}
  
  public static AdcInst_SGJMP DefaultInstance(){
    return new AdcInst_SGJMP("Stage Jump");
  }
  
  @Override
  public Object clone(){
    return copy (new AdcInst_SGJMP());
  }
  
  @Override
  public Object copy(Object obj) {
    if (obj instanceof AdcInst_SGJMP) {
      AdcInst_SGJMP        inst    =   (AdcInst_SGJMP) obj;
      inst.isCvgJump               = this.isCvgJump;
      // new String gives the copy its own String object with the same characters; a null target
      // stays null.
      inst.targetStageName         = (targetStageName != null)? new String(targetStageName ):null;
      
    }
    return super.copy(obj);
  }  
  
  @Override public  String  getInstructionName(){return ("SGJMP");}
  
  @Override public String generateCode() {
    return ("SGJMP");
  }
  
  @Override public  String  toString(){
    StringBuffer  buf  =  new StringBuffer();
    buf.append("\nAdcInst_SGJMP::");
    buf.append(super.toString());
    buf.append(", targetStageName=");
    buf.append(getTargetStageName());
    return (buf.toString());
  }
  
}
