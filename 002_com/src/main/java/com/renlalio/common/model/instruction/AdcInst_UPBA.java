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
 * UPBA Instruction
 * The Unpack Byte Array (UPBA) instruction is used to unpack values
 * from a source array into a destination array.
 * </pre>
 */
public class AdcInst_UPBA extends AdcArrayInstruction
{
  /** Enable */
  private boolean enable = false;
  
  /** Source Array */
  private AdcDataOperand sourceArray = null;
  
  /** Destination Array */
  private AdcDataOperand destinationArray = null;
  
  /** Source Start Column */
  private AdcDataOperand sourceStartColumn = null;
  
  /** Source End Column */
  private AdcDataOperand sourceEndColumn = null;
  
  /** Destination Start Column */
  private AdcDataOperand destinationStartColumn = null;
  
  /** Overflow */
  private AdcDataOperand overFlow = null;
  
  /** Cached status operands of the source array */
  private AdcDataOperand[] sourceStatusOperands = null;

  /** Cached source array operand */
  private AdcDataOperand cachedSourceOperand = null;
  
  
  /** Cached status operands of the destination array */
  private AdcDataOperand[] destinationStatusOperands = null;

  /** Cached destination array operand */
  private AdcDataOperand cachedDestinationOperand = null;

  /** Default Constructor */
  public AdcInst_UPBA()
  {
  }

  /**
   * Constructor
   * @param label - Label
   */
  public AdcInst_UPBA(String label)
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
   * Source Array
   * @return Source Array
   */
  @Override
  @XmlElement
  public AdcDataOperand getSourceArray()
  {
    return resolveOperand(sourceArray);
  }

  /**
   * Destination Array
   * @return Destination Array
   */
  @Override
  @XmlElement
  public AdcDataOperand getDestinationArray()
  {
    return resolveOperand(destinationArray);
  }
  
  /**
   * Source Start Column
   * @return Source Start Column
   */
  @Override
  @XmlElement
  public AdcDataOperand getSourceStartColumn()
  {
    return resolveOperand(sourceStartColumn);
  } 

  /**
   * Source End Column
   * @return Source End Column
   */
  @Override
  @XmlElement
  public AdcDataOperand getSourceEndColumn()
  {
    return resolveOperand(sourceEndColumn);
  }
  
  /**
   * Destination Start Column
   * @return Destination Start Column
   */
  @Override
  @XmlElement
  public AdcDataOperand getDestinationStartColumn()
  {
    return resolveOperand(destinationStartColumn);
  }
  
  /**
   * Status operands of the given array operand, cached separately for
   * the source and the destination array
   */
  @Override
  public AdcDataOperand[] getArrayStatusOperands(AdcDataOperand arrayOperand)
  {
      AdcDataOperand[] statusOperands = null; 
      // The array is matched by reference against the stored field, not the resolved value that
      // the getter returns. An operand that is neither stored instance skips the cache and gets
      // the one-element fallback. When both fields hold the same instance, the source branch
      // always wins and the destination cache stays unused.
      if (arrayOperand == sourceArray)
      {
        if (cachedSourceOperand != arrayOperand)
        {
          // Both cache fields are cleared before the new lookup, so a failed lookup cannot leave
          // the old array's operands paired with the new array.
          if (cachedSourceOperand != null)
          {
            // Source array has change, reset values
            cachedSourceOperand = null;
            sourceStatusOperands = null;
          }
          statusOperands = super.getArrayStatusOperands(arrayOperand); 
          // Only a non-null result is cached. A null result leaves the cache empty, so the
          // superclass is asked again on the next call.
          if (statusOperands != null)
          {
            cachedSourceOperand = arrayOperand;
            sourceStatusOperands = statusOperands;
          }
        }
        else
        {
          statusOperands = sourceStatusOperands;
        }
        // Keeps the marker from naming an array whose cached result is null, so the next call
        // repeats the lookup instead of reusing nothing.
        if (statusOperands == null)
        {
          cachedSourceOperand = null;
        }
      }
    else if (arrayOperand == destinationArray)
    {
      if (cachedDestinationOperand != arrayOperand)
      {
        if (cachedDestinationOperand != null)
        {
          // Destination array has change, reset values
          cachedDestinationOperand = null;
          destinationStatusOperands = null;
        }
        statusOperands = super.getArrayStatusOperands(arrayOperand); 
        if (statusOperands != null)
        {
          cachedDestinationOperand = arrayOperand;
          destinationStatusOperands = statusOperands;
        }
      }
      else
      {
        statusOperands = destinationStatusOperands;
      }
      if (statusOperands == null)
      {
        cachedDestinationOperand = null;
      }
    }
    // Never returns null. An array with no status operands reports itself as its single status
    // operand, even when it is null.
    if (statusOperands == null)
    {
        statusOperands = new AdcDataOperand[1];
        statusOperands[0] = arrayOperand;
    }
    return statusOperands;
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
   * Set Source Array
   * @param sourceArray Source Array
   */
  public void setSourceArray(AdcDataOperand sourceArray)
  {
    this.sourceArray = sourceArray;
  }
  
  /**
   * Set Destination Array
   * @param destinationArray Destination Array
   */
  public void setDestinationArray(AdcDataOperand destinationArray)
  {
    this.destinationArray = destinationArray;
  }
 
  /**
   * Set Source Start Column
   * @param sourceStartColumn Source Start Column
   */
  public void setSourceStartColumn(AdcDataOperand sourceStartColumn)
  {
    this.sourceStartColumn = sourceStartColumn;
  }
 
  /**
   * Set Source End Column
   * @param sourceEndColumn Source End Column
   */
  public void setSourceEndColumn(AdcDataOperand sourceEndColumn)
  {
    this.sourceEndColumn = sourceEndColumn;
  }
 
  /**
   * Set Destination Start Column
   * @param destinationStartColumn Destination Start Column
   */
  public void setDestinationStartColumn(AdcDataOperand destinationStartColumn)
  {
    this.destinationStartColumn = destinationStartColumn;
  }
  
  /**
   * Overflow
   * @return Overflow
   */
  @XmlElement
  public AdcDataOperand getOverFlow()
  {
    return resolveOperand(overFlow);
  }
 
  /**
   * Set Overflow
   * @param overFlow overFlow
   */
  public void setOverFlow(AdcDataOperand overFlow)
  {
    this.overFlow = overFlow;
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
      // Order is fixed: the column and overflow operands, then the source array's status operands,
      // then the destination's. Unset operands stay in as null entries. For example, with both
      // arrays on the one-element fallback the result holds 4 + 1 + 1 = 6 entries.
      statusOperands.add(getSourceStartColumn());
      statusOperands.add(getSourceEndColumn());
      statusOperands.add(getOverFlow());
      statusOperands.add(getDestinationStartColumn());
      List<AdcDataOperand>list =  Arrays.asList(getArrayStatusOperands(getSourceArray())); 
      statusOperands.addAll(list);
     
      list =  Arrays.asList(getArrayStatusOperands(getDestinationArray())); 
      statusOperands.addAll(list);
      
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
    return this.copy(new AdcInst_UPBA());
  }
  
  /** 
   * Copies this instruction's values into the given object
   */
  @Override
  public Object copy(Object object)
  {
    // Operands are cloned, not shared, so editing the copy leaves this instruction unchanged. The
    // status caches are not copied; the copy builds its own on first use. A target of another type
    // receives only the superclass fields.
    if (object instanceof AdcInst_UPBA) 
    {
      AdcInst_UPBA instruction = (AdcInst_UPBA) object;
      instruction.enable = this.enable;
      instruction.sourceEndColumn =
        (AdcDataOperand) (sourceEndColumn != null ? sourceEndColumn.clone() : null);
      instruction.sourceStartColumn =
        (AdcDataOperand) (sourceStartColumn != null ? sourceStartColumn.clone() : null);
      instruction.sourceArray = 
        (AdcDataOperand) (sourceArray != null ? sourceArray.clone() : null);
      instruction.destinationArray = 
        (AdcDataOperand) (destinationArray != null ? destinationArray.clone() : null);
      instruction.destinationStartColumn =
        (AdcDataOperand) (destinationStartColumn != null ? destinationStartColumn.clone() : null);
      instruction.overFlow =
        (AdcDataOperand) (overFlow != null ? overFlow.clone() : null);
    }
    return super.copy(object);
  }

  /**
   * Tunable operands with their names
   */
  @Override 
  public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands()
  {
    // Names and operands are paired by position, so both lists must keep the same length and
    // order. The arrays and the overflow are not offered for tuning.
    List<String> names = Arrays.asList("Source Start Column", "Source End Column", "Destination Start Column");
    List<AdcDataOperand> operands = Arrays.asList(getSourceStartColumn(), getSourceEndColumn(), getDestinationStartColumn());
    return toConstOperandEntries(names, operands);
  }
  
  /**
   * Instruction name
   */
  @Override
  public String getInstructionName()
  {
    return "UPBA";
  }

  /**
   * Generated code
   */
  public String generateCode()
  {
    return "UPBA";
  }

  
  @Override 
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("\nAdcInst_UPBA::");
    sb.append(super.toString());
    return sb.toString();
  }
  
  @Override
  public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
  {
    LabeledAttributes attributes =  super.getLabeledAttributes(options);
    
    // The enable flag is not listed among the labeled attributes.
    attributes.add("Source Array", getSourceArray());
    attributes.add("Source Start Column", getSourceStartColumn());
    attributes.add("Source End Column", getSourceEndColumn());
    attributes.add("Destination Array", getDestinationArray());
    attributes.add("Destination Start Column", getDestinationStartColumn());
    attributes.add("Overflow", getOverFlow());
    return attributes;
  }
  
}
