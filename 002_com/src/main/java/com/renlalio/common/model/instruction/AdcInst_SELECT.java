/*
 * Models a selected-summation block with an enable flag, up to eight input operands, up to eight
 * select operands and one output. Inputs and selects live in two vectors that init pads to eight
 * null slots. The numbered getters read a slot only if it exists and resolve it, while the
 * numbered setters overwrite an existing slot in place. getDataOperands, getTunableOperands and
 * getLabeledAttributes put the selects before the inputs, and getStatusOperands lists the inputs
 * first. copy gives the new block its own vectors and its own output clone before the superclass
 * copies its part.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * inputs and inputsNew read the same vector, as do selects and selectsNew, so each list is written
 * twice: once plain and once through CollectionMapAdapter. Both setters in a pair replace the same
 * field.
 */
@XmlType(propOrder = {
    "enable",
    "inputs",
    "output",
    "selects",
    "inputsNew",
    "selectsNew"
  })

public class AdcInst_SELECT extends AdcFunctionBlock{
  
  private boolean                 enable        = false;
  // The capacity of 8 only reserves room; the vector stays empty until init or a setter fills it.
  private Vector<AdcDataOperand>  inputs        = new Vector<AdcDataOperand> (8);
  private Vector<AdcDataOperand>  selects       = new Vector<AdcDataOperand>(8);;
  private AdcDataOperand          output        = null;
  
  public AdcInst_SELECT(){}

  // This constructor does not call init, so the vectors stay empty here until init runs.
  public AdcInst_SELECT (String name){
    super (name);
  }
  public static AdcInst_SELECT DefaultInstance(){
    return new AdcInst_SELECT("Selected Summation");
  }  
  
  @XmlElement
  public boolean getEnable(){return(enable);}

  @XmlElement 
  public Vector<AdcDataOperand> getInputs() {return (inputs);}

  @XmlElement 
  public Vector<AdcDataOperand> getSelects() {return (selects);}

  @XmlElement
  @XmlJavaTypeAdapter(CollectionMapAdapter.class)
  public Vector<AdcDataOperand> getInputsNew() {return (inputs);}

  @XmlElement
  @XmlJavaTypeAdapter(CollectionMapAdapter.class)
  public Vector<AdcDataOperand> getSelectsNew() {return (selects);}
  
  
  // Returns null when the list is shorter than the slot instead of throwing; for example,
  // getInput3 on a two-entry list gives null.
  public AdcDataOperand getInput1(){return (inputs.size() > 0 ? resolveOperand(inputs.get(0)):null);}
  public AdcDataOperand getInput2(){return (inputs.size() > 1 ? resolveOperand(inputs.get(1)):null);}
  public AdcDataOperand getInput3(){return (inputs.size() > 2 ? resolveOperand(inputs.get(2)):null);}
  public AdcDataOperand getInput4(){return (inputs.size() > 3 ? resolveOperand(inputs.get(3)):null);}
  public AdcDataOperand getInput5(){return (inputs.size() > 4 ? resolveOperand(inputs.get(4)):null);}
  public AdcDataOperand getInput6(){return (inputs.size() > 5 ? resolveOperand(inputs.get(5)):null);}
  public AdcDataOperand getInput7(){return (inputs.size() > 6 ? resolveOperand(inputs.get(6)):null);}
  public AdcDataOperand getInput8(){return (inputs.size() > 7 ? resolveOperand(inputs.get(7)):null);}
  
  public AdcDataOperand getSelect1(){return (selects.size() > 0 ? resolveOperand(selects.get(0)):null);}
  public AdcDataOperand getSelect2(){return (selects.size() > 1 ? resolveOperand(selects.get(1)):null);}
  public AdcDataOperand getSelect3(){return (selects.size() > 2 ? resolveOperand(selects.get(2)):null);}
  public AdcDataOperand getSelect4(){return (selects.size() > 3 ? resolveOperand(selects.get(3)):null);}
  public AdcDataOperand getSelect5(){return (selects.size() > 4 ? resolveOperand(selects.get(4)):null);}
  public AdcDataOperand getSelect6(){return (selects.size() > 5 ? resolveOperand(selects.get(5)):null);}
  public AdcDataOperand getSelect7(){return (selects.size() > 6 ? resolveOperand(selects.get(6)):null);}
  public AdcDataOperand getSelect8(){return (selects.size() > 7 ? resolveOperand(selects.get(7)):null);}
  
  @XmlElement
  public AdcDataOperand getOutput(){return (resolveOperand(output));}
  
  @Override
  public AdcDataOperand[]  getStatusOperands(){
    // Always seventeen entries in a fixed order: inputs 1 to 8, selects 1 to 8, then the output. A
    // missing or empty slot shows as null.
    AdcDataOperand[] ret = {getInput1(),getInput2(),getInput3(),getInput4(),
                            getInput5(),getInput6(),getInput7(),getInput8(),
                            getSelect1(),getSelect2(),getSelect3(),getSelect4(),
                            getSelect5(),getSelect6(),getSelect7(),getSelect8(),
                            getOutput()};
    return ret;
  }  

  public void setEnable(boolean enable){this.enable = enable;}

  // Replaces the whole vector, so a list shorter than eight stays short until init pads it again.
  public void setInputs(Vector<AdcDataOperand> in){inputs =in;}
  public void setSelects(Vector<AdcDataOperand> sel){selects=sel;}

  public void setInputsNew(Vector<AdcDataOperand> in){inputs=in;}
  public void setSelectsNew(Vector<AdcDataOperand> sel){selects=sel;}

  // Vector.set needs the slot to exist already, so a numbered setter throws
  // ArrayIndexOutOfBoundsException unless the list already reaches that index, as it does after
  // init pads it to eight.
  public void setInput1(AdcDataOperand dat) {inputs.set(0,dat);}
  public void setInput2(AdcDataOperand dat) {inputs.set(1,dat);}
  public void setInput3(AdcDataOperand dat) {inputs.set(2,dat);}
  public void setInput4(AdcDataOperand dat) {inputs.set(3,dat);}
  public void setInput5(AdcDataOperand dat) {inputs.set(4,dat);}
  public void setInput6(AdcDataOperand dat) {inputs.set(5,dat);}
  public void setInput7(AdcDataOperand dat) {inputs.set(6,dat);}
  public void setInput8(AdcDataOperand dat) {inputs.set(7,dat);}

  public void setSelect1(AdcDataOperand dat) {selects.set(0,dat);}
  public void setSelect2(AdcDataOperand dat) {selects.set(1,dat);}
  public void setSelect3(AdcDataOperand dat) {selects.set(2,dat);}
  public void setSelect4(AdcDataOperand dat) {selects.set(3,dat);}
  public void setSelect5(AdcDataOperand dat) {selects.set(4,dat);}
  public void setSelect6(AdcDataOperand dat) {selects.set(5,dat);}
  public void setSelect7(AdcDataOperand dat) {selects.set(6,dat);}
  public void setSelect8(AdcDataOperand dat) {selects.set(7,dat);}

  public void setOutput(AdcDataOperand output){this.output= output;}
  
  /************************************************************************
   *  Method:       getDataOperands
   *
   *  Description:  used to hold output operand plus 0 or more input operands+selects
   *
   *  Arguments:    
   *
   *  Returns:      structure name, output and the non-null selects and inputs
   *
   ***********************************************************************/
  @Override
  public List<AdcDataOperand> getDataOperands(){
    ArrayList<AdcDataOperand>  operandArray =  new ArrayList<AdcDataOperand> ();
    // The structure name comes first and the output second; the output is added as stored,
    // unresolved, even when null. Selects and then inputs follow with null slots dropped. For
    // example, an output plus two filled selects and three filled inputs out of sixteen slots
    // gives 7 entries.
    operandArray.add(getStructureName());
    operandArray.add(output);
	
    ArrayList<AdcDataOperand>  operands  =  new ArrayList<AdcDataOperand>(getSelects());
    operands.addAll(getInputs());

    if(operands != null){
      for(int i=0; i<operands.size(); i++){
        AdcDataOperand  run  =  operands.get(i);
        if(run != null){
          operandArray.add(run);
        }
      }
    }
    return (operandArray);

  }	// end of getDataOperands()
  
  /*************************************************************************
   *  Method:       clone
   *
   *  Description:  override AdcObject method
   *
   *  Arguments:    
   *
   *  Returns:      copied object
   *
   ************************************************************************/
  @Override public Object clone(){
    return (copy(new AdcInst_SELECT()));
  }

  /*************************************************************************
   *  Method:       copy
   *
   *  Description:  implements AdcObject method
   *
   *  Arguments:    
   *
   *  Returns:      copied object
   *
   ************************************************************************/
  @Override 
  public Object copy(Object obj) {
    if (obj instanceof AdcInst_SELECT) {
      AdcInst_SELECT		sum		=		(AdcInst_SELECT) obj;
      sum.enable                            =               this.enable;
      // Vector.clone copies the list but not its elements, so the new block gets its own vectors
      // holding the same operand objects; only the output is cloned itself.
      sum.inputs                    = (this.inputs != null) ? (Vector<AdcDataOperand>) this.inputs.clone():null;
      sum.output                    = (this.output != null) ? (AdcDataOperand) this.output.clone():null;
      sum.selects                            = (this.selects != null) ? (Vector<AdcDataOperand>) this.selects.clone():null;
    }
    return (super.copy(obj));
  }	// end of copy()
  
  
  @Override
  public Vector<AbstractMap.SimpleEntry<String,AdcDataOperand>> getTunableOperands(){
    // tOps is built selects first and then inputs, the same order as the sixteen labels below;
    // with both lists padded to eight, "Input 1" matches index 8 of tOps.
    List<AdcDataOperand> tOps = new ArrayList<AdcDataOperand>(getSelects());
        tOps.addAll(getInputs());
    return toConstOperandEntries(Arrays.asList(new String[]{
        "Select 1","Select 2","Select 3","Select 4",
        "Select 5","Select 6","Select 7","Select 8",
        "Input 1","Input 2","Input 3","Input 4",
        "Input 5","Input 6","Input 7","Input 8"
    } ),tOps);
  }
  
  @Override public  String  getInstructionName(){return ("SELECT");}

  public String generateCode() 
    {return ("SELECT");}
  
  @Override public  String toString(){
    StringBuffer    buf   =	new StringBuffer();
    buf.append("\nAdcInst_SELECT::");
    buf.append(super.toString());
    return (buf.toString());
  }
  
  @Override public void init(){
    super.init();
    // Padding runs only when a list's size is below 8, so an empty list grows from 0 to 8
    // null slots, and a padded list is left alone.
    if(inputs.size() < 8) 
    {
      for(int i = inputs.size(); i<8; i++ )
        inputs.add(null);
    }
    if(selects.size() < 8)
    {
      for(int i = selects.size(); i < 8; i++)
        selects.add(null);
    }
  } 
  
  @Override
  public LabeledAttributes  getLabeledAttributes(AnalogyOptions options){
    LabeledAttributes  attributes  =  super.getLabeledAttributes(options);
    // Labels are numbered from 1 up to each list's actual size. Resolved entries are listed, as
    // getStatusOperands does.
    int                len         =  selects.size();
    for(int i=1; i<=len;i++)attributes.add("Select " + i, resolveOperand(selects.get(i-1)));
    len                               =  inputs.size();
    for(int i=1; i<=len;i++)attributes.add("Input "  + i, resolveOperand(inputs.get(i-1)));
    // The output goes last, resolved through getOutput.
    attributes.add("Output", getOutput());
    return attributes;
  } 
}
