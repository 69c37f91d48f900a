/*
 * Models a simple counter function block: enable, reset and one-shot flags, plus three data
 * operands for the preset value, the current value and the done bit. The operand getters pass each
 * stored operand through resolveOperand, so the status, tunable and labeled views all see resolved
 * operands, while copy works on the stored ones. clone feeds a new empty instance through copy,
 * which deep-clones the operands and then lets the superclass copy its own state.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_SCNT extends AdcFunctionBlock implements AdcInstruction.OneShot{

  private boolean         enable;
  private boolean         reset;
  private AdcDataOperand  doneBit           = null;
  private AdcDataOperand  presetValue       = null;
  private AdcDataOperand  currentValue      = null;
  /**
   * Defaults to true, so a counter from either constructor is one-shot until setOneShot(false) is
   * called.
   */
  private boolean         oneShot           = true;
  
  /************************************************************************
   *  Method:       AdcInst_SCNT
   *
   *  Description:  constructor
   *
   ***********************************************************************/
  public AdcInst_SCNT (){}
  
  /**
   * Only this constructor calls init, so DefaultInstance returns an initialized block; the
   * no-argument constructor, which clone uses, does not call it.
   */
  public AdcInst_SCNT (String name){
    super(name);
    init();
  }
  
  public static AdcInst_SCNT DefaultInstance(){
    return new AdcInst_SCNT("Simple Counter");
  }
  
  @XmlElement public boolean getEnable(){return enable;}
  @XmlElement public boolean getReset(){return reset;}
  @XmlElement public AdcDataOperand getDoneBit(){return resolveOperand(doneBit);}
  @XmlElement public AdcDataOperand getPresetValue(){return resolveOperand(presetValue);}
  @XmlElement public AdcDataOperand getCurrentValue(){return resolveOperand(currentValue);}
  @Override @XmlElement public boolean getOneShot(){return oneShot;}

  
  public void setEnable(boolean enable){this.enable = enable;}
  public void setReset (boolean reset){this.reset = reset;}
  public void setDoneBit(AdcDataOperand  doneBit){this.doneBit = doneBit;}
  public void setPresetValue(AdcDataOperand  presetValue){this.presetValue = presetValue;}
  public void setCurrentValue(AdcDataOperand  currentValue){this.currentValue = currentValue;}
  public void setOneShot(boolean oneShot){this.oneShot = oneShot;}

  
  
  @Override
  public Object clone(){
    return copy (new AdcInst_SCNT());
  }
  
  @Override
  public Object copy(Object obj) {
    if (obj instanceof AdcInst_SCNT) {
      AdcInst_SCNT scnt             =   (AdcInst_SCNT) obj;
      // Each operand is cloned rather than shared, so editing the copy's operands leaves this
      // block's operands untouched; a null operand stays null.
      scnt.currentValue             = (AdcDataOperand) ((currentValue != null)  ?  currentValue.clone():null);
      scnt.presetValue              = (AdcDataOperand) ((presetValue != null)  ?  presetValue.clone():null);
      scnt.enable                   = enable;
      scnt.reset                    = reset;
      scnt.oneShot                  = oneShot;
      scnt.doneBit                  = (AdcDataOperand) ((doneBit != null)  ?  doneBit.clone():null);
    }
    // super.copy runs after the subclass fields are set, and its result is what clone returns.
    return super.copy(obj);
  }  
  
  
  @Override
  public void initNumRungs(){
    initRungPlacements(2);
  }

  @Override
  public String getInstructionName() {
    return "SCNT";
  }
  
  public String generateCode() {
    return ("SCNT");
  }  
  
  @Override public String toString(){
    StringBuffer buf = new StringBuffer();
    buf.append("\nAdcInst_SCNT::");
    buf.append(super.toString());
    return (buf.toString());
  }
  
  /**
   * Order is preset, current, done, each resolved; a null operand stays as a null entry in the
   * three-element array.
   */
  @Override
  public AdcDataOperand[] getStatusOperands(){
    AdcDataOperand []operands = {getPresetValue(),getCurrentValue(),getDoneBit()};
    return operands;
  }
  
  @Override
  public Vector<AbstractMap.SimpleEntry<String,AdcDataOperand>> getTunableOperands(){
    // Only the preset value is offered for tuning, under the single label "Preset Value".
    return toConstOperandEntries(Arrays.asList(new String[]{"Preset Value"}),Arrays.asList(new AdcDataOperand[]{getPresetValue()}));
  }
  
  @Override
  public LabeledAttributes  getLabeledAttributes(AnalogyOptions options){
  LabeledAttributes  attributes  =  super.getLabeledAttributes(options);
  attributes.add("Preset Value", getPresetValue());
  attributes.add("Current Value", getCurrentValue());
  attributes.add("Done", getDoneBit());
  return attributes;
  }  
}
