package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/**
 * <pre>
 * The Unpack Word (UPKW) Instruction Is Used To Unpack
 * One Double Word Into 4 Bytes, One Word Into 2 Bytes,
 * Or One Double Word Into 2 Words.
 * </pre>
 */
public class AdcInst_UPKW extends AdcFunctionBlock
{
  /** Enable */
  private boolean enable = false;
  
  /** Byte Position 1 */
  private AdcDataOperand bytePosition1 = null;
  
  /** Byte Position 2 */
  private AdcDataOperand bytePosition2 = null;
  
  /** Byte Position 3 */
  private AdcDataOperand bytePosition3 = null;

  /** Byte Position 4 */
  private AdcDataOperand bytePosition4 = null;

  /** Source */
  private AdcDataOperand source = null;

  /** Unpack Type */
  private int unpackType = 0;  
  
  /** Default Constructor */
  public AdcInst_UPKW()
  {
  }

  /**
   * Constructor
   * @param label - Label
   */
  public AdcInst_UPKW(String label)
  {
    super(label);
  }
  
  /**
   * Enable
   * @return Enable
   */
  @XmlElement
  public boolean getEnable()
  {
    return enable;
  }
  
  /**
  * Byte Position 1
  * @return Byte Position 1
  */
  @XmlElement
  public AdcDataOperand getBytePosition1()
  {
    return resolveOperand(bytePosition1);
  }
  
  /**
  * Byte Position 2
  * @return Byte Position 2
  */
  @XmlElement
  public AdcDataOperand getBytePosition2()
  {
    return resolveOperand(bytePosition2);
  }
  
  /**
  * Byte Position 3
  * @return Byte Position 3
  */
  @XmlElement
  public AdcDataOperand getBytePosition3()
  {
    return resolveOperand(bytePosition3);
  }
  
  
  /**
  * Byte Position 4
  * @return Byte Position 4
  */
  @XmlElement
  public AdcDataOperand getBytePosition4()
  {
    return resolveOperand(bytePosition4);
  }

  
  /**
  * Source
  * @return Source
  */
  @XmlElement
  public AdcDataOperand getSource()
  {
    return resolveOperand(source);
  }

  /**
   * Unpack Type
   * @return Unpack Type
   */
  @XmlElement
  public int getUnpackType()
  {
    return unpackType;
  }
  
  /**
   * Set Enable
   * @param enable Enable
   */
  public void setEnable(boolean enable)
  {
    this.enable = enable;
  }
  /**
   * Set Byte Position 1
   * @param bytePosition1  
   */
  public void setBytePosition1(AdcDataOperand bytePosition1)
  {
    this.bytePosition1 = bytePosition1;
  }
  
  /**
   * Set Byte Position 2
   * @param bytePosition2 
   */
  public void setBytePosition2(AdcDataOperand bytePosition2)
  {
    this.bytePosition2 = bytePosition2;
  }
  
  /**
   * Set Byte Position 3
   * @param bytePosition3 
   */
  public void setBytePosition3(AdcDataOperand bytePosition3)
  {
    this.bytePosition3 = bytePosition3;
  }
  
  
  /**
   * Set Byte Position 4
   * @param bytePosition4 
   */
  public void setBytePosition4(AdcDataOperand bytePosition4)
  {
    this.bytePosition4 = bytePosition4;
  }

  
  /**
   * Set Source
   * @param source 
   */
  public void setSource(AdcDataOperand source)
  {
    this.source = source;
  }
  
  /**
   * Set Unpack Type
   * @param unpackType Unpack Type
   */
  public void setUnpackType(int unpackType)
  {
    this.unpackType = unpackType;
  }

  /**
   * Unpack Type Description
   * @return Unpack Type Description
   */
  public String getUnpackTypeDescription()
  {
    // Types 0 to 2 have a description. Any other value, including a negative one, yields
    // "<unknown>" instead of failing. The default type 0 reads as "DWord to Byte".
    String description = "<unknown>"; 
    switch (getUnpackType())
    {
      case 0:
        description = "DWord to Byte";
        break;
      case 1:
        description = "Word to Byte";
        break;
      case 2:
        description = "DWord to Word";
        break;
    }
    return description;
  }

  /**
   * Status operands of this instruction
   */
  @Override
  public AdcDataOperand[] getStatusOperands() 
  {
    AdcDataOperand[] operands = null;
    LinkedList<AdcDataOperand> statusOperands = new LinkedList<AdcDataOperand>();
    if (statusOperands != null)
    {
      // Always exactly five entries, in this order: positions 1 to 4, then the source. Unset
      // operands appear as null entries and are not skipped, so callers must allow for nulls.
      statusOperands.add(getBytePosition1());
      statusOperands.add(getBytePosition2());
      statusOperands.add(getBytePosition3());
      statusOperands.add(getBytePosition4());
      statusOperands.add(getSource());
      operands = new AdcDataOperand[statusOperands.size()];
      int index = 0;
      for (AdcDataOperand operand : statusOperands)
      {
        operands[index++] = operand; 
      }      
    }
    return operands;
 }
  
  
  /**
   * Clone
   */
  @Override
  public Object clone()
  {
    return this.copy(new AdcInst_UPKW());
  }
  
  /** 
   * Copies this instruction's values into the given object
   */
  @Override
  public Object copy(Object object)
  {
    // Operands are cloned, not shared, so editing the copy leaves this instruction unchanged. The
    // unpack type and enable flag are copied by value. A target of another type receives only the
    // superclass fields.
    if (object instanceof AdcInst_UPKW) 
    {
        AdcInst_UPKW instruction = (AdcInst_UPKW) object;
        instruction.enable = this.enable;
        instruction.unpackType = this.unpackType;
        instruction.bytePosition1 = 
          (AdcDataOperand) (bytePosition1 != null ? bytePosition1.clone() : null);
        instruction.bytePosition2 = 
          (AdcDataOperand) (bytePosition2 != null ? bytePosition2.clone() : null);
        instruction.bytePosition3 = 
            (AdcDataOperand) (bytePosition3 != null ? bytePosition3.clone() : null);
        instruction.bytePosition4 = 
          (AdcDataOperand) (bytePosition4 != null ? bytePosition4.clone() : null);
        instruction.source = 
          (AdcDataOperand) (source != null ? source.clone() : null);
    }
    return super.copy(object);
  }
  
  /**
   * Tunable operands with their names
   */
  @Override 
  public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands()
  {
    // Only the source is offered for tuning. Names and operands are paired by position, so both
    // lists must stay the same length.
    List<String> names = Arrays.asList("Source");
    List<AdcDataOperand> operands = Arrays.asList(getSource()); 
    return toConstOperandEntries(names, operands);
  }
  
  /**
   * Instruction name
   */
  @Override
  public String getInstructionName()
  {
    return "UPKW";
  }

  /**
   * Generated code
   */
  public String generateCode()
  {
    return "UPKW";
  }

  @Override 
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("\nAdcInst_UPKW::");
    sb.append(super.toString());
    return sb.toString();
  }
  
  @Override
  public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
  {
    LabeledAttributes attributes =  super.getLabeledAttributes(options);
    // Shows the raw type number, not the text from getUnpackTypeDescription, so values outside 0
    // to 2 appear as they are.
    attributes.add("Unpack Type", Integer.valueOf(getUnpackType()));
    attributes.add("Position 1", getBytePosition1());
    attributes.add("Position 2", getBytePosition2());
    attributes.add("Position 3", getBytePosition3());
    attributes.add("Position 4", getBytePosition4());
    attributes.add("Source", getSource());
    return attributes;
  }
  
}
