/*
 * Stores the settings of a CPU time instruction: an enable flag, a set type and six date and time
 * operands (year to second). getSetTypeText turns the type into a label: 1 decrements an hour, 2
 * sets a new date/time, and any other value increments an hour. The operand getters return
 * resolveOperand results, and clone/copy duplicate each operand. getLabeledAttributes lists the
 * six operands only for type 2.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

// AdcInst_TIME - Time Data
public class AdcInst_TIME extends AdcFunctionBlock
{
    private boolean enable = false;
    /**
     * Default 0 reads as "Increment 1 Hour" in getSetTypeText.
     */
    private int setType = 0;
    private AdcDataOperand year = null;
    private AdcDataOperand month = null;
    private AdcDataOperand day = null;
    private AdcDataOperand hour = null;
    private AdcDataOperand minute = null;
    private AdcDataOperand second = null;

    public AdcInst_TIME()
    {
    }

    public AdcInst_TIME(String name)
    {
        super(name);
    }

    public static AdcInst_TIME DefaultInstance()
    {
        AdcInst_TIME inst = new AdcInst_TIME("CPU Time");
        return(inst);
    }

    @XmlElement
    public boolean getEnable()
    {
        return (enable);
    }

    @XmlElement
    public int getSetType()
    {
        return (setType);
    }

    /**
     * Any value other than 1 or 2 falls back to "Increment 1 Hour", so out-of-range codes such as
     * 5 or -1 read as an increment.
     */
    public String getSetTypeText()
    {
        String setTypeText = "Increment 1 Hour";
        int setType = getSetType();
        if (setType == 1) {
            setTypeText = "Decrement 1 Hour";
        }else if (setType == 2) {
            setTypeText = "Set New Date/Time";
        }

    return(setTypeText);
    }

    /**
     * Each date and time getter returns its field passed through resolveOperand rather than the
     * raw field.
     */
    @XmlElement
    public AdcDataOperand getYear()
    {
        return resolveOperand(year);
    }

    @XmlElement
    public AdcDataOperand getMonth()
    {
        return resolveOperand(month);
    }

    @XmlElement
    public AdcDataOperand getDay()
    {
        return resolveOperand(day);
    }

    @XmlElement
    public AdcDataOperand getHour()
    {
        return resolveOperand(hour);
    }

    @XmlElement
    public AdcDataOperand getMinute()
    {
        return resolveOperand(minute);
    }

    @XmlElement
    public AdcDataOperand getSecond()
    {
        return resolveOperand(second);
    }

    public void setEnable(boolean enable)
    {
        this.enable = enable;
    }

    public void setSetType(int setType)
    {
        this.setType = setType;
    }

    public void setYear(AdcDataOperand year)
    {
        this.year = year;
    }

    public void setMonth(AdcDataOperand month)
    {
        this.month = month;
    }

    public void setDay(AdcDataOperand day)
    {
        this.day = day;
    }

    public void setHour(AdcDataOperand hour)
    {
        this.hour = hour;
    }

    public void setMinute(AdcDataOperand minute)
    {
        this.minute = minute;
    }

    public void setSecond(AdcDataOperand second)
    {
        this.second = second;
    }

    /**
     * Creates an empty instance and lets copy fill both this class's fields and the superclass's
     * fields.
     */
    @Override
    public Object clone()
    {
        AdcInst_TIME obj = new AdcInst_TIME();

        return (copy(obj));
    }

    /**
     * When the target is not an AdcInst_TIME, only the superclass part is copied. Otherwise each
     * non-null operand is cloned so the copy shares none with this one, and super.copy runs last.
     */
    @Override
    public Object copy(Object objectIn)
    {
        if (objectIn instanceof AdcInst_TIME != true) {
            return (super.copy(objectIn));
        }

        AdcInst_TIME obj = (AdcInst_TIME)objectIn;

        obj.enable = enable;
        obj.setType = setType;
        obj.hour = (AdcDataOperand)((hour != null) ? hour.clone() : null);
        obj.minute = (AdcDataOperand)((minute != null) ? minute.clone() : null);
        obj.year = (AdcDataOperand)((year != null) ? year.clone() : null);
        obj.month = (AdcDataOperand)((month != null) ? month.clone() : null);
        obj.day = (AdcDataOperand)((day != null) ? day.clone() : null);
        obj.second = (AdcDataOperand)((second != null) ? second.clone() : null);

        return (super.copy(obj));
    }

    /**
     * Labels and operands are listed in the same year-to-second order, so each label sits at the
     * same position as its operand.
     */
    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands()
    {
        return toConstOperandEntries(
                Arrays.asList("Year", "Month", "Day", "Hour", "Minute", "Second"),
                Arrays.asList(getYear(), getMonth(), getDay(), getHour(), getMinute(), getSecond()));
    }

    @Override
    public String getInstructionName()
    {
        return ("TIME");
    }

    public String generateCode()
    {
        return ("TIME");
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("\nAdcInst_TIME::");
        sb.append(super.toString());
        return (sb.toString());
    }

    /**
     * Returns the six date and time operands in year-to-second order, through the resolving
     * getters.
     */
    @Override
    public AdcDataOperand[] getStatusOperands()
    {
        return new AdcDataOperand[] {
                   getYear(), getMonth(), getDay(),
                   getHour(), getMinute(), getSecond()};
    }

    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
    {
        LabeledAttributes attrs = super.getLabeledAttributes(options);

        // The type label is always shown; the six values follow it only for set type 2.
        attrs.add("Type", getSetTypeText());
        // date and time fields only apply when setting a new date/time
        if (setType == 2) {
            attrs.add("Year", getYear());
            attrs.add("Month", getMonth());
            attrs.add("Day", getDay());
            attrs.add("Hour", getHour());
            attrs.add("Minute", getMinute());
            attrs.add("Second", getSecond());
        }

        return attrs;
    }
}
