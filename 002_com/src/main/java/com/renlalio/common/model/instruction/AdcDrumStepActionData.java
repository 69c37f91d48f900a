package com.renlalio.common.model.instruction;

import com.renlalio.common.model.Copyable;

import javax.xml.bind.annotation.XmlElement;

/**
 * Drum step action data
 * 
 */
public class AdcDrumStepActionData implements Copyable{
    
    /**
     *  The action event operand
     */
    private AdcDataOperand event = null;
    /**
     * The operator in the event expression
     */
    private int operator = 0;
    /**
     *  The step action operand
     */
    private AdcDataOperand operand = null;

    public AdcDrumStepActionData() {
    }
    /**
     * Any operand may be null. Both equals and copy keep a null as null.
     */
    public AdcDrumStepActionData(AdcDataOperand event, int operator, AdcDataOperand operand) {
        this.setEvent(event);
        this.setOperator(operator);
        this.setOperand(operand);
    }

    @XmlElement
    public AdcDataOperand getEvent() {
        return this.event;
    }

    @XmlElement
    public int getOperator() {
        return this.operator;
    }

    @XmlElement
    public AdcDataOperand getOperand() {
        return this.operand;
    }

    /**
     * @param event the event operand to set
     */
    public void setEvent(AdcDataOperand event) {
        this.event = event;
    }

    /**
     * @param operator the operator to set
     */
    public void setOperator(int operator) {
        this.operator = operator;
    }

    /**
     * @param operand the operand operand to set
     */
    public void setOperand(AdcDataOperand operand) {
        this.operand = operand;
    }

    /**
     * Makes a copy of the AdcDrumStepActionData with cloned operands.
     */
    @Override
    public Object clone()
    {
        return copy(new AdcDrumStepActionData());
    }
    /**
     * Fills o only when it is an AdcDrumStepActionData and returns o either way. Operands are
     * cloned through AdcDataOperand.clone, so a tag found in the tagname dictionary stays shared.
     * The operator is copied as is.
     */
    public Object copy(Object o) {
      if(o instanceof AdcDrumStepActionData) {
        AdcDrumStepActionData that = (AdcDrumStepActionData)o;
          
        that.event = (AdcDataOperand)(this.event != null ? this.event.clone() : null);
        that.operand = (AdcDataOperand)(this.operand != null ? this.operand.clone() : null);

        that.operator = operator;        
      }
        return o;
    }
    
    /**
     * Standard equals method.
     */
    @Override
    public boolean equals( Object o)
      {
        // Any other type, including null, is never equal.
        if (!(o instanceof AdcDrumStepActionData))
          return false;
        AdcDrumStepActionData that = (AdcDrumStepActionData) o;

        // Two AdcDrumStepActionData objects are equal if all members are equal (null = null).
        return (this.event == null && that.event == null || (this.event != null && this.event.equals(that.event)))
            && (this.operator == that.operator)
            && (this.operand == null && that.operand == null || (this.operand != null && this.operand.equals(that.operand)));
      }

    /**
     * Hash code consistent with equals, based on the operator and which operands are present.
     */
    @Override
    public int hashCode()
      {
        int result = operator;
        result = 31 * result + (event != null ? 1 : 0);
        result = 31 * result + (operand != null ? 1 : 0);
        return result;
      }
}
