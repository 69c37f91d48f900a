/*
 * Holds a stage block call: an enable flag and an ordered list of target stage names, edited
 * through add and remove helpers. Every helper goes through getTargetStageNames, so each needs the
 * list to exist first. clone starts from the no-argument constructor and then lets copy replace
 * the list with a copy of this one.
 */
package com.renlalio.common.model.instruction;

import java.util.Vector;

public class AdcInst_SGBCALL extends AdcStageInstruction {
  
  private boolean enable=false;
  private Vector<String>  targetStageNames  = null;
  
  
  /**
   * Only this constructor creates the name list. The comment constructor leaves it null until
   * setTargetStageNames is called; DefaultInstance sets an empty list.
   */
  public AdcInst_SGBCALL (){
    this.targetStageNames = new Vector<String>();
  }
  
  public AdcInst_SGBCALL (String comment){
    super(comment);
  }
  
  /**
   * @return the enable
   */
  public boolean getEnable() {
    return enable;
  }

  public Vector<String>  getTargetStageNames(){return targetStageNames;}
  
  /**
   * @param enable the enable to set
   */
  public void setEnable(boolean enable) {
    this.enable = enable;
  }

  public void setTargetStageNames(Vector<String> targetStageNames){this.targetStageNames = targetStageNames;}
  
  public static AdcInst_SGBCALL DefaultInstance(){
    AdcInst_SGBCALL new_inst = new AdcInst_SGBCALL("Stage Block Call");
    new_inst.setTargetStageNames(new Vector<String>());
    return new_inst;
  }
  
  public void addStageName(String name) {
    this.getTargetStageNames().add(name);
  }
  
  public void addStageName(int where, String name) {
    // Vector.add at an index shifts later names to the right; where must be between 0 and the
    // current size.
    this.getTargetStageNames().add(where,name);
  }
  
  public String removeStageName(int where) {
    // Shifts later names to the left and returns the name that was removed.
    String temp = this.getTargetStageNames().remove(where);
    return(temp);
  }
  
  public void removeStageName(String name) {
    // Removes every name equal to name. The i-- re-checks the same index after the shift, so
    // ["A","A","B"] minus "A" ends as ["B"] instead of skipping the second "A".
    for(int i=0; i<this.getTargetStageNames().size(); i++)
    {
      if(this.getTargetStageNames().get(i).compareTo(name) == 0)
      {
        this.getTargetStageNames().remove(i);
        i--;
      }
    }
    return;
  }
  
  @Override
  public Object clone(){
    return copy (new AdcInst_SGBCALL());
  }
  
  @Override
  public Object copy(Object obj) {
    if (obj instanceof AdcInst_SGBCALL) {
      AdcInst_SGBCALL    inst = (AdcInst_SGBCALL) obj;
      inst.enable = this.enable;
      // The copy gets its own vector, but Vector.clone shares the String elements, which cannot
      // change.
      inst.targetStageNames = (targetStageNames != null) ? (Vector<String>) targetStageNames.clone():null;
    }
    return super.copy(obj);
  }  
  
  @Override public  String  getInstructionName(){return ("SGBCALL");}
  
  @Override public String generateCode() {
    return ("SGBCALL");
  }
  
  @Override public  String toString(){
    StringBuffer buf  =  new StringBuffer();
    buf.append("\nAAdcInst_SGBCALL::");
    buf.append(super.toString());
    buf.append(", targetStageNames=");
    buf.append(getTargetStageNames());
    return (buf.toString());
  }
}
