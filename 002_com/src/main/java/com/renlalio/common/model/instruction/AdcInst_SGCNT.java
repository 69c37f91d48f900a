/*
 * Models a stage counter with count-up and count-down flags and six operands: clear, the equal,
 * greater-than and less-than preset bits, the preset value and the current value. The getters
 * return the stored operands as they are, without resolveOperand. copy clones each operand so the
 * new counter shares none of them, then hands the rest to the superclass; clone starts that
 * process from an empty instance.
 */
package com.renlalio.common.model.instruction;

public class AdcInst_SGCNT extends AdcStageInstruction{
  
  private boolean         countUp           = false;
  private boolean         countDown         = false;
  private AdcDataOperand  clear             = null;
  private AdcDataOperand  eqPresetBit       = null;
  private AdcDataOperand  gtPresetBit       = null;
  private AdcDataOperand  ltPresetBit       = null;
  private AdcDataOperand  presetValue       = null;
  private AdcDataOperand  currentValue      = null;
  
  
  /************************************************************************
   *  Method:       AdcInst_SGCNT
   *
   *  Description:  constructor
   *
   *  Arguments:    N/A
   *
   ***********************************************************************/
  public AdcInst_SGCNT() {

  }
  
  /**
   * Only this constructor calls init; the empty constructor, which clone uses, does not.
   */
  public AdcInst_SGCNT(String comment){
    super(comment);
    init();
  }
  
  /**
   * @return the countUp
   */
  public boolean getCountUp() {
    return countUp;
  }

  /**
   * @return the countDown
   */
  public boolean getCountDown() {
    return countDown;
  }

  public AdcDataOperand getClear(){return(clear);}
  public AdcDataOperand getEqPresetBit(){return(eqPresetBit);}
  public AdcDataOperand getGtPresetBit(){return(gtPresetBit);}
  public AdcDataOperand getLtPresetBit(){return(ltPresetBit);}
  public AdcDataOperand getPresetValue(){return(presetValue);}
  public AdcDataOperand getCurrentValue(){return(currentValue);}
  
  @Override
  public AdcDataOperand[]  getStatusOperands(){
    // Only the current value is reported as status, unresolved, so the array always has one entry,
    // which may be null.
    AdcDataOperand[] ret = {getCurrentValue()};
    return ret;
  }
  /**
   * @param countUp the countUp to set
   */
  public void setCountUp(boolean countUp) {
    this.countUp = countUp;
  }

  /**
   * @param countDown the countDown to set
   */
  public void setCountDown(boolean countDown) {
    this.countDown = countDown;
  }

  public void setClear(AdcDataOperand clear){this.clear = clear;}
  public void setEqPresetBit(AdcDataOperand bit){this.eqPresetBit = bit;}
  public void setGtPresetBit(AdcDataOperand bit){this.gtPresetBit = bit;}
  public void setLtPresetBit(AdcDataOperand bit){this.ltPresetBit = bit;}
  public void setPresetValue(AdcDataOperand preset){this.presetValue = preset;}
  public void setCurrentValue(AdcDataOperand current){this.currentValue = current;}
  
  /**
   * Goes through the comment constructor, so the default counter is initialized and carries the
   * comment "Stage Counter".
   */
  public static AdcInst_SGCNT DefaultInstance(){
    return new AdcInst_SGCNT("Stage Counter");
  }
  
  
  
  @Override
  public Object clone(){
    return copy (new AdcInst_SGCNT());
  }
  
  @Override
  public Object copy(Object obj) {
    if (obj instanceof AdcInst_SGCNT) {
      AdcInst_SGCNT       inst      =     (AdcInst_SGCNT) obj;
      // Each non-null operand is cloned; a null one stays null in the copy.
      inst.clear                    = (AdcDataOperand) ((clear != null) ? clear.clone():null);
      inst.countDown                = countDown;
      inst.countUp                  = countUp;
      inst.currentValue             = (AdcDataOperand) ((currentValue != null)  ?  currentValue.clone():null);
      inst.eqPresetBit              = (AdcDataOperand) ((eqPresetBit != null)  ?  eqPresetBit.clone():null);
      inst.gtPresetBit              = (AdcDataOperand) ((gtPresetBit != null)  ?  gtPresetBit.clone():null);
      inst.ltPresetBit              = (AdcDataOperand) ((ltPresetBit != null)  ?  ltPresetBit.clone():null);
      inst.presetValue              = (AdcDataOperand) ((presetValue != null)  ?  presetValue.clone():null);
    }
    // super.copy runs last, and its result is what clone returns.
    return super.copy(obj);
  }  
  
  @Override
  public  void  initNumRungs(){
    // Reserves two rung placements, as the simple counter does.
    initRungPlacements(2);
  }
  
  @Override public  String  getInstructionName(){return ("SGCNT");}
  
  @Override public String generateCode() {
    return ("SGCNT");
  }
  
  @Override public  String  toString(){
    
    StringBuffer  buf   =  new  StringBuffer();
    buf.append("\nAdcInst_SGCNT::");
    buf.append(super.toString());
    return (buf.toString());
  }
  
}
