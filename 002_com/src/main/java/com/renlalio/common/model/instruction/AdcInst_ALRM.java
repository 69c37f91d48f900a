/*
 * Holds an alarm block that pairs an input operand with four level operands (high high, high, low,
 * low low) and one result bit operand for each level. The getters resolve every operand through
 * the inherited resolveOperand. isBitOn reads a scalar tag or an indexed array element and reports
 * whether its current value is exactly 1. The status, tunable and labeled-attribute lists each
 * present the operands in their own order, and copy deep-clones all nine operands before
 * delegating to the superclass.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray1D;
import com.renlalio.common.model.tag.AdcArray2D;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_ALRM extends AdcFunctionBlock
{
    private boolean enable = false;
    private AdcDataOperand input = null;
    private AdcDataOperand hhLevel = null; // Level for HH alarm
    private AdcDataOperand hLevel = null; // Level for H alarm
    private AdcDataOperand lLevel = null; // Level for L alarm
    private AdcDataOperand llLevel = null; // Level for LL alarm
    /**
     * The four bit operands are listed as status and labeled attributes but never as tunables.
     */
    private AdcDataOperand hhBit = null;
    private AdcDataOperand hBit = null;
    private AdcDataOperand lBit = null;
    private AdcDataOperand llBit = null;

    public AdcInst_ALRM()
    {
    }

    public AdcInst_ALRM(String name)
    {
        super(name);
    }

    // ----------------------------------------------------------------------
    // Accessors
    // ----------------------------------------------------------------------

    public static AdcInst_ALRM DefaultInstance()
    {
        // Only the name is set; the input, all levels and all bits start null.
        return new AdcInst_ALRM("Alarm");
    }

    @XmlElement
    public boolean getEnable()
    {
        return enable;
    }

    @XmlElement
    public AdcDataOperand getHLevel()
    {
        // Returns the result of the inherited resolveOperand, not the raw field.
        return resolveOperand(hLevel);
    }

    @XmlElement
    public AdcDataOperand getHhLevel()
    {
        return resolveOperand(hhLevel);
    }

    @XmlElement
    public AdcDataOperand getLLevel()
    {
        return resolveOperand(lLevel);
    }

    @XmlElement
    public AdcDataOperand getLlLevel()
    {
        return resolveOperand(llLevel);
    }

    @XmlElement
    public AdcDataOperand getHBit()
    {
        return resolveOperand(hBit);
    }

    @XmlElement
    public AdcDataOperand getHhBit()
    {
        return resolveOperand(hhBit);
    }

    @XmlElement
    public AdcDataOperand getLBit()
    {
        return resolveOperand(lBit);
    }

    @XmlElement
    public AdcDataOperand getLlBit()
    {
        return resolveOperand(llBit);
    }

    @XmlElement
    public AdcDataOperand getInput()
    {
        return resolveOperand(input);
    }

    /**
     * Returns true only when the value read is exactly 1, so 0, 2 or -1 give false. A null
     * argument, or an object that is neither kind of tag, also gives false.
     */
    public boolean isBitOn(Object obj)
    {
        if (obj instanceof AdcTag)
        {
            // For a scalar tag, a missing current value gives false, and otherwise its intValue is
            // compared with 1.
            AdcDataType data = ((AdcTag) obj).getCurnValue();
            if (data != null)
            {
                int value = data.intValue();
                return (value == 1);
            }
        }
        else if (obj instanceof AdcArrayTag)
        {
            // An array reference carries three operands: the array itself and the tags holding the
            // column and row indexes.
            AdcDataOperand arrayOperand = ((AdcArrayTag) obj).getArrayTagRef();
            AdcDataOperand colOperand = ((AdcArrayTag) obj).getColTagRef();
            AdcDataOperand rowOperand = ((AdcArrayTag) obj).getRowTagRef();
            // Without an array operand nothing can be read, and control falls through to false.
            if (arrayOperand != null)
            {
                AdcAbstractTag tag = arrayOperand.getData();
                // The array operand must hold an AdcTag whose current value is a 1D or 2D array;
                // any other shape falls through to false.
                if (tag instanceof AdcTag)
                {

                    AdcDataType data = ((AdcTag) tag).getCurnValue();
                    if (data instanceof AdcArray1D)
                    {
                        // 1D array
                        if ((colOperand != null) && (colOperand.getData() instanceof AdcAbstractTag))
                        {
                            AdcAbstractTag colIndexTag = colOperand.getData();
                            // The index is read through the inherited getCurrentValue and used
                            // only when it is a Number. intValue truncates a fractional index, so
                            // 2.7 selects element 2.
                            Object indexVal = getCurrentValue(colIndexTag, false);
                            if (indexVal instanceof Number)
                            {
                                int index = ((Number) indexVal).intValue();
                                AdcDataType elemData = ((AdcArray1D) data).get(index);
                                // A null element gives false rather than an exception from
                                // intValue.
                                if (elemData != null)
                                {
                                    int elemValue = elemData.intValue();
                                    return (elemValue == 1);
                                }
                            }
                        }
                    }
                    else if (data instanceof AdcArray2D)
                    {
                        // 2D array 
                        if ((colOperand != null) && (colOperand.getData() instanceof AdcAbstractTag) &&
                            (rowOperand != null) && (rowOperand.getData() instanceof AdcAbstractTag))
                        {
                            // A 2D lookup needs both the column and row index tags; if either is
                            // missing or not numeric, the result is false.
                            AdcAbstractTag colIndexTag = colOperand.getData();
                            Object colIndexVal = getCurrentValue(colIndexTag, false);
                            AdcAbstractTag rowIndexTag = rowOperand.getData();
                            Object rowIndexVal = getCurrentValue(rowIndexTag, false);
                            if ((colIndexVal instanceof Number) && 
                                (rowIndexVal instanceof Number))
                            {
                                int colIndex = ((Number) colIndexVal).intValue();
                                int rowIndex = ((Number) rowIndexVal).intValue();
                                // get takes the row first, so a row tag of 3 and a column tag of 1
                                // read get(3, 1).
                                AdcDataType elemData = 
                                ((AdcArray2D) data).get(rowIndex, colIndex);
                                if (elemData != null)
                                {
                                    int elemValue = elemData.intValue();
                                    return (elemValue == 1);
                                }
                            }                       
                        }                        
                    }
                }                
            }            
        }
        // Every path that cannot read a value reaches this line.
        return (false);        
    }
    
    /**
      * Get the list of status operands. This will be empty for an instruction
      * that has no status operands.
      */
    public AdcDataOperand[] getStatusOperands()
    {
        // Nine resolved operands: the input, then the bits in the order H, HH, L, LL, then the
        // levels in the same order. Unset operands appear as null.
        AdcDataOperand ops[] =
        {
        	getInput(),
        	getHBit(),
        	getHhBit(),
        	getLBit(),
        	getLlBit(),
        	getHLevel(),
            getHhLevel(),
            getLLevel(),
            getLlLevel()
        };
        return (ops);
    }

    public void setEnable(boolean b)
    {
        enable = b;
    }

    public void setHLevel(AdcDataOperand operand)
    {
        hLevel = operand;
    }

    public void setHhLevel(AdcDataOperand operand)
    {
        hhLevel = operand;
    }

    public void setLLevel(AdcDataOperand operand)
    {
        lLevel = operand;
    }

    public void setLlLevel(AdcDataOperand operand)
    {
        llLevel = operand;
    }

    public void setHBit(AdcDataOperand operand)
    {
        hBit = operand;
    }

    public void setHhBit(AdcDataOperand operand)
    {
        hhBit = operand;
    }

    public void setLBit(AdcDataOperand operand)
    {
        lBit = operand;
    }

    public void setLlBit(AdcDataOperand operand)
    {
        llBit = operand;
    }

    public void setInput(AdcDataOperand operand)
    {
        this.input = operand;
    }

    public Object clone()
    {
        // Fills a fresh unnamed instance through copy.
        return copy(new AdcInst_ALRM());
    }

    public Object copy(Object object_)
    {
        // Only a target of this type gets the nine cloned operands (null stays null) and the
        // enable flag; super.copy runs in every case.
        if (object_ instanceof AdcInst_ALRM)
        {
            AdcInst_ALRM inst = (AdcInst_ALRM) object_;
            inst.enable = enable;
            inst.hBit = (AdcDataOperand) ((hBit != null) ? hBit.clone() : null);
            inst.hhBit = (AdcDataOperand) ((hhBit != null) ? hhBit.clone() : null);
            inst.hhLevel = (AdcDataOperand) ((hhLevel != null) ? hhLevel.clone() : null);
            inst.hLevel = (AdcDataOperand) ((hLevel != null) ? hLevel.clone() : null);
            inst.input = (AdcDataOperand) ((input != null) ? input.clone() : null);
            inst.lBit = (AdcDataOperand) ((lBit != null) ? lBit.clone() : null);
            inst.llBit = (AdcDataOperand) ((llBit != null) ? llBit.clone() : null);
            inst.lLevel = (AdcDataOperand) ((lLevel != null) ? lLevel.clone() : null);
            inst.llLevel = (AdcDataOperand) ((llLevel != null) ? llLevel.clone() : null);
        }
        return (super.copy(object_));
    }

    /**
     * Get the list of labeled tunable operands.
     *
     * @return the operand entries
     */
    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands()
    {
        // The order here is input, high high, high, low, low low, which differs from
        // getStatusOperands. The bits are left out, and the labels match the operands by index.
        List<String> labels = Arrays.asList("Input", "High High", "High", "Low", "Low Low");
        List<AdcDataOperand> operands = Arrays.asList(getInput(), getHhLevel(), getHLevel(), 
                                                      getLLevel(), getLlLevel());
        return toConstOperandEntries(labels, operands);
    }

    public String getInstructionName()
    {
        // The instruction name and generated code are "ALM", not the class suffix "ALRM".
        return ("ALM");
    }

    public String generateCode()
    {
        return "ALM";
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        // The output is a newline and a class tag, followed by the inherited description.
        buf.append("\nAdcInst_ALRM::");
        buf.append(super.toString());
        return buf.toString();
    }

    @Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
	{
        // After the superclass entries come the input, the levels from high high down to low low,
        // then the bits in that same order.
        LabeledAttributes attr = super.getLabeledAttributes(options);
        attr.add("Input", getInput());
        attr.add("High High", getHhLevel());
        attr.add("High", getHLevel());
        attr.add("Low", getLLevel());
        attr.add("Low Low", getLlLevel());
        attr.add("High High Bit", getHhBit());
        attr.add("High Bit", getHBit());
        attr.add("Low Bit", getLBit());
        attr.add("Low Low Bit", getLlBit());
        return (attr);
	}
}
