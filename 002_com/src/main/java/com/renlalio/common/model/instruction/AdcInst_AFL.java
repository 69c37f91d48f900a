/*
 * Models an array FIFO/LIFO buffer instruction as a serializable bean. It holds four action flags
 * (insert, remove, peek, clear), a one-shot flag reported through getOneShot, a queue discipline,
 * a buffer size, and eight operands for push data, pop target, peek index, copy target, element
 * count and full, empty and overflow bits. Operand getters pass their fields through the inherited
 * resolveOperand, and the tunable, status and label lists are all assembled from those getters.
 * copy deep-clones the operands and copies every scalar, then defers to the parent copy.
 * initNumRungs fixes the layout at four rungs.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

public class AdcInst_AFL extends AdcFunctionBlock implements AdcInstruction.OneShot
{
    /**
     * Boxed -1 kept as a class constant; because it is built with new Integer, it is a distinct
     * object from Integer.valueOf(-1).
     */
    public final static Integer NONE          = new Integer(-1);

    private boolean             insert        = false;
    private boolean             remove        = false;
    private boolean             peekData      = false;
    private boolean             clearBuffer   = false;
    /**
     * Starts true, unlike the four action flags, and is read through the overriding getOneShot.
     */
    private boolean             oneShot       = true;
    /**
     * A value of 1 means LIFO; getPushPopTypeTxt treats every other value, including the default
     * 0, as FIFO.
     */
    private int                 pushPopType   = 0;
    /**
     * Buffer capacity shown as 'Buffer Size'; it defaults to 100, and the setter stores any int
     * without a range check.
     */
    private int                 numElements   = 100;
    private AdcDataOperand      insertDataFrom  = null;
    private AdcDataOperand      removeDataTo  = null;
    private AdcDataOperand      peekElementNum  = null;
    private AdcDataOperand      copyDataTo    = null;
    private AdcDataOperand      elementCount  = null;
    private AdcDataOperand      buffFullBit   = null;
    private AdcDataOperand      buffEmptyBit  = null;
    private AdcDataOperand      buffOverflowBit = null;

    public AdcInst_AFL()
    {
        super();
    }

    public AdcInst_AFL(String displayTitle)
    {
        super(displayTitle);
    }

    public static AdcInst_AFL DefaultInstance()
    {
        return new AdcInst_AFL("Array FIFO/LIFO");
    }

    @Override
    @XmlElement
    public boolean getOneShot()
    {
        return oneShot;
    }

    @XmlElement
    public boolean getInsert()
    {
        return insert;
    }

    @XmlElement
    public boolean getRemove()
    {
        return remove;
    }

    @XmlElement
    public boolean getPeekData()
    {
        return peekData;
    }

    @XmlElement
    public boolean getClearBuffer()
    {
        return clearBuffer;
    }

    @XmlElement
    public int getPushPopType()
    {
        return pushPopType;
    }

    /**
     * For example, pushPopType 1 gives LIFO, and 0, 2 or -1 all give FIFO, because only 1 is
     * tested.
     */
    public String getPushPopTypeTxt()
    {
        String retval = "FIFO";
        if (getPushPopType() == 1)
        {
            retval = "LIFO";
        }
        return retval;
    }

    @XmlElement
    public int getNumElements()
    {
        return numElements;
    }

    @XmlElement
    public AdcDataOperand getInsertDataFrom()
    {
        // Operand getters go through resolveOperand; the status, tunable and label lists below use
        // these getters rather than the raw fields.
        return resolveOperand(insertDataFrom);
    }

    @XmlElement
    public AdcDataOperand getRemoveDataTo()
    {
        return resolveOperand(removeDataTo);
    }

    @XmlElement
    public AdcDataOperand getPeekElementNum()
    {
        return resolveOperand(peekElementNum);
    }

    @XmlElement
    public AdcDataOperand getCopyDataTo()
    {
        return resolveOperand(copyDataTo);
    }

    @XmlElement
    public AdcDataOperand getElementCount()
    {
        return resolveOperand(elementCount);
    }

    @XmlElement
    public AdcDataOperand getBuffFullBit()
    {
        return resolveOperand(buffFullBit);
    }

    @XmlElement
    public AdcDataOperand getBuffEmptyBit()
    {
        return resolveOperand(buffEmptyBit);
    }

    @XmlElement
    public AdcDataOperand getBuffOverflowBit()
    {
        return resolveOperand(buffOverflowBit);
    }

    public void setOneShot(boolean oneShot)
    {
        this.oneShot = oneShot;
    }

    public void setInsert(boolean insert)
    {
        this.insert = insert;
    }

    public void setRemove(boolean remove)
    {
        this.remove = remove;
    }

    public void setPeekData(boolean peekData)
    {
        this.peekData = peekData;
    }

    public void setClearBuffer(boolean clearBuffer)
    {
        this.clearBuffer = clearBuffer;
    }

    public void setPushPopType(int pushPopType)
    {
        this.pushPopType = pushPopType;
    }

    public void setNumElements(int numElements)
    {
        this.numElements = numElements;
    }

    public void setInsertDataFrom(AdcDataOperand insertDataFrom)
    {
        this.insertDataFrom = insertDataFrom;
    }

    public void setRemoveDataTo(AdcDataOperand removeDataTo)
    {
        this.removeDataTo = removeDataTo;
    }

    public void setPeekElementNum(AdcDataOperand peekElementNum)
    {
        this.peekElementNum = peekElementNum;
    }

    public void setCopyDataTo(AdcDataOperand copyDataTo)
    {
        this.copyDataTo = copyDataTo;
    }

    public void setElementCount(AdcDataOperand elementCount)
    {
        this.elementCount = elementCount;
    }

    public void setBuffFullBit(AdcDataOperand buffFullBit)
    {
        this.buffFullBit = buffFullBit;
    }

    public void setBuffEmptyBit(AdcDataOperand buffEmptyBit)
    {
        this.buffEmptyBit = buffEmptyBit;
    }

    public void setBuffOverflowBit(AdcDataOperand buffOverflowBit)
    {
        this.buffOverflowBit = buffOverflowBit;
    }

    @Override
    public Object clone()
    {
        return copy(new AdcInst_AFL());
    }

    @Override
    public Object copy(Object copyTo)
    {
        // Only an AdcInst_AFL target gets these fields; the parent copy runs either way.
        if (copyTo instanceof AdcInst_AFL)
        {
            AdcInst_AFL casted = (AdcInst_AFL) copyTo;
            casted.insert = this.insert;
            casted.remove = this.remove;
            casted.peekData = this.peekData;
            casted.clearBuffer = this.clearBuffer;
            casted.pushPopType = this.pushPopType;
            // oneShot and numElements are copied explicitly; otherwise the target would keep its
            // constructor defaults of true and 100 instead of the source's values.
            casted.oneShot = this.oneShot;
            casted.numElements = this.numElements;
            // Operands are cloned so the copy shares none with the source, and a null operand
            // stays null.
            casted.insertDataFrom = this.insertDataFrom == null ? null : (AdcDataOperand) this.insertDataFrom.clone();
            casted.removeDataTo = this.removeDataTo == null ? null : (AdcDataOperand) this.removeDataTo.clone();
            casted.peekElementNum = this.peekElementNum == null ? null : (AdcDataOperand) this.peekElementNum.clone();
            casted.copyDataTo = this.copyDataTo == null ? null : (AdcDataOperand) this.copyDataTo.clone();
            casted.elementCount = this.elementCount == null ? null : (AdcDataOperand) this.elementCount.clone();
            casted.buffFullBit = this.buffFullBit == null ? null : (AdcDataOperand) this.buffFullBit.clone();
            casted.buffEmptyBit = this.buffEmptyBit == null ? null : (AdcDataOperand) this.buffEmptyBit.clone();
            casted.buffOverflowBit = this.buffOverflowBit == null ? null : (AdcDataOperand) this.buffOverflowBit.clone();
        }
        return super.copy(copyTo);
    }

    @Override 
    public void initNumRungs()
    {
        // The rung count is fixed at four, whichever action flags are set.
        initRungPlacements(4);
    }

    @Override
    public Vector<AbstractMap.SimpleEntry<String, AdcDataOperand>> getTunableOperands()
    {
        // Labels and operands are matched by position and must stay the same length. Only the push
        // source and the peek element number are tunable; the outputs are not.
        return toConstOperandEntries(
            Arrays.asList(
                new String[] 
                {
                    "Input Data From (Push)",
                    "Element Number",
                }),
            Arrays.asList(new AdcDataOperand[]
            {
                getInsertDataFrom(), getPeekElementNum(),
            }));
    }

    @Override
    public String getInstructionName() { return "AFL"; }

    /**
     * Emits the same mnemonic as getInstructionName.
     */
    public String generateCode() { return "AFL"; }

    @Override
    public String toString()
    {
        StringBuffer retval = new StringBuffer();
        // Prefixes the parent's text with a newline and the class tag.
        retval.append("\nAdcInst_AFL::");
        retval.append(super.toString());
        return retval.toString();
    }

    @Override
    public AdcDataOperand[] getStatusOperands()
    {
        // All eight operands are returned, inputs first and then outputs, in field order; the
        // flags, type and size are left out.
        return new AdcDataOperand[] 
        {
                getInsertDataFrom(), getRemoveDataTo(), getPeekElementNum(), getCopyDataTo(), 
                getElementCount(), getBuffFullBit(), getBuffEmptyBit(), getBuffOverflowBit()
        };
    }

    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
    {
        // Parent rows come first, then the two inputs, the type text and buffer size, then the six
        // outputs. 'Read Data To (Pop)' is removeDataTo and 'Overflow/Underflow' is
        // buffOverflowBit.
        LabeledAttributes retval = super.getLabeledAttributes(options);
        retval.add("Input Data From (Push)", getInsertDataFrom());
        retval.add("Element Number", getPeekElementNum());
        retval.add("Type", getPushPopTypeTxt());
        // The int size is boxed so it can be added as a row value; the default shows 100.
        retval.add("Buffer Size", Integer.valueOf(getNumElements()));
        retval.add("Read Data To (Pop)", getRemoveDataTo());
        retval.add("Copy Data To", getCopyDataTo());
        retval.add("Element Count", getElementCount());
        retval.add("Buffer Full", getBuffFullBit());
        retval.add("Buffer Empty", getBuffEmptyBit());
        retval.add("Overflow/Underflow", getBuffOverflowBit());

        return retval;
    }
}
