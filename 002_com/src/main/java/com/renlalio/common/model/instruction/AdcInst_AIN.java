/*
 * Holds the settings of an instruction that receives characters from a named port into a
 * destination operand. The settings choose a fixed count or termination codes, byte swapping, NULL
 * conversion and two timeouts, and several operands act as status bits. Each getter passes an
 * operand field through the inherited resolveOperand and returns primitives directly; the
 * @XmlElement getters expose these values for JAXB. copy deep-clones every operand into a target
 * of this type before delegating to the superclass. getLabeledAttributes builds a display list
 * whose length-related entries depend on lengthType.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import javax.xml.bind.annotation.XmlElement;

/**
 * A new instance starts with a fixed length of zero characters, one termination code, no byte
 * swap, a NULL code of 32, both timeouts off and every operand null.
 */
public class AdcInst_AIN extends AdcFunctionBlock implements SerialCommInstruction
{
    private boolean enable = false;
    private int lengthType = 0; // Use fixed length
    private int termCodeType = 1; // One termination code
    private int byteSwapOption = 0; // No byte swapping
    private int numChars = 0; // Number of characters to receive (when lengthType is 0)
    /**
     * Reported only when lengthType is nonzero, so its default of 1 has no effect in fixed-length
     * mode.
     */
    private int maxChars = 1; // Max number of characters to receive (when lengthType is not 0)
    private int termCode1 = 0; // Termination code 1
    private int termCode2 = 0; // Termination code 2
    private int nullCode = 32; // Code to convert a NULL character to (if convertNullOption is true)
    private boolean convertNullOption = false; // Convert NULL characters to nullCode
    private String portName = null;
    private AdcDataOperand destTagName = null;
    private AdcDataOperand portBusyBit = null;
    private AdcDataOperand completeBit = null;
    private AdcDataOperand successBit = null;
    private AdcDataOperand numBytesReceived = null;
    private AdcDataOperand overflowBit = null;
    private boolean char1TimeoutOption = false;
    /**
     * setChar1TimeoutOption(false) forces this to 0, and getLabeledAttributes labels it in
     * seconds.
     */
    private int char1TimeoutValue = 0;
    private AdcDataOperand char1TimeoutBit = null;
    private boolean charxTimeoutOption = false;
    /**
     * setCharxTimeoutOption(false) forces this to 0, and getLabeledAttributes labels it in
     * milliseconds.
     */
    private int charxTimeoutValue = 0;
    private AdcDataOperand charxTimeoutBit = null;
    private boolean noBufferClearing = false;

    // ----------------------------------------------------------------------
    // Constructors
    // ----------------------------------------------------------------------

    public AdcInst_AIN()
    {
    }

    public AdcInst_AIN(String name)
    {
        // The name goes to the superclass; every other field keeps its initializer default.
        super(name);
    }

    // ----------------------------------------------------------------------
    // Accessors
    // ----------------------------------------------------------------------

    public static AdcInst_AIN DefaultInstance()
    {
        // The result has only its name set, and all options keep the field defaults listed above.
        return new AdcInst_AIN("ASCII In");
    }

    @XmlElement
    public boolean getEnable()
    {
        return enable;
    }

    @XmlElement
    public int getLengthType()
    {
        return lengthType;
    }

    @XmlElement
    public int getTermCodeType()
    {
        return termCodeType;
    }

    @XmlElement
    public int getByteSwapOption()
    {
        return byteSwapOption;
    }

    /**
     * Maps 1 to "All Characters" and 2 to "All But NULL Characters". Any other value, such as 0 or
     * an out-of-range 5, falls through to the "No Byte Swap" text.
     */
    public String getByteSwapOptionTxt()
    {
    	String opt = "No Byte Swap";
    	int val = getByteSwapOption();
    	if (val == 1)
    	{
    		opt = "All Characters";
    	}
    	else if (val == 2)
    	{
    		opt = "All But NULL Characters";
    	}
    	return (opt);
    }

    @XmlElement
    public int getNumChars()
    {
        return numChars;
    }

    @XmlElement
    public int getMaxChars()
    {
        return maxChars;
    }

    @XmlElement
    public int getTermCode1()
    {
        return termCode1;
    }

    @XmlElement
    public int getTermCode2()
    {
        return termCode2;
    }

    @XmlElement
    public int getNullCode()
    {
        return nullCode;
    }

    @XmlElement
    public boolean getConvertNullOption()
    {
        return convertNullOption;
    }

    @XmlElement
    public String getPortName()
    {
        return portName;
    }

    @XmlElement
    public AdcDataOperand getDestTagName()
    {
        // Callers get the result of the inherited resolveOperand, not the raw field; the setter
        // stores the raw operand, and copy clones that raw field.
        return resolveOperand(destTagName);
    }

    @XmlElement
    public AdcDataOperand getPortBusyBit()
    {
        return resolveOperand(portBusyBit);
    }

    @XmlElement
    public AdcDataOperand getCompleteBit()
    {
        return resolveOperand(completeBit);
    }

    @XmlElement
    public AdcDataOperand getSuccessBit()
    {
        return resolveOperand(successBit);
    }


    @XmlElement
    public AdcDataOperand getNumBytesReceived()
    {
        return resolveOperand(numBytesReceived);
    }


    @XmlElement
    public AdcDataOperand getOverflowBit()
    {
        return resolveOperand(overflowBit);
    }


    @XmlElement
    public boolean getChar1TimeoutOption()
    {
        return char1TimeoutOption;
    }


    @XmlElement
    public int getChar1TimeoutValue()
    {
        return char1TimeoutValue;
    }


    @XmlElement
    public AdcDataOperand getChar1TimeoutBit()
    {
        return resolveOperand(char1TimeoutBit);
    }


    @XmlElement
    public boolean getCharxTimeoutOption()
    {
        return charxTimeoutOption;
    }

    @XmlElement
    public int getCharxTimeoutValue()
    {
        return charxTimeoutValue;
    }

    @XmlElement
    public AdcDataOperand getCharxTimeoutBit()
    {
    	return resolveOperand(charxTimeoutBit);
    }

    @XmlElement
    public boolean getNoBufferClearing()
    {
        return noBufferClearing;
    }


    /**
     * No setter checks its range, so invalid codes such as a lengthType of 7 are stored as given.
     */
    public void setEnable(boolean b)
    {
        enable = b;
    }

    public void setLengthType(int i)
    {
        lengthType = i;
    }

    public void setTermCodeType(int i)
    {
        termCodeType = i;
    }

    public void setByteSwapOption(int i)
    {
        byteSwapOption = i;
    }

    public void setNumChars(int i)
    {
        numChars = i;
    }

    public void setMaxChars(int i)
    {
        maxChars = i;
    }

    public void setTermCode1(int i)
    {
        termCode1 = i;
    }

    public void setTermCode2(int i)
    {
        termCode2 = i;
    }

    public void setNullCode(int i)
    {
        nullCode = i;
    }

    public void setConvertNullOption(boolean b)
    {
        convertNullOption = b;
    }

    public void setPortName(String nm)
    {
        portName = nm;
    }

    public void setDestTagName(AdcDataOperand op)
    {
        destTagName = op;
    }

    public void setPortBusyBit(AdcDataOperand op)
    {
        portBusyBit = op;
    }

    public void setCompleteBit(AdcDataOperand op)
    {
        completeBit = op;
    }

    public void setSuccessBit(AdcDataOperand op)
    {
        successBit = op;
    }

    public void setNumBytesReceived(AdcDataOperand op)
    {
        numBytesReceived = op;
    }

    public void setOverflowBit(AdcDataOperand op)
    {
        overflowBit = op;
    }

    public void setChar1TimeoutOption(boolean b)
    {
        // Turning the option off also clears the value to 0, while turning it on keeps the current
        // value. The order of calls matters: setting the value and then switching the option off
        // loses the value, but switching it off and then setting the value keeps the value.
        char1TimeoutOption = b;
        if (! char1TimeoutOption)
        {
            char1TimeoutValue = 0;
        }
    }

    public void setChar1TimeoutValue(int i)
    {
        // Accepted even while the option is off, so a nonzero value can coexist with a disabled
        // timeout.
        char1TimeoutValue = i;
    }

    public void setChar1TimeoutBit(AdcDataOperand op)
    {
        char1TimeoutBit = op;
    }

    public void setCharxTimeoutOption(boolean b)
    {
        // Same rule as the first-character timeout: disabling clears the interval to 0.
        charxTimeoutOption = b;
        if (! charxTimeoutOption)
        {
            charxTimeoutValue = 0;
        }
    }

    public void setCharxTimeoutValue(int i)
    {
        charxTimeoutValue = i;
    }

    public void setCharxTimeoutBit(AdcDataOperand op)
    {
        charxTimeoutBit = op;
    }

    public void setNoBufferClearing(boolean b)
    {
        noBufferClearing = b;
    }

    public Object clone()
    {
        // Makes a blank instance with the no-argument constructor and lets copy fill it, so the
        // clone carries no name until super.copy supplies one.
        return copy(new AdcInst_AIN());
    }

    public Object copy(Object object_)
    {
        // When the target is not an AdcInst_AIN, none of these fields are copied and only the
        // superclass copy runs.
        if (object_ instanceof AdcInst_AIN)
        {
            AdcInst_AIN inst = (AdcInst_AIN) object_;
            inst.byteSwapOption = byteSwapOption;
            // Each operand is cloned so the copy and the source do not share operand objects, and
            // a null field stays null in the copy.
            inst.char1TimeoutBit = (AdcDataOperand) ((char1TimeoutBit != null) ? char1TimeoutBit.clone() : null);
            inst.char1TimeoutOption = char1TimeoutOption;
            inst.char1TimeoutValue = char1TimeoutValue;
            inst.charxTimeoutBit = (AdcDataOperand) ((charxTimeoutBit != null) ? charxTimeoutBit.clone() : null);
            inst.charxTimeoutOption = charxTimeoutOption;
            inst.charxTimeoutValue = charxTimeoutValue;
            inst.completeBit = (AdcDataOperand) ((completeBit != null) ? completeBit.clone() : null);
            inst.successBit = (AdcDataOperand) ((successBit != null) ? successBit.clone() : null);
            inst.destTagName = (AdcDataOperand) ((destTagName != null) ? destTagName.clone() : null);
            inst.enable = enable;
            inst.lengthType = lengthType;
            inst.maxChars = maxChars;
            inst.numBytesReceived = (AdcDataOperand) ((numBytesReceived != null) ? numBytesReceived.clone() : null);
            inst.numChars = numChars;
            inst.overflowBit = (AdcDataOperand) ((overflowBit != null) ? overflowBit.clone() : null);
            inst.portBusyBit = (AdcDataOperand) ((portBusyBit != null) ? portBusyBit.clone() : null);
            // new String gives the copy its own String object with the same text.
            inst.portName = (portName != null) ? new String(portName) : null;
            inst.termCode1 = termCode1;
            inst.termCode2 = termCode2;
            inst.nullCode = nullCode;
            inst.convertNullOption = convertNullOption;
            inst.termCodeType = termCodeType;
            inst.noBufferClearing = noBufferClearing;
        }
        // Runs after the subclass fields are set and returns the superclass copy's result.
        return (super.copy(object_));
    }

    public String getInstructionName()
    {
        return ("AIN");
    }

    /**
     * Both the instruction name and the generated code are the fixed text "AIN".
     */
    public String generateCode()
    {
        return "AIN";
    }
    
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        // The output is a newline and a class tag, followed by the inherited description; none of
        // this class's settings appear in it.
        buf.append("\nAdcInst_AIN::");
        buf.append(super.toString());
        return buf.toString();
    }

    public AdcDataOperand[] getStatusOperands()
    {
        // Eight resolved operands in a fixed order, starting with busy, complete and success.
        // Entries for operands that were never set stay null in the array.
        AdcDataOperand ops[] =
        {
        	getPortBusyBit(),
        	getCompleteBit(),
        	getSuccessBit(),
        	getNumBytesReceived(),
        	getDestTagName(),
        	getOverflowBit(),
        	getChar1TimeoutBit(),
        	getCharxTimeoutBit()
        };
        return (ops);
    }
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
	{
        // Starts from the superclass attributes and appends this instruction's entries to them.
        LabeledAttributes attr = super.getLabeledAttributes(options);
        attr.add("Serial Port", getPortName());
        attr.add("Destination", getDestTagName());
        attr.add("Number of Characters Received", getNumBytesReceived());
        attr.add("In Progress", getPortBusyBit());
        attr.add("Complete", getCompleteBit());
        attr.add("Success", getSuccessBit());
        attr.add("First Character Timeout", getChar1TimeoutBit());
        attr.add("Inter Character Timeout", getCharxTimeoutBit());
        attr.add("Overflow", getOverflowBit());
        attr.add("Length Type Option", getLengthType());
        
        // The labels give the units: seconds for the first-character timeout and milliseconds for
        // the inter-character timeout.
        attr.add("First Character Timeout Interval (sec)", getChar1TimeoutValue());
        attr.add("Inter Character Timeout Interval (msec)", getCharxTimeoutValue());
        attr.add("Do not clear buffer on input", getNoBufferClearing());
        // Adds the raw numeric option; getByteSwapOptionTxt holds the text form.
        attr.add("Byte Swap Option", getByteSwapOption());
        
        attr.add("Convert Null Option", getConvertNullOption());
        
        // A lengthType of 0 adds only the character count. Any other value adds the max count, the
        // termination count and code 1, plus code 2 only when termCodeType is 2. For example,
        // lengthType 1 with termCodeType 1 adds three entries and leaves out code 2.
        if (getLengthType() == 0)
        {
        	attr.add("Number of Characters", getNumChars());        	
        }
        else
        {
        	attr.add("Max Number of Characters", getMaxChars());        	
        	attr.add("Number Termination Characters", getTermCodeType());
        	attr.add("Termination Code 1", getTermCode1());
        	if (getTermCodeType() == 2)
        	{
        		attr.add("Termination Code 2", getTermCode2());
        	}
        }
        // The NULL replacement code is listed only when conversion is on; otherwise nullCode is
        // hidden even if it was changed.
        if (getConvertNullOption())
        {
        	attr.add("NULL Termination Code", getNullCode());        	
        }

        return (attr);
	}

}
