/*
 * Holds the settings of a serial receive instruction: a port name, a table of up to maxRows rows
 * (offset, length, input operand), a fixed or variable length mode with termination codes,
 * checksum options, timeouts, and status operands. The three row vectors become table rows in
 * getInputData and are rebuilt from rows by setInputData. getLabeledAttributes trims that table
 * and reports it with the other settings. Operand getters pass the stored field through the
 * inherited resolveOperand, while getDataOperands and getStatusOperands read input operands
 * straight from the vector. clone and copy carry every field into another instance before handing
 * off to super.copy.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.core.xml.CollectionMapAdapter;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class AdcInst_CPI extends AdcFunctionBlock implements SerialCommInstruction
{
	/**
	 * Stays null until setPortName is called, and is reported as "Serial Port".
	 */
	private String portName = null;
	/**
	 * getInputData reads only the size of this vector. The offset it shows is recomputed from
	 * lengthValues, and setInputData stores the incoming offset column here unchanged.
	 */
	private Vector<Integer> offsetValues = new Vector<Integer> (maxRows);
	/**
	 * One operand per row. Entries may be null, and getDataOperands and getStatusOperands skip
	 * null entries.
	 */
	private Vector<AdcDataOperand> inputValues = new Vector<AdcDataOperand> (maxRows);
	/**
	 * Per-row byte counts. getInputData sums them to derive each row's offset, so every entry it
	 * reads must be a non-null Integer.
	 */
	private Vector<Integer> lengthValues = new Vector<Integer> (maxRows);
	private boolean byteSwapOption = false;
	private int lengthType = 0;		// 0=Fixed, 1=Variable
	/**
	 * getLabeledAttributes reports termCode2 only when this value is 2.
	 */
	private int termCodeType = 1;
	private int numChars = 1;
	private int maxChars = 1;
	private int termCode1 = 0;
	private int termCode2 = 0;
	private boolean cksumOption = false;
	/**
	 * Index into checksumTypeNames. It must not be negative, because getCksumTypeText only guards
	 * the upper bound.
	 */
	private int cksumType = 0;
	private int cksumByteOrder = 0;
	/**
	 * Reported as "Checksum Result Offset" when checksum is enabled.
	 */
	private int cksumStartLoc = 1;
	private boolean cksumPreload = false;
	private int cksumRange = 0;		// 0=All Locations,  1=Byte Range
	/**
	 * Reported only when checksum is enabled and cksumRange is 1.
	 */
	private String cksumByteNums = null;
	private boolean firstCharTimeoutEnabled = false;
	private int firstCharTimeoutValue = 0;
	private boolean interCharTimeoutEnabled = false;
	private int interCharTimeoutValue = 0;
	/**
	 * The status operands are stored raw, and each getter returns them through resolveOperand.
	 */
	private AdcDataOperand firstCharTimeoutTag = null;
	private AdcDataOperand interCharTimeoutTag = null;
	private AdcDataOperand errBitTag = null;
	private AdcDataOperand overflowBit = null;
	private AdcDataOperand busyBit = null;
	private AdcDataOperand completeBit = null;
	private AdcDataOperand successBit = null;
	
	/**
	 * Static and mutable, so it is shared by every instance. Every table loop reads it afresh, so
	 * the row count follows its current value. The vector capacities above take the value current
	 * when the instance is built.
	 */
	public static int maxRows = 128;

	/**
	 * Default constructor
	 */
	public AdcInst_CPI()
	{
		super();
	}       
    /**
     * Constructor with the function block instance name
     *
     */
    public AdcInst_CPI(String fbInstanceName)
    {
    	super(fbInstanceName);
    }
    
    /**
     * Returns a new instance whose function block instance name is "Custom Protocol In".
     */
    public static AdcInst_CPI DefaultInstance()
    {
    	AdcInst_CPI retval = null;
    	
    	retval = new AdcInst_CPI("Custom Protocol In");
    	
    	return retval;
    }

	/**
	 * @return Returns the portName.
	 */
	@Override
	@XmlElement
	public String getPortName() {
		return portName;
	}

	@XmlElement
	@XmlJavaTypeAdapter(value = CollectionMapAdapter.class)
	public Vector<Integer> getOffsetValues() {
		return offsetValues;
	}

	@XmlElement
	@XmlJavaTypeAdapter(value = CollectionMapAdapter.class)
	public Vector<AdcDataOperand> getInputValues() {
		return inputValues;
	}

	@XmlElement
	@XmlJavaTypeAdapter(value = CollectionMapAdapter.class)
	public Vector<Integer> getLengthValues() {
		return lengthValues;
	}
	
	/**
	 * Always returns exactly maxRows entries: resolved operands for the rows that exist, then
	 * nulls. For example, 3 inputs with maxRows 128 give 3 resolved operands followed by 125
	 * nulls.
	 */
	public Vector<AdcDataOperand> getFilteredInputValues()
	{
		Vector<AdcDataOperand> retval = new Vector<AdcDataOperand>();

		for (int x = 0; x < AdcInst_CPI.maxRows; x++)
		{
			if (inputValues.size() > x)
			{
				retval.add(resolveOperand(this.getInputValues().get(x)));
			}
			else
			{
				retval.add(null);
			}
		}
		return retval;
	}
	
	/**
	 * computes and returns table model data according to number of values in offset, length and input vector lists
	 * @return Vector of Vector representing the table data
	 */
	public Vector<Vector<Object>> getInputData()
	{
		Vector<Vector<Object>> retval = new Vector<Vector<Object>>();

		// Offsets are 1-based running sums of the lengths. Rows past the end of offsetValues
		// repeat the last sum without advancing it.
		int curOffset = 1;

		for (int x = 0; x < AdcInst_CPI.maxRows; x++)
		{
			Vector<Object> nextRow = new Vector<Object>();

			// A row that has an offset entry also reads its length entry. lengthValues must
			// therefore be at least as long as offsetValues, or Vector.get throws. Example: with 3
			// offsets and lengths 4, 2, 6, the offsets shown are 1, 5 and 7, and row 3 onward
			// shows 13 with length 0.
			if (offsetValues.size() > x)
			{
				nextRow.add(Integer.valueOf(curOffset));

				// keep track of the next offset to display
				curOffset += this.getLengthValues().get(x).intValue();
			}
			else
			{
				nextRow.add(Integer.valueOf(curOffset));
			}

			// Missing lengths are shown as 0, so padded rows add nothing to later offsets.
			if (lengthValues.size() > x)
			{
				nextRow.add(this.getLengthValues().get(x));
			}
			else
			{
				nextRow.add(Integer.valueOf(0));
			}

			// Missing inputs become null. getLabeledAttributes relies on this to find trailing
			// empty rows.
			if (inputValues.size() > x)
			{
				nextRow.add(resolveOperand(this.getInputValues().get(x)));
			}
			else
			{
				nextRow.add(null);
			}

			retval.add(nextRow);
		}

		return retval;
	}
	
	/**
	 * Maps the flag to a display label. The other *Text helpers below do the same for their
	 * fields, and any value other than the one tested falls back to the first label.
	 */
	public String getByteSwapOptionText()
	{
		String retval = "No Byte Swap";
		
		if (getByteSwapOption())
		{
			retval = "Byte Swap";
		}
		
		return retval;
	}

	/**
	 * @return Returns the byteSwapOption.
	 */
	@XmlElement
	public boolean getByteSwapOption() {
		return byteSwapOption;
	}

	/**
	 * @return Returns the lengthType.
	 */
	@XmlElement
	public int getLengthType() {
		return lengthType;
	}
	
	public String getLengthTypeText()
	{
		String retval = "Fixed Length";
		
		if (getLengthType() == 1)
		{
			retval = "Variable Length";
		}
		
		return retval;
	}

	/**
	 * @return Returns the termCodeType.
	 */
	@XmlElement
	public int getTermCodeType() {
		return termCodeType;
	}

	/**
	 * @return Returns the numChars.
	 */
	@XmlElement
	public int getNumChars() {
		return numChars;
	}

	/**
	 * @return Returns the maxChars.
	 */
	@XmlElement
	public int getMaxChars() {
		return maxChars;
	}

	/**
	 * @return Returns the termCode1.
	 */
	@XmlElement
	public int getTermCode1() {
		return termCode1;
	}

	/**
	 * @return Returns the termCode2.
	 */
	@XmlElement
	public int getTermCode2() {
		return termCode2;
	}

	/**
	 * @return Returns the overflowBit.
	 */
	@XmlElement
	public AdcDataOperand getOverflowBit() {
		return resolveOperand(overflowBit);
	}

	/**
	 * @return Returns the cksumOption.
	 */
	@XmlElement
	public boolean getCksumOption() {
		return cksumOption;
	}

	public String getCksumOptionText()
	{
		String retval = "No Checksum";
		
		if (getCksumOption())
		{
			retval = "Checksum";
		}
		
		return retval;
	}
	
	/**
	 * @return Returns the cksumType.
	 */
	@XmlElement
	public int getCksumType() {
		return cksumType;
	}
	
	/**
	 * Returns an empty string when the index is past the end of checksumTypeNames. A negative
	 * index would throw.
	 */
	public String getCksumTypeText()
	{
		String retval = "";
		
		if (cksumType < checksumTypeNames.length)
		{
			retval = checksumTypeNames[cksumType];
		}
		
		return retval;
	}	

	/**
	 * @return Returns the errBitTag.
	 */
	@XmlElement
	public AdcDataOperand getErrBitTag() {
		return resolveOperand(errBitTag);
	}

	/**
	 * @return Returns the cksumByteOrder.
	 */
	@XmlElement
	public int getCksumByteOrder() {
		return cksumByteOrder;
	}
	
	public String getCksumByteOrderText()
	{
		String retval = "High - Low";
		
		if (getCksumByteOrder() == 1)
		{
			retval = "Low - High";
		}
		
		return retval;
	}

	/**
	 * @return Returns the cksumStartLoc.
	 */
	@XmlElement
	public int getCksumStartLoc() {
		return cksumStartLoc;
	}

	/**
	 * @return Returns the cksumPreload.
	 */
	@XmlElement
	public boolean getCksumPreload() {
		return cksumPreload;
	}

	public String getCksumPreloadOptText()
	{
		String retval = "No Checksum Preload";
		
		if (getCksumPreload())
		{
			retval = "Checksum Preload";
		}
		
		return retval;
	}
	
	/**
	 * @return Returns the cksumRange.
	 */
	@XmlElement
	public int getCksumRange() {
		return cksumRange;
	}
	
	public String getCksumRangeOptText()
	{
		String retval = "All Locations";
		
		if (getCksumRange() == 1)
		{
			retval = "Byte Ranges";
		}
		
		return retval;
	}

	/**
	 * @return Returns the cksumByteNums.
	 */
	@XmlElement
	public String getCksumByteNums() {
		return cksumByteNums;
	}

	/**
	 * @return Returns the firstCharTimeoutEnabled.
	 */
	@XmlElement
	public boolean getFirstCharTimeoutEnabled() {
		return firstCharTimeoutEnabled;
	}

	/**
	 * @return Returns the firstCharTimeoutValue.
	 */
	@XmlElement
	public int getFirstCharTimeoutValue() {
		return firstCharTimeoutValue;
	}

	/**
	 * @return Returns the firstCharTimeoutTag.
	 */
	@XmlElement
	public AdcDataOperand getFirstCharTimeoutTag() {
		return resolveOperand(firstCharTimeoutTag);
	}

	/**
	 * @return Returns the interCharTimeoutEnabled.
	 */
	@XmlElement
	public boolean getInterCharTimeoutEnabled() {
		return interCharTimeoutEnabled;
	}

	/**
	 * @return Returns the interCharTimeoutValue.
	 */
	@XmlElement
	public int getInterCharTimeoutValue() {
		return interCharTimeoutValue;
	}

	/**
	 * @return Returns the interCharTimeoutTag.
	 */
	@XmlElement
	public AdcDataOperand getInterCharTimeoutTag() {
		return resolveOperand(interCharTimeoutTag);
	}

	/**
	 * @return Returns the busyBit.
	 */
	@XmlElement
	public AdcDataOperand getBusyBit() {
		return resolveOperand(busyBit);
	}

	/**
	 * @return Returns the completeBit.
	 */
	@XmlElement
	public AdcDataOperand getCompleteBit() {
		return resolveOperand(completeBit);
	}

	/**
	 * @return Returns the successBit.
	 */
	@XmlElement
	public AdcDataOperand getSuccessBit() {
		return resolveOperand(successBit);
	}

	/**
	 * @param portName The portName to set.
	 */
	@Override
	public void setPortName(String portName) {
		this.portName = portName;
	}

	/**
	 * @param offsetValues
	 *            The offsetValues to set.
	 */
	public void setOffsetValues(Vector<Integer> offsetValues) {
		// Stores the caller's vector itself without copying it, so later changes to it by the
		// caller show up here. The same applies to the other two row setters.
		this.offsetValues = offsetValues;
	}

	/**
	 * @param inputValues
	 *            The inputValues to set.
	 */
	public void setInputValues(Vector<AdcDataOperand> inputValues) {
		this.inputValues = inputValues;
	}

	/**
	 * @param lengthValues
	 *            The lengthValues to set.
	 */
	public void setLengthValues(Vector<Integer> lengthValues) {
		this.lengthValues = lengthValues;
	}

	/**
	 * @param allInputData
	 *            The allInputData to set.
	 */
	public void setInputData(Vector<Vector<?>> allInputData) {
		this.offsetValues = new Vector<Integer>();
		this.lengthValues = new Vector<Integer>();
		this.inputValues = new Vector<AdcDataOperand>();

		for (int x = 0; x < AdcInst_CPI.maxRows; x++)
		{
			Vector<?> nextRow = (Vector<?>) allInputData.get(x);

			// After this loop, offsetValues has maxRows entries, so getInputData will read a
			// length for every row. Feeding back the output of getInputData keeps this working
			// because its padded rows carry length 0.
			this.offsetValues.add(x, (Integer) nextRow.get(0));
			this.lengthValues.add(x, (Integer) nextRow.get(1));
			this.inputValues.add(x, (AdcDataOperand) nextRow.get(2));
		}
	}

	/**
	 * @param lengthType The lengthType to set.
	 */
	public void setLengthType(int lengthType) {
		this.lengthType = lengthType;
	}

	/**
	 * @param byteSwapOption The byteSwapOption to set.
	 */
	public void setByteSwapOption(boolean byteSwapOption) {
		this.byteSwapOption = byteSwapOption;
	}

	/**
	 * @param termCodeType
	 *            The termCodeType to set.
	 */
	public void setTermCodeType(int termCodeType) {
		this.termCodeType = termCodeType;
	}

	/**
	 * @param numChars
	 *            The numChars to set.
	 */
	public void setNumChars(int numChars) {
		this.numChars = numChars;
	}

	/**
	 * @param maxChars
	 *            The maxChars to set.
	 */
	public void setMaxChars(int maxChars) {
		this.maxChars = maxChars;
	}

	/**
	 * @param termCode1
	 *            The termCode1 to set.
	 */
	public void setTermCode1(int termCode1) {
		this.termCode1 = termCode1;
	}

	/**
	 * @param termCode2
	 *            The termCode2 to set.
	 */
	public void setTermCode2(int termCode2) {
		this.termCode2 = termCode2;
	}

	/**
	 * @param overflowBit
	 *            The overflowBit to set.
	 */
	public void setOverflowBit(AdcDataOperand overflowBit) {
		this.overflowBit = overflowBit;
	}

	/**
	 * @param cksumOption
	 *            The cksumOption to set.
	 */
	public void setCksumOption(boolean cksumOption) {
		this.cksumOption = cksumOption;
	}

	/**
	 * @param cksumType
	 *            The cksumType to set.
	 */
	public void setCksumType(int cksumType) {
		this.cksumType = cksumType;
	}

	/**
	 * @param errBitTag
	 *            The errBitTag to set.
	 */
	public void setErrBitTag(AdcDataOperand errBitTag) {
		this.errBitTag = errBitTag;
	}

	/**
	 * @param cksumByteOrder
	 *            The cksumByteOrder to set.
	 */
	public void setCksumByteOrder(int cksumByteOrder) {
		this.cksumByteOrder = cksumByteOrder;
	}

	/**
	 * @param cksumStartLoc
	 *            The cksumStartLoc to set.
	 */
	public void setCksumStartLoc(int cksumStartLoc) {
		this.cksumStartLoc = cksumStartLoc;
	}

	/**
	 * @param cksumPreload
	 *            The cksumPreload to set.
	 */
	public void setCksumPreload(boolean cksumPreload) {
		this.cksumPreload = cksumPreload;
	}

	/**
	 * @param cksumRange
	 *            The cksumRange to set.
	 */
	public void setCksumRange(int cksumRange) {
		this.cksumRange = cksumRange;
	}

	/**
	 * @param cksumByteNums
	 *            The cksumByteNums to set.
	 */
	public void setCksumByteNums(String cksumByteNums) {
		this.cksumByteNums = cksumByteNums;
	}

	/**
	 * @param firstCharTimeoutEnabled
	 *            The firstCharTimeoutEnabled to set.
	 */
	public void setFirstCharTimeoutEnabled(boolean firstCharTimeoutEnabled) {
		this.firstCharTimeoutEnabled = firstCharTimeoutEnabled;
	}

	/**
	 * @param firstCharTimeoutValue
	 *            The firstCharTimeoutValue to set.
	 */
	public void setFirstCharTimeoutValue(int firstCharTimeoutValue) {
		this.firstCharTimeoutValue = firstCharTimeoutValue;
	}

	/**
	 * @param firstCharTimeoutTag
	 *            The firstCharTimeoutTag to set.
	 */
	public void setFirstCharTimeoutTag(AdcDataOperand firstCharTimeoutTag) {
		this.firstCharTimeoutTag = firstCharTimeoutTag;
	}

	/**
	 * @param interCharTimeoutEnabled
	 *            The interCharTimeoutEnabled to set.
	 */
	public void setInterCharTimeoutEnabled(boolean interCharTimeoutEnabled) {
		this.interCharTimeoutEnabled = interCharTimeoutEnabled;
	}

	/**
	 * @param interCharTimeoutValue
	 *            The interCharTimeoutValue to set.
	 */
	public void setInterCharTimeoutValue(int interCharTimeoutValue) {
		this.interCharTimeoutValue = interCharTimeoutValue;
	}

	/**
	 * @param interCharTimeoutTag
	 *            The interCharTimeoutTag to set.
	 */
	public void setInterCharTimeoutTag(AdcDataOperand interCharTimeoutTag) {
		this.interCharTimeoutTag = interCharTimeoutTag;
	}

	/**
	 * @param busyBit
	 *            The busyBit to set.
	 */
	public void setBusyBit(AdcDataOperand busyBit) {
		this.busyBit = busyBit;
	}

	/**
	 * @param completeBit
	 *            The completeBit to set.
	 */
	public void setCompleteBit(AdcDataOperand completeBit) {
		this.completeBit = completeBit;
	}

	/**
	 * @param successBit
	 *            The successBit to set.
	 */
	public void setSuccessBit(AdcDataOperand successBit) {
		this.successBit = successBit;
	}
	
    /**
     * Get the list of data operands used by this instruction
     * @return List of data operands
     */
    @Override
    public List<AdcDataOperand> getDataOperands()
    {
    	// Appends to the list returned by super.getDataOperands. It adds every non-null input
    	// operand from all rows, unresolved, and it tolerates a null inputValues vector.
    	List<AdcDataOperand> retval = super.getDataOperands();
    	
		if (inputValues != null)
		{
			Iterator<AdcDataOperand> iter = inputValues.iterator();
			
			while (iter.hasNext())
			{
				AdcDataOperand nextValue = iter.next();
				if (nextValue != null)
				{
					retval.add(nextValue);
				}
			}
		}

		return retval;
    }
	

	@Override
	public Object clone()
	{
		// Fills a default-constructed instance through copy, which then runs super.copy on it.
		return copy(new AdcInst_CPI());
	}

	/**
	 * @param clone
	 *            Object
	 */
	@Override
	public Object copy(Object clone)
	{
		// Only an AdcInst_CPI target receives these fields, but super.copy runs for any target.
		// Vector.clone is a shallow copy, so the row vectors are new but their element operands
		// are shared. Each status operand is cloned on its own.
		if (clone instanceof AdcInst_CPI)
		{
			((AdcInst_CPI)clone).portName = this.portName;
			((AdcInst_CPI)clone).offsetValues = (offsetValues == null) ? null : (Vector<Integer>)offsetValues.clone();
			((AdcInst_CPI)clone).inputValues = (inputValues == null) ? null : (Vector<AdcDataOperand>)inputValues.clone();
			((AdcInst_CPI)clone).lengthValues = (lengthValues == null) ? null : (Vector<Integer>)lengthValues.clone();
			((AdcInst_CPI)clone).lengthType = this.lengthType;								
			((AdcInst_CPI)clone).byteSwapOption = this.byteSwapOption;
			((AdcInst_CPI)clone).termCodeType = this.termCodeType;
			((AdcInst_CPI)clone).numChars = this.numChars;
			((AdcInst_CPI)clone).maxChars = this.maxChars;
			((AdcInst_CPI)clone).termCode1 = this.termCode1;
			((AdcInst_CPI)clone).termCode2 = this.termCode2;
			((AdcInst_CPI)clone).cksumOption = this.cksumOption;
			((AdcInst_CPI)clone).cksumType = this.cksumType;
			((AdcInst_CPI)clone).errBitTag = (errBitTag == null) ? null : (AdcDataOperand)errBitTag.clone();
			((AdcInst_CPI)clone).cksumByteOrder = this.cksumByteOrder;
			((AdcInst_CPI)clone).cksumStartLoc = this.cksumStartLoc;
			((AdcInst_CPI)clone).cksumPreload = this.cksumPreload;
			((AdcInst_CPI)clone).cksumRange = this.cksumRange;
			((AdcInst_CPI)clone).cksumByteNums = this.cksumByteNums;
			((AdcInst_CPI)clone).firstCharTimeoutEnabled = this.firstCharTimeoutEnabled;
			((AdcInst_CPI)clone).firstCharTimeoutValue = this.firstCharTimeoutValue;
			((AdcInst_CPI)clone).firstCharTimeoutTag = (firstCharTimeoutTag == null) ? null : (AdcDataOperand)firstCharTimeoutTag.clone();
			((AdcInst_CPI)clone).interCharTimeoutEnabled = this.interCharTimeoutEnabled;
			((AdcInst_CPI)clone).interCharTimeoutValue = this.interCharTimeoutValue;
			((AdcInst_CPI)clone).interCharTimeoutTag = (interCharTimeoutTag == null) ? null : (AdcDataOperand)interCharTimeoutTag.clone();
			((AdcInst_CPI)clone).overflowBit = (overflowBit == null) ? null : (AdcDataOperand)overflowBit.clone();							
			((AdcInst_CPI)clone).busyBit = (busyBit == null) ? null : (AdcDataOperand)busyBit.clone();
			((AdcInst_CPI)clone).completeBit = (completeBit == null) ? null : (AdcDataOperand)completeBit.clone();
			((AdcInst_CPI)clone).successBit = (successBit == null) ? null : (AdcDataOperand)successBit.clone();
		}

		return super.copy(clone);
	}
	
	@Override
	public String getInstructionName()
	{
		return "CPI";
	}
	
    public String generateCode()
    {
        // Returns the same fixed text as getInstructionName.
        return "CPI";
    }
    
    @Override
    public String toString()
    {
    	StringBuffer retval = new StringBuffer();
    	
    	// Adds a class prefix in front of the superclass text.
    	retval.append("\nAdcInst_CPI::");
    	retval.append(super.toString());
    	
    	return retval.toString();
    }

	@Override
	public AdcDataOperand[] getStatusOperands()
	{
		// Collects the seven status operands in a fixed order, each resolved and possibly null. It
		// then adds input operands from the first 16 rows whose tag is present and not deleted.
		// For example, 20 valid inputs give 7 + 16 = 23 entries. It expects inputValues to be
		// non-null.
		AdcDataOperand[] retval = null;
		
	    LinkedList<AdcDataOperand> list = new LinkedList<AdcDataOperand>();
	    
	    if (list != null)
	    {
	    	list.add(getFirstCharTimeoutTag());
	    	list.add(getInterCharTimeoutTag());
	    	list.add(getOverflowBit());
	    	list.add(getBusyBit());
	    	list.add(getCompleteBit());
	    	list.add(getSuccessBit());
	    	list.add(getErrBitTag());
	    			   
		    AdcDataOperand nextOp = null;	

		    Vector<AdcDataOperand> dataOps = getInputValues();
		    
		    int arraySize = dataOps.size();
		    
		    for (int x = 0; (x < arraySize && x < 16); x++)
		    {
		    	nextOp = dataOps.get(x);
		    	
		    	if ((nextOp != null) && (nextOp.getTag() != null) && (!nextOp.getTag().isDeleted()))
		    	{
		    		list.add(nextOp);
		    	}
		    }
	    	
		    // Copies the list into an array of the same size, keeping the order.
		    retval = new AdcDataOperand[list.size()];
		    int xl = 0;
		    for (AdcDataOperand nextTag : list)
		    {
		    	retval[xl++] = nextTag;
		    }
	    }
		
		return retval;
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions analogyOptions)
	{
		LabeledAttributes retval = super.getLabeledAttributes(analogyOptions);

		retval.add("Serial Port", getPortName());
		
		// Starts from the last table row, so maxRow begins at maxRows - 1.
		int maxRow = getInputData().size()-1;
		
		// trim trailing rows that have no input operand
		for (int x = maxRow; x > 0; x--)
		{
			Vector<?> nextInputData = (Vector<?>)getInputData().get(x);
			Object nextDataOp = nextInputData.get(2);
			if (nextDataOp == null)
			{
				maxRow--;
			}
			else
			{
				break;
			}
		}
		
		Vector<Vector<?>> dataRows = new Vector<Vector<?>>();
		
		for (int x = 0; x <= maxRow; x++)
		{
			dataRows.add((Vector<?>)getInputData().get(x));
		}

		// Each kept row carries the offset, length and resolved operand built by getInputData.
		retval.add(createRowAttributes("Input Data Row", dataRows, analogyOptions));
		
		retval.add("In Progress", getBusyBit());
		retval.add("Complete", getCompleteBit());
		retval.add("Success", getSuccessBit());
		retval.add("Checksum Error", getErrBitTag());
		retval.add("First Character Timeout", getFirstCharTimeoutTag());
		retval.add("Inter Character Timeout", getInterCharTimeoutTag());
		retval.add("Overflow", getOverflowBit());
		// Flags and modes are reported as raw Boolean or Integer values rather than the *Text
		// labels.
		retval.add("Byte Swap", Boolean.valueOf(getByteSwapOption()));
		retval.add("Checksum", Boolean.valueOf(getCksumOption()));
		retval.add("Length Type Option", Integer.valueOf(getLengthType()));
		retval.add("First Character Timeout Interval", Integer.valueOf(getFirstCharTimeoutValue()));
		retval.add("Inter Character Timeout Interval", Integer.valueOf(getInterCharTimeoutValue()));

		// The checksum details appear only while checksum is enabled.
		if (getCksumOption())
		{			
			retval.add("Checksum Type", Integer.valueOf(getCksumType()));
			retval.add("Checksum Result Offset", Integer.valueOf(getCksumStartLoc()));
			retval.add("Byte Order", Integer.valueOf(getCksumByteOrder()));
			retval.add("Checksum Preload", Boolean.valueOf(getCksumPreload()));
			retval.add("Checksum Range", Integer.valueOf(getCksumRange()));

			if (getCksumRange() == 1)
			{
				retval.add("Byte Ranges", getCksumByteNums());
			}
		}
		
		// Only lengthType 0 is treated as fixed length. Any other value reports the maximum count
		// and the termination settings.
		if (getLengthType() == 0)
		{
			retval.add("Number of Characters", Integer.valueOf(getNumChars()));
		}
		else
		{
			retval.add("Max Number of Characters", Integer.valueOf(getMaxChars()));			
			retval.add("Number Termination Characters", Integer.valueOf(getTermCodeType()));
			retval.add("Termination Code 1", Integer.valueOf(getTermCode1()));

			if (getTermCodeType() == 2)
			{		
				retval.add("Termination Code 2", Integer.valueOf(getTermCode2()));
			}
		}
												
		return retval;
	}
	
}
