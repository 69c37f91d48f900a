/*
 * Holds the settings of a CPO serial-output instruction block: the serial port, up to rowCount
 * output rows, byte-swap, termination-code and checksum options, and three status-bit operands.
 * Each output row is spread across three parallel vectors (lengths, offsets and data operands)
 * indexed by row number. getOutputData joins them into per-row [offset, length, operand] vectors,
 * with offsets recomputed from the lengths, and setOutputData splits such a table back apart. The
 * getters marked @XmlElement drive JAXB serialization, and the row vectors go through
 * CollectionMapAdapter. getDataOperands and getStatusOperands expose the operands that reference
 * tags, and getLabeledAttributes builds the labelled listing of the settings.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 *  Class implementing CPO Instruction Block Data
 */
public class AdcInst_CPO extends AdcFunctionBlock implements
        SerialCommInstruction
{
    /* Number of Output Structure Rows */
    public static int rowCount = 128;

    /* Serial Port Name */
    private String portName = null;

    /* Output Row Values */
    private Vector<Integer> outputLengthValues = new Vector<Integer>(
            AdcInst_CPO.rowCount);
    /**
     * The constructor argument only sets the initial capacity, so all three vectors start empty.
     * Index i in each vector belongs to output row i. When a vector is shorter than rowCount,
     * getOutputData fills its missing rows with defaults.
     */
    private Vector<Integer> outputOffsetValues = new Vector<Integer>(
            AdcInst_CPO.rowCount);
    private Vector<AdcDataOperand> outputDataValues = new Vector<AdcDataOperand>(
            AdcInst_CPO.rowCount);

    /* Instruction Option Fields */
    private boolean byteSwapOption = false;

    private int reserved = 0;

    /**
     * Count of termination codes in use. getLabeledAttributes lists Termination Code 1 when this
     * is 1, both codes when it is 2, and neither for any other value.
     */
    private int termCodeType = 0;
    private int termCode1 = 0;
    private int termCode2 = 0;
    /**
     * Both character counts start at 1, and this class only stores, returns and copies them.
     */
    private int numChars = 1;
    private int maxChars = 1;

    /* Checksum Option Fields */
    private int cksumType = 0;
    /**
     * The value 1 means the checksum covers the byte ranges in cksumByteNums; any other value
     * means all locations.
     */
    private int cksumRange = 0;
    /**
     * The value 1 gives the text Low - High in getCksumByteOrderText; any other value reads as
     * High - Low.
     */
    private int cksumByteOrder = 0;
    private int cksumStartLoc = 1; // Checksum Result Offset
    private boolean cksumPreload = false;

    /* Checksum Flags */
    private boolean cksumOption = false; /* Checksum Option */

    /* Range Parameters */
    private String cksumByteNums = null;

    /* Input Status Bits */
    private AdcDataOperand busyBit = null;
    private AdcDataOperand completeBit = null;
    private AdcDataOperand timeoutBit = null;

    /**
     * No-argument constructor that clone uses to build the copy target before copy fills it in;
     * JAXB also needs one to unmarshal.
     */
    public AdcInst_CPO()
    {
        super();
    }

    public AdcInst_CPO(final String name)
    {
        super(name);
    }

    /**
     * Factory for a new block that carries the display name passed to the base constructor; every
     * option keeps its field default.
     */
    public static AdcInst_CPO DefaultInstance()
    {
        return new AdcInst_CPO("Custom Protocol Out");
    }

    @Override
    @XmlElement
    public String getPortName()
    {
        return this.portName;
    }

    /**
     * Returns the live vector rather than a copy, so changes made through it alter this block's
     * rows directly.
     */
    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public Vector<Integer> getOutputLengthValues()
    {
        return this.outputLengthValues;
    }

    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public Vector<Integer> getOutputOffsetValues()
    {
        return this.outputOffsetValues;
    }

    @XmlElement
    @XmlJavaTypeAdapter(CollectionMapAdapter.class)
    public Vector<AdcDataOperand> getOutputDataValues()
    {
        return this.outputDataValues;
    }

    /**
     * Returns all output rows' data values, each passed through
     * filterOperand; rows without a value are null
     */
    public Vector<AdcDataOperand> getFilteredOutputValues()
    {
        // Always yields exactly rowCount entries, because rows beyond the end of outputDataValues
        // become null. With 3 stored operands and rowCount 128, the result holds 3 resolved
        // operands followed by 125 nulls.
        Vector<AdcDataOperand> values = new Vector<AdcDataOperand>();

        for (int i = 0; i < rowCount; i++)
        {
            if (this.outputDataValues.size() > i)
            {
                AdcDataOperand operand = this.getOutputDataValues().get(i);
                values.add(resolveOperand(operand));
            }
            else
            {
                values.add(null);
            }
        }

        return values;
    }

    /**
     * Composes data vector from component parts
     */
    public Vector<Vector<Object>> getOutputData()
    {
        Vector<Vector<Object>> outputData = new Vector<Vector<Object>>();

        try
        {
            // Offsets are 1-based and are recomputed from the row lengths instead of being read
            // from outputOffsetValues. With lengths 4, 2 and 3, the first three rows get offsets
            // 1, 5 and 7.
            int offset = 1;
            AdcDataOperand dataCell = null;
            for (int i = 0; i < rowCount; i++)
            {
                Vector<Object> dataVector = new Vector<Object>();

                if (this.outputOffsetValues.size() > i)
                {
                    dataVector.add(offset);
                    // The offset advances only for rows inside outputOffsetValues. Once that
                    // vector ends, every later row repeats the last offset reached.
                    offset += this.getOutputLengthValues().get(i);
                }
                else
                {
                    dataVector.add(offset);
                }

                if (this.outputLengthValues.size() > i)
                {
                    dataVector.add(this.getOutputLengthValues().get(i));
                }
                else
                {
                    // Rows past the end of outputLengthValues report a length of 0.
                    dataVector.add(Integer.valueOf(0));
                }

                if (this.outputDataValues.size() > i)
                {
                    dataCell = this.getOutputDataValues()
                            .get(i);
                    // Each row's operand passes through resolveOperand before it goes into the
                    // table, so the table holds what that method returns rather than the stored
                    // operand.
                    dataCell = resolveOperand(dataCell);
                    dataVector.add(dataCell);
                }
                else
                {
                    dataVector.add(null);
                }

                outputData.add(dataVector);
            }
        }
        catch (Exception e)
        {
            // Any exception, such as a get past the end of one of the vectors, is printed and
            // swallowed. The caller then gets only the rows built before it, not a full table of
            // rowCount rows.
            System.out.println(e.toString());
        }

        /* return data vector */
        return outputData;
    }

    public String getByteSwapOptionText()
    {
        String byteSwapOption = "No Byte Swap";

        if (this.getByteSwapOption())
        {
            byteSwapOption = "Byte Swap";
        }

        /* Return byte swap option text */
        return byteSwapOption;
    }

    @XmlElement
    public boolean getByteSwapOption()
    {
        return this.byteSwapOption;
    }

    /**
     * Returns number of characters
     */
    public int getNumChars()
    {
        /* Return number of characters */
        return this.numChars;
    }

    /**
     * Returns maximum number of characters
     */
    public int getMaxChars()
    {
        /* Return maximum number of characters */
        return this.maxChars;
    }

    @XmlElement
    public int getTermCodeType()
    {
        return this.termCodeType;
    }

    @XmlElement
    public int getTermCode1()
    {
        return this.termCode1;
    }

    @XmlElement
    public int getTermCode2()
    {
        return this.termCode2;
    }

    @XmlElement
    public boolean getCksumOption()
    {
        return this.cksumOption;
    }

    public String getCksumOptionText()
    {
        String cksumOption = "No Checksum";

        if (this.getCksumOption())
        {
            cksumOption = "Checksum";
        }

        return cksumOption;
    }

    @XmlElement
    public int getCksumType()
    {
        return this.cksumType;
    }

    public String getCksumTypeText()
    {
        String cksumType = "";

        // The name is looked up only when the index is below the length of checksumTypeNames; when
        // cksumType is past the end, the text is empty.
        if (this.cksumType < checksumTypeNames.length)
        {
            cksumType = checksumTypeNames[this.cksumType];
        }

        return cksumType;
    }

    @XmlElement
    public int getCksumByteOrder()
    {
        return this.cksumByteOrder;
    }

    public String getCksumByteOrderText()
    {
        String cksumByteOrder = "High - Low";

        if (this.getCksumByteOrder() == 1)
        {
            cksumByteOrder = "Low - High";
        }

        return cksumByteOrder;
    }

    @XmlElement
    public int getCksumStartLoc()
    {
        return this.cksumStartLoc;
    }

    @XmlElement
    public boolean getCksumPreload()
    {
        return this.cksumPreload;
    }

    public String getCksumPreloadOptText()
    {
        String preloadOpt = "No Checksum Preload";

        if (this.getCksumPreload())
        {
            preloadOpt = "Checksum Preload";
        }

        return preloadOpt;
    }

    @XmlElement
    public int getCksumRange()
    {
        return this.cksumRange;
    }

    public String getCksumRangeOptText()
    {
        String rangeOpt = "All Locations";

        if (this.getCksumRange() == 1)
        {
            rangeOpt = "Byte Ranges";
        }

        return rangeOpt;
    }

    @XmlElement
    public String getCksumByteNums()
    {
        return this.cksumByteNums;
    }

    /**
     * The stored operand is returned through resolveOperand. JAXB serialization, getDataOperands
     * and getStatusOperands therefore all see the resolved form, while setBusyBit stores the raw
     * one.
     */
    @XmlElement
    public AdcDataOperand getBusyBit()
    {
        return resolveOperand(this.busyBit);
    }

    @XmlElement
    public AdcDataOperand getCompleteBit()
    {
        return resolveOperand(this.completeBit);
    }

    @XmlElement
    public AdcDataOperand getTimeoutBit()
    {
        return resolveOperand(this.timeoutBit);
    }

    @Override
    public void setPortName(String value)
    {
        this.portName = value;
    }

    /**
     * Stores the caller's vector itself, so later changes by the caller show up in this block. The
     * same holds for the other two row setters below.
     */
    public void setOutputLengthValues(Vector<Integer> values)
    {
        this.outputLengthValues = values;
    }

    public void setOutputOffsetValues(Vector<Integer> values)
    {
        this.outputOffsetValues = values;
    }

    public void setOutputDataValues(Vector<AdcDataOperand> values)
    {
        this.outputDataValues = values;
    }

    /**
     * Decomposes data vector into component parts
     */
    public void setOutputData(Vector<Vector<?>> outputData)
    {
        /* Reset data vectors */
        this.outputOffsetValues = new Vector<Integer>();
        // The three vectors are replaced, not cleared, so vectors handed out earlier by the
        // getters keep their old contents.
        this.outputLengthValues = new Vector<Integer>();
        this.outputDataValues = new Vector<AdcDataOperand>();

        // The input must hold at least rowCount rows. Each row needs an Integer offset, an Integer
        // length, and an AdcDataOperand or null at positions 0 to 2. A shorter table or a
        // different type ends in an exception, leaving the vectors only partly refilled. Rows
        // beyond rowCount are ignored. A table from getOutputData has this shape, so it
        // round-trips with its computed offsets.
        for (int i = 0; i < rowCount; i++)
        {
            Vector<?> dataVector = outputData.get(i);
            this.outputOffsetValues.add(i, (Integer) dataVector.get(0));
            this.outputLengthValues.add(i, (Integer) dataVector.get(1));
            this.outputDataValues.add(i, (AdcDataOperand) dataVector.get(2));
        }
    }

    public void setByteSwapOption(boolean value)
    {
        this.byteSwapOption = value;
    }

    public void setCksumOption(boolean value)
    {
        this.cksumOption = value;
    }

    public void setCksumType(int value)
    {
        this.cksumType = value;
    }

    public void setTermCodeType(int value)
    {
        this.termCodeType = value;
    }

    public void setTermCode1(int value)
    {
        this.termCode1 = value;
    }

    public void setTermCode2(int value)
    {
        this.termCode2 = value;
    }

    public void setNumChars(int value)
    {
        this.numChars = value;
    }

    public void setMaxChars(int value)
    {
        this.maxChars = value;
    }

    public void setCksumByteOrder(int value)
    {
        this.cksumByteOrder = value;
    }

    public void setCksumStartLoc(int value)
    {
        this.cksumStartLoc = value;
    }

    public void setCksumPreload(boolean value)
    {
        this.cksumPreload = value;
    }

    public void setCksumRange(int value)
    {
        this.cksumRange = value;
    }

    public void setCksumByteNums(String value)
    {
        this.cksumByteNums = value;
    }

    public void setBusyBit(AdcDataOperand operand)
    {
        this.busyBit = operand;
    }

    public void setCompleteBit(AdcDataOperand operand)
    {
        this.completeBit = operand;
    }

    public void setTimeoutBit(AdcDataOperand operand)
    {
        this.timeoutBit = operand;
    }

    /**
     * Get data operands for tag usage
     * 
     * @return list containing AdcDataOperands
     */
    @Override
    public List<AdcDataOperand> getDataOperands()
    {
        /* Instantiate data list */
        List<AdcDataOperand> dataOperands = new ArrayList<AdcDataOperand>();

        /* Add structure name */
        dataOperands.add(this.getStructureName());

        /* Add input status bits */
        dataOperands.add(this.getBusyBit());
        // The status bits are listed in the order busy, timeout, complete, and each one is added
        // even when null. Only the output operands below are filtered for null, and they are added
        // as stored, not resolved.
        dataOperands.add(this.getTimeoutBit());
        dataOperands.add(this.getCompleteBit());

        /* If there is output data */
        if (this.outputDataValues != null)
        {
            /* For each output data element */
            for (AdcDataOperand operand : this.outputDataValues)
            {
                /* If the data element is not null */
                if (operand != null)
                {
                    /* Add it to list */
                    dataOperands.add(operand);
                }
            }
        }

        /* Return data operands */
        return dataOperands;
    }

    @Override
    public Object clone()
    {
        // Delegates to copy so that clone and copy share one field list; a new field survives
        // cloning only if copy handles it.
        Object instruction = new AdcInst_CPO();
        return this.copy(instruction);
    }

    @Override
    public Object copy(Object object)
    {
        if (object instanceof AdcInst_CPO)
        {
            AdcInst_CPO instSrc = this;
            AdcInst_CPO instDest = (AdcInst_CPO) object;

            instDest.portName = instSrc.portName;

            // Vector.clone is shallow: the copy gets its own vectors, but the AdcDataOperand
            // objects inside them are shared with the source. The status bits below are instead
            // cloned one by one.
            instDest.outputOffsetValues = instSrc.outputOffsetValues == null ? null
                    : (Vector<Integer>) instSrc.outputOffsetValues.clone();
            instDest.outputLengthValues = instSrc.outputLengthValues == null ? null
                    : (Vector<Integer>) instSrc.outputLengthValues.clone();
            instDest.outputDataValues = instSrc.outputDataValues == null ? null
                    : (Vector<AdcDataOperand>) instSrc.outputDataValues.clone();

            instDest.byteSwapOption = instSrc.byteSwapOption;

            instDest.cksumOption = instSrc.cksumOption;
            instDest.cksumType = instSrc.cksumType;

            instDest.reserved = instSrc.reserved;
            instDest.termCodeType = instSrc.termCodeType;
            instDest.termCode1 = instSrc.termCode1;
            instDest.termCode2 = instSrc.termCode2;
            instDest.numChars = instSrc.numChars;
            instDest.maxChars = instSrc.maxChars;
            instDest.cksumByteOrder = instSrc.cksumByteOrder;
            instDest.cksumStartLoc = instSrc.cksumStartLoc;
            instDest.cksumPreload = instSrc.cksumPreload;
            instDest.cksumRange = instSrc.cksumRange;
            instDest.cksumByteNums = instSrc.cksumByteNums;

            instDest.busyBit = instSrc.busyBit == null ? null
                    : (AdcDataOperand) instSrc.busyBit.clone();
            instDest.completeBit = instSrc.completeBit == null ? null
                    : (AdcDataOperand) instSrc.completeBit.clone();
            instDest.timeoutBit = instSrc.timeoutBit == null ? null
                    : (AdcDataOperand) instSrc.timeoutBit.clone();
        }
        // Runs for any argument type; when the object is not an AdcInst_CPO, only the base class
        // fields are copied.
        return super.copy(object);
    }

    @Override
    public String getInstructionName()
    {
        return "CPO";
    }

    public String generateCode()
    {
        return "CPO";
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\nAdcInst_CPO::");
        buffer.append(super.toString());
        return buffer.toString();
    }

    @Override
    public AdcDataOperand[] getStatusOperands()
    {
        AdcDataOperand[] operands = null;
        LinkedList<AdcDataOperand> tmpOperands = new LinkedList<AdcDataOperand>();

        if (tmpOperands != null)
        {
            tmpOperands.add(this.getBusyBit());
            tmpOperands.add(this.getCompleteBit());
            tmpOperands.add(this.getTimeoutBit());

            AdcDataOperand operand = null;

            /* Only the first 16 output rows are checked */
            Vector<AdcDataOperand> outputData = this.getOutputDataValues();
            // These rows come after busy, complete and timeout, and each status bit is added even
            // if null. A row operand is kept only if it has a tag and that tag is not deleted.
            // With operands in rows 0, 3 and 20, at most rows 0 and 3 can appear.
            for (int i = 0, size = outputData.size(); i < size
                    && i < 16; i++)
            {
                operand = outputData.get(i);

                if ((operand != null) && (operand.getTag() != null)
                        && !operand.getTag().isDeleted())
                {
                    tmpOperands.add(operand);
                }
            }

            // The list is copied into an array of exactly its size, keeping the insertion order
            // above.
            operands = new AdcDataOperand[tmpOperands.size()];

            int i = 0;
            for (AdcDataOperand tmpOperand : tmpOperands)
            {
                operands[i++] = tmpOperand;
            }
        }

        return operands;
    }

    @Override
    public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
    {
        // The base class supplies the starting attributes, and the entries below are appended
        // after them in display order.
        LabeledAttributes labeledAttributes = super
                .getLabeledAttributes(options);

        labeledAttributes.add("Serial Port", this.getPortName());

        /* Skip trailing rows without data */
        int max = this.getOutputData().size() - 1;
        // Each getOutputData call rebuilds the whole table. max stops at 0, so row 0 is always
        // kept even when it is empty. With data only in rows 0 to 2, max ends at 2 and three rows
        // are listed. If the table comes back empty, max is -1 and no rows are listed.
        while (max > 0 && this.getOutputData().get(max).get(2) == null)
        {
            max--;
        }
        Vector<Vector<Object>> modData = new Vector<Vector<Object>>();
        for (int i = 0; i <= max; i++)
        {
            modData.add(this.getOutputData().get(i));
        }

        labeledAttributes.add(this.createRowAttributes("Output Data Row",
                modData, options));

        // The listing shows only the busy and complete bits, under the labels In Progress and
        // Complete.
        labeledAttributes.add("In Progress", this.getBusyBit());
        labeledAttributes.add("Complete", this.getCompleteBit());

        labeledAttributes.add("Byte Swap",
                Boolean.valueOf(this.getByteSwapOption()));
        labeledAttributes.add("Checksum",
                Boolean.valueOf(this.getCksumOption()));
        labeledAttributes.add("Number Termination Characters",
                Integer.valueOf(this.getTermCodeType()));

        // Checksum details appear only when the checksum option is on, and the byte-range text
        // appears only when the range setting is 1.
        if (this.getCksumOption())
        {
            labeledAttributes.add("Checksum Type",
                    Integer.valueOf(this.getCksumType()));
            labeledAttributes.add("Checksum Result Offset",
                    Integer.valueOf(this.getCksumStartLoc()));
            labeledAttributes.add("Byte Order",
                    Integer.valueOf(this.getCksumByteOrder()));
            labeledAttributes.add("Checksum Preload",
                    Boolean.valueOf(this.getCksumPreload()));
            labeledAttributes.add("Checksum Range",
                    Integer.valueOf(this.getCksumRange()));
            if (this.getCksumRange() == 1)
            {
                labeledAttributes
                        .add("Byte Ranges", this.getCksumByteNums());
            }
        }

        // A termCodeType of 1 adds the first termination code and 2 adds both; 0 or any other
        // value adds neither.
        switch (this.getTermCodeType())
        {
        case 1:
            labeledAttributes.add("Termination Code 1",
                    Integer.valueOf(this.getTermCode1()));
            break;
        case 2:
            labeledAttributes.add("Termination Code 1",
                    Integer.valueOf(this.getTermCode1()));
            labeledAttributes.add("Termination Code 2",
                    Integer.valueOf(this.getTermCode2()));
            break;
        }

        return labeledAttributes;
    }
}
