/*
 * Holds the setup of a CSI serial instruction: its port, its read or write direction, checksum,
 * timeout, termination and length options, its status and data operands, and a table of up to
 * MAX_TABLE_ENTRIES rows. The table is kept as three parallel vectors of offsets, lengths and
 * operands, indexed by row. getInputData rebuilds full rows from these vectors with running
 * offsets, and setInputData splits rows back into them. getFilteredTableData and
 * getLabeledAttributes both read the table through getInputData. copy moves every field into
 * another instance before the superclass copy runs, and getLabeledAttributes picks what to show
 * from mappingType, the checksum flag and instructionType.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.AnalogyOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

/**
 * The port goes through the SerialCommInstruction getter and setter, and every attribute is
 * exposed through an XmlElement-annotated getter so XML binding can serialize it.
 */
public class AdcInst_CSI extends AdcFunctionBlock implements SerialCommInstruction {
	/////////////////////////
    // CONSTANTS
    /////////////////////////
	
	/** Instruction Types */
	static public int TYPE_READ = 0;
	/**
	 * getInstructionTypeTxt and getLabeledAttributes treat any instructionType other than
	 * TYPE_READ as a write.
	 */
	static public int TYPE_WRITE = 1;
	
	/** Number of rows in the data table */
	static public int MAX_TABLE_ENTRIES = 128;
	
	
   /////////////////////////
    // INSTANCE DATA
    /////////////////////////
	
    /** Required CSI attributes */
	private String			portName = null;
	/**
	 * Shown only when the checksum is enabled and cksumRangeOpt is 1.
	 */
	private String			cksumByteRange = null;
	private boolean			enable = false;
	private boolean			cksumOpt = false;
	private boolean			cksumPreloadOpt = false;
	private boolean			convertNullOpt = false;
	private int 				instructionType = TYPE_READ;
	/**
	 * In getLabeledAttributes, 1 shows the table, 0 shows arrayTag, and any other value shows
	 * stringTag.
	 */
	private int	 				mappingType = 1;		// type of data mapping (e.g., array, table)
	/**
	 * 0 means no swap, 1 means all bytes, and any other value gets the text for all bytes except
	 * 0x00.
	 */
	private int		 			byteSwapOption = 0;
	/**
	 * Used directly as an index into checksumTypeNames by getCksumTypeTxt, so it must lie within
	 * that array's bounds.
	 */
	private int					cksumType = 0;
	/**
	 * 0 is shown as High - Low, and any other value as Low - High.
	 */
	private int					cksumByteOrder = 0;
	private int					cksumResultOffset = 1;
	/**
	 * 0 means all locations and any other value means byte ranges, but cksumByteRange is listed
	 * only when this is exactly 1.
	 */
	private int					cksumRangeOpt = 0;
	/**
	 * Labelled in seconds in the attributes, while interCharTimeout is labelled in milliseconds.
	 */
	private int 					firstCharTimeout = 0;
	private int 					interCharTimeout = 0;
	private int 					convertNullValue = 0x20;
	/**
	 * 0 means no termination and 1 means one code; any other value is labelled two bytes, but the
	 * second code is listed only for exactly 2.
	 */
	private int					sendTermOpt = 0;
	/**
	 * 0 selects a fixed read length via readNumFixed, and any other value selects a variable
	 * length via readVarMax and termination codes.
	 */
	private int					readLengthOpt = 0;
	/**
	 * 1 is labelled one byte and any other value two bytes, but readTermCode2 is listed only when
	 * this is exactly 2.
	 */
	private int					readTermOpt = 1;
	/**
	 * arrayTag is shown when mappingType is 0, and stringTag for any mappingType other than 0 or
	 * 1.
	 */
	private AdcDataOperand		arrayTag = null;
	private AdcDataOperand		stringTag = null;
	/**
	 * The status operands, together with the data and length operands below them, are gathered in
	 * a fixed order by getStatusOperands.
	 */
	private AdcDataOperand 		busyBit = null;
	private AdcDataOperand 		completeBit = null;
	private AdcDataOperand 		successBit = null;
	private AdcDataOperand 		csErrorBit = null;
	private AdcDataOperand 		firstCharTimeoutTag = null;
	private AdcDataOperand 		interCharTimeoutTag = null;
	private AdcDataOperand 		overflowBit = null;
	private AdcDataOperand 		sendNumBytes = null;
	private AdcDataOperand 		sendTermCode1 = null;
	private AdcDataOperand 		sendTermCode2 = null;
	private AdcDataOperand 		readBytes = null;
	private AdcDataOperand 		readTermCode1 = null;
	private AdcDataOperand 		readTermCode2 = null;
	private AdcDataOperand 		readNumFixed = null;
	private AdcDataOperand 		readVarMax = null;

    /**
     * Entry i of each of the three vectors belongs to table row i. The capacity argument only
     * presizes them, so they start empty and getInputData pads any missing rows with defaults.
     */
    private Vector<Integer> tableOffsetValues = new Vector<Integer>(MAX_TABLE_ENTRIES);
    /**
     * May hold null entries for rows without an operand; getDataOperands and getStatusOperands
     * skip those.
     */
    private Vector<AdcDataOperand> tableDataValues = new Vector<AdcDataOperand>(MAX_TABLE_ENTRIES);
    /**
     * These lengths alone decide the offsets that getInputData reports.
     */
    private Vector<Integer> tableLengthValues = new Vector<Integer>(MAX_TABLE_ENTRIES);

    // CONSTRUCTORS
    
    public AdcInst_CSI() {
        super();
    }

    public AdcInst_CSI(String commentn) {
        super(commentn);
    }

    /**
     * Builds an instance through the one-argument constructor with a fixed descriptive text.
     */
    public static AdcInst_CSI DefaultInstance() {
        return new AdcInst_CSI("Custom Serial Instruction");
    }

    // GETTERS
    @XmlElement public boolean getEnable() {
        return enable;
    }

    @XmlElement public boolean getCksumOpt() {
        return cksumOpt;
    }

    @XmlElement public boolean getCksumPreloadOpt() {
        return cksumPreloadOpt;
    }

    @XmlElement public boolean getConvertNullOpt() {
        return convertNullOpt;
    }

    @Override
    @XmlElement public String getPortName ( ) {
        return portName;
    }

    @XmlElement public String getCksumByteRange ( ) {
        return cksumByteRange;
    }

    @XmlElement public int getInstructionType ( ) {
        return instructionType;
    }

    @XmlElement public int getMappingType ( ) {
        return mappingType;
    }

    @XmlElement public int getByteSwapOption ( ) {
        return byteSwapOption;
    }

    @XmlElement public int getCksumType ( ) {
        return cksumType;
    }

    @XmlElement public int getCksumByteOrder ( ) {
        return cksumByteOrder;
    }

    @XmlElement public int getCksumResultOffset ( ) {
        return cksumResultOffset;
    }

    @XmlElement public int getCksumRangeOpt ( ) {
        return cksumRangeOpt;
    }

    @XmlElement public int getFirstCharTimeout ( ) {
        return firstCharTimeout;
    }

    @XmlElement public int getInterCharTimeout ( ) {
        return interCharTimeout;
    }

    @XmlElement public int getConvertNullValue ( ) {
        return convertNullValue;
    }

    @XmlElement public int getSendTermOpt ( ) {
        return sendTermOpt;
    }

    @XmlElement public int getReadLengthOpt ( ) {
        return readLengthOpt;
    }

    @XmlElement public int getReadTermOpt ( ) {
        return readTermOpt;
    }
    
    /**
     * Returns the stored vector itself, so a caller that changes it changes this instruction's
     * table.
     */
    @XmlElement public Vector<Integer> getTableOffsetValues ( ) {
        return tableOffsetValues;
    }
    
    @XmlElement public Vector<Integer> getTableLengthValues ( ) {
        return tableLengthValues;
    }
    
    @XmlElement public AdcDataOperand getArrayTag ( ) {
        return arrayTag;
    }

    @XmlElement public AdcDataOperand getStringTag ( ) {
        return stringTag;
    }

    @XmlElement public AdcDataOperand getBusyBit() {
    	return busyBit;
    }
    
    @XmlElement public AdcDataOperand getCompleteBit() {
    	return completeBit;
    }
    
    @XmlElement public AdcDataOperand getSuccessBit() {
    	return successBit;
    }
    
    @XmlElement public AdcDataOperand getCSErrorBit() {
    	return csErrorBit;
    }
    
    @XmlElement public AdcDataOperand getFirstCharTimeoutTag() {
    	return firstCharTimeoutTag;
    }

    @XmlElement public AdcDataOperand getInterCharTimeoutTag() {
    	return interCharTimeoutTag;
    }

    @XmlElement public AdcDataOperand getOverflowBit() {
    	return overflowBit;
    }

    @XmlElement public AdcDataOperand getSendNumBytes() {
    	return sendNumBytes;
    }
    
    @XmlElement public AdcDataOperand getSendTermCode1() {
    	return sendTermCode1;
    }
    
    @XmlElement public AdcDataOperand getSendTermCode2() {
    	return sendTermCode2;
    }
    
    @XmlElement public AdcDataOperand getReadBytes() {
    	return readBytes;
    }
    
    @XmlElement public AdcDataOperand getReadTermCode1() {
    	return readTermCode1;
    }
    
    @XmlElement public AdcDataOperand getReadTermCode2() {
    	return readTermCode2;
    }
    
    @XmlElement public AdcDataOperand getReadNumFixed() {
    	return readNumFixed;
    }
    
    @XmlElement public AdcDataOperand getReadVarMax() {
    	return readVarMax;
    }
    
    /**
     * Returns the live vector, whose entries may be null for empty rows.
     */
    @XmlElement public Vector<AdcDataOperand> getTableDataValues ( ) {
        return tableDataValues;
    }

    // SETTERS
    public void setEnable(boolean b) {
        enable = b;
    }
    
    public void setCksumOpt(boolean b) {
    	cksumOpt = b;
    }
    
    public void setCksumPreloadOpt(boolean b) {
    	cksumPreloadOpt = b;
    }
    
    public void setConvertNullOpt(boolean b) {
    	convertNullOpt = b;
    }
    
    @Override
    public void setPortName(String str) {
    	portName = str;
    }

    public void setCksumByteRange(String str) {
        cksumByteRange = str;
    }
    
    public void setInstructionType(int x) {
    	instructionType = x;
    }
    
    public void setMappingType(int x) {
    	mappingType = x;
    }

    public void setByteSwapOption(int x) {
    	byteSwapOption = x;
    }

    public void setCksumType(int x) {
    	cksumType = x;
    }

    public void setCksumByteOrder(int x) {
    	cksumByteOrder = x;
    }

    public void setCksumResultOffset(int x) {
    	cksumResultOffset = x;
    }

    public void setCksumRangeOpt(int x) {
    	cksumRangeOpt = x;
    }

    public void setFirstCharTimeout(int x) {
    	firstCharTimeout = x;
    }

    public void setInterCharTimeout(int x) {
    	interCharTimeout = x;
    }

    public void setConvertNullValue(int x) {
    	convertNullValue = x;
    }

    public void setSendTermOpt(int x) {
    	sendTermOpt = x;
    }

    public void setReadLengthOpt(int x) {
    	readLengthOpt = x;
    }

    public void setReadTermOpt(int x) {
    	readTermOpt = x;
    }
    
    /**
     * Stores the caller's vector as is. getInputData reads tableLengthValues at every index where
     * this vector has an entry, so the lengths vector needs at least as many entries, or
     * Vector.get throws.
     */
    public void setTableOffsetValues(Vector<Integer> v) {
    	tableOffsetValues = v;
    }

    public void setTableLengthValues(Vector<Integer> v) {
    	tableLengthValues = v;
    }

    public void setArrayTag(AdcDataOperand tag) {
        arrayTag = tag;
    }

    public void setStringTag(AdcDataOperand tag) {
        stringTag = tag;
    }

    public void setBusyBit(AdcDataOperand tag) {
        busyBit = tag;
    }
    
    public void setCompleteBit(AdcDataOperand tag) {
        completeBit = tag;
    }

    public void setSuccessBit(AdcDataOperand tag) {
        successBit = tag;
    }

    public void setCSErrorBit(AdcDataOperand tag) {
        csErrorBit = tag;
    }

    public void setFirstCharTimeoutTag(AdcDataOperand tag) {
        firstCharTimeoutTag = tag;
    }

    public void setInterCharTimeoutTag(AdcDataOperand tag) {
        interCharTimeoutTag = tag;
    }

    public void setOverflowBit(AdcDataOperand tag) {
        overflowBit = tag;
    }

    public void setSendNumBytes(AdcDataOperand tag) {
    	sendNumBytes = tag;
    }
    
    public void setSendTermCode1(AdcDataOperand tag) {
    	sendTermCode1 = tag;
    }    

    public void setSendTermCode2(AdcDataOperand tag) {
    	sendTermCode2 = tag;
    }    

    public void setReadBytes(AdcDataOperand tag) {
    	readBytes = tag;
    }    

    public void setReadTermCode1(AdcDataOperand tag) {
    	readTermCode1 = tag;
    }    

    public void setReadTermCode2(AdcDataOperand tag) {
    	readTermCode2 = tag;
    }    

    public void setReadNumFixed(AdcDataOperand tag) {
    	readNumFixed = tag;
    }    

    public void setReadVarMax(AdcDataOperand tag) {
    	readVarMax = tag;
    }    

    /**
     * Stores the caller's vector as is; a null vector is tolerated by getDataOperands but not by
     * getInputData.
     */
    public void setTableDataValues(Vector<AdcDataOperand> v) {
    	tableDataValues = v;
    }
    
    
    /**
     * Builds the table rows, each holding offset, length and operand.
     */
    @SuppressWarnings("unchecked")
    public Vector<Vector<Object>> getInputData() {
    	Vector newRow;
    	
        Vector<Vector<Object>> tableData = new Vector<Vector<Object>>();
        int i = 0;
        // Offsets start at 1, and each row's offset is 1 plus the sum of all earlier lengths; the
        // stored offsets are only counted and never read. For example, lengths 4 and 2 give
        // offsets 1, 5 and 7 for rows 0, 1 and 2.
        int valOffset = 1;

        // Always emits MAX_TABLE_ENTRIES rows; rows past the stored data get the last running
        // offset, length 0 and a null operand.
        for (int row = 0; row < (MAX_TABLE_ENTRIES); row++) {
        	// create each row
        	newRow = new Vector();
        	
        	// calculate offset
        	if(tableOffsetValues.size() > i)	
        		{
        		// The running offset advances only while stored offset entries remain, so every
        		// padded row after them repeats the final total.
        		newRow.add(Integer.valueOf(valOffset));
        		valOffset += tableLengthValues.get(i);
        		}
        	else
        		newRow.add(Integer.valueOf(valOffset));
        		
        	// get length from arraylist
        	if(tableLengthValues.size() > i)
        		newRow.add(tableLengthValues.get(i));
        	else
        		newRow.add(Integer.valueOf(0));
        	
        	// get operand from arraylist
        	if(tableDataValues.size() > i)
        		newRow.add(tableDataValues.get(i));
        	else
        		newRow.add(null);
        	        	
        	// Each row is offset, length, operand in that order, which setInputData,
        	// getFilteredTableData and getLabeledAttributes all index by position.
        	tableData.add(newRow);
        	        
        	i++;        	
        }
        
        return tableData;
    }

    /**
     * Splits the table rows into offsets, lengths and operands.
     */
    public void setInputData(Vector<Vector<?>> tableData) {
        // Fresh vectors replace the old ones, so no entries from an earlier table survive.
        this.tableOffsetValues = new Vector<Integer>();
        this.tableLengthValues = new Vector<Integer>();
        this.tableDataValues = new Vector<AdcDataOperand>();
        Vector column;
        
        // Reads exactly MAX_TABLE_ENTRIES rows, so tableData must hold at least that many or
        // Vector.get throws. Each row needs an Integer, an Integer and an AdcDataOperand (null
        // allowed) at indexes 0 to 2, or the casts throw ClassCastException.
        for (int i = 0; i < (MAX_TABLE_ENTRIES) && i < (MAX_TABLE_ENTRIES); i++) {
        	// copy offsets
        	column = tableData.get(i);
        	this.tableOffsetValues.add(i,(Integer) column.get(0));
        	
        	// copy lengths
        	this.tableLengthValues.add(i, (Integer) column.get(1));
        	
        	// copy operands
        	this.tableDataValues.add(i, (AdcDataOperand) column.get(2));
        }
    }
    
    /**
     * Adds the non-null operands of the table to the operands of the superclass.
     */
    @Override
    @SuppressWarnings("unchecked")
	public List<AdcDataOperand> getDataOperands() {
    	
    	// Table operands are appended in row order after whatever the superclass list holds.
    	List<AdcDataOperand> result = super.getDataOperands();
    	
        // Guards against a null vector stored through setTableDataValues.
        if( tableDataValues != null ) {	        	
        	for(AdcDataOperand operand : tableDataValues) {
        		if(operand != null)
        			result.add( operand );
        	}
        }
        
        return result;    	        
    }

    
    /**
     * for grid data, only should show columns with actual data
     */
    public List<Object> getFilteredTableData() {
    	
    	// Returns three lists in order (offsets, lengths, operands), each holding one entry per
    	// kept row.
    	List<Object> result = new ArrayList<Object>();
    	
    	ArrayList<Integer> offsetVector = new ArrayList<Integer>();
    	ArrayList<Integer> lengthVector = new ArrayList<Integer>();
    	ArrayList<AdcDataOperand> operandsVector = new ArrayList<AdcDataOperand>();
    	    	    	    	
    	Vector allInputData = (Vector) getInputData();
    	int row = 0;
    	Vector rowData = null;
    	Integer tempInt = null;
    	AdcDataOperand tempOp = null;
    	    	    	
    	while(row < MAX_TABLE_ENTRIES)
    	{
    		rowData = (Vector) allInputData.get(row);
    		
    		tempInt = (Integer)rowData.get(0);
    		
    		tempInt = (Integer)rowData.get(1);
    		
    		// Rows of length 0, which include every padded row, are skipped and the scan goes on.
    		// A row with a positive length and a null operand ends the scan, dropping all later
    		// rows. For example, lengths 2, 0, 3 with operands A, B, C keep rows 0 and 2, with
    		// offsets 1 and 3.
    		if (tempInt != null && tempInt.intValue() > 0)
    		{
    			tempOp = (AdcDataOperand)rowData.get(2);
    		
    			if(tempOp == null)
    				break;
    		
    			offsetVector.add((Integer)rowData.get(0));    		
    			lengthVector.add((Integer)rowData.get(1));
    			operandsVector.add((AdcDataOperand) rowData.get(2));
    		}
    		row++;
    	}
    	    	
    	result.add(offsetVector);
    	result.add(lengthVector);
    	result.add(operandsVector);

    	return result;    	 
    	    	
    }

    
	/**
	 * Fills a blank instance through copy, so whatever copy transfers is what the clone gets.
	 */
	@Override
	public Object clone()
	{ return copy(new AdcInst_CSI()); }
	
	
	@Override
	public Object copy( Object that )
	{
		// Fields are set only when the target is an AdcInst_CSI; other targets get only the
		// superclass copy.
		if( that instanceof AdcInst_CSI )
		{
			AdcInst_CSI csi = (AdcInst_CSI) that;
			
			csi.portName = this.portName;
			csi.enable = this.enable;
			csi.cksumByteRange = this.cksumByteRange;
			csi.cksumOpt = this.cksumOpt;
			csi.cksumPreloadOpt = this.cksumPreloadOpt;
			csi.convertNullOpt = this.convertNullOpt;
			csi.instructionType = this.instructionType;
			csi.mappingType = this.mappingType;
			csi.byteSwapOption = this.byteSwapOption;
			csi.cksumType = this.cksumType;
			csi.cksumByteOrder = this.cksumByteOrder;
			csi.cksumResultOffset = this.cksumResultOffset;
			csi.cksumRangeOpt = this.cksumRangeOpt;
			csi.firstCharTimeout = this.firstCharTimeout;
			csi.interCharTimeout = this.interCharTimeout;
			csi.convertNullValue = this.convertNullValue;
			csi.sendTermOpt = this.sendTermOpt;
			csi.readLengthOpt = this.readLengthOpt;
			csi.readTermOpt = this.readTermOpt;
			// Each single operand is cloned, so the copy owns its own operand objects; null stays
			// null.
			csi.arrayTag = this.arrayTag == null ? null : (AdcDataOperand) this.arrayTag.clone();
			csi.stringTag = this.stringTag == null ? null : (AdcDataOperand) this.stringTag.clone();
			csi.busyBit = this.busyBit == null ? null : (AdcDataOperand) this.busyBit.clone();
			csi.completeBit = this.completeBit == null ? null : (AdcDataOperand) this.completeBit.clone();
			csi.successBit = this.successBit == null ? null : (AdcDataOperand) this.successBit.clone();
			csi.overflowBit = this.overflowBit == null ? null : (AdcDataOperand) this.overflowBit.clone();
			csi.csErrorBit = this.csErrorBit == null ? null : (AdcDataOperand) this.csErrorBit.clone();
			csi.firstCharTimeoutTag = this.firstCharTimeoutTag == null ? null : (AdcDataOperand) this.firstCharTimeoutTag.clone();
			csi.interCharTimeoutTag = this.interCharTimeoutTag == null ? null : (AdcDataOperand) this.interCharTimeoutTag.clone();
			csi.sendNumBytes = this.sendNumBytes == null ? null : (AdcDataOperand) this.sendNumBytes.clone();
			csi.sendTermCode1 = this.sendTermCode1 == null ? null : (AdcDataOperand) this.sendTermCode1.clone();
			csi.sendTermCode2 = this.sendTermCode2 == null ? null : (AdcDataOperand) this.sendTermCode2.clone();
			csi.readBytes = this.readBytes == null ? null : (AdcDataOperand) this.readBytes.clone();
			csi.readTermCode1 = this.readTermCode1 == null ? null : (AdcDataOperand) this.readTermCode1.clone();
			csi.readTermCode2 = this.readTermCode2 == null ? null : (AdcDataOperand) this.readTermCode2.clone();
			csi.readNumFixed = this.readNumFixed == null ? null : (AdcDataOperand) this.readNumFixed.clone();
			csi.readVarMax = this.readVarMax == null ? null : (AdcDataOperand) this.readVarMax.clone();
		    // Vector.clone is shallow: the copy gets its own vectors, but the operands inside
		    // tableDataValues are the same objects as in this instance.
		    csi.tableOffsetValues = this.tableOffsetValues == null ? null : (Vector<Integer>) this.tableOffsetValues.clone();
		    csi.tableDataValues = this.tableDataValues == null ? null : (Vector<AdcDataOperand>) this.tableDataValues.clone();
		    csi.tableLengthValues = this.tableLengthValues == null ? null : (Vector<Integer>) this.tableLengthValues.clone();
			
		}
		
		// The superclass copy runs after these fields are set, and its return value is returned.
		return super.copy(that);
	}
	
	
	@Override
	public String getInstructionName() {
		return "CSI";
	}


	@Override
	public AdcDataOperand[] getStatusOperands()
	{
		AdcDataOperand[] operands = null;
		// The seventeen operand fields are added in a fixed order before any table operands.
		List<AdcDataOperand> vOperands = new LinkedList<AdcDataOperand>();
		
		if (vOperands != null)
		{
			vOperands.add(getBusyBit());
			vOperands.add(getCompleteBit());
			vOperands.add(getSuccessBit());
			vOperands.add(getCSErrorBit());
			vOperands.add(getFirstCharTimeoutTag());
			vOperands.add(getInterCharTimeoutTag());
			vOperands.add(getOverflowBit());
			vOperands.add(getArrayTag());
			vOperands.add(getStringTag());
			vOperands.add(getReadBytes());
			vOperands.add(getReadNumFixed());
			vOperands.add(getReadVarMax());
			vOperands.add(getReadTermCode1());
			vOperands.add(getReadTermCode2());
			vOperands.add(getSendNumBytes());
			vOperands.add(getSendTermCode1());
			vOperands.add(getSendTermCode2());
			
			// Add tags on OPERAND side of table:
			AdcDataOperand operand = null;
			Vector operandVector = null;
			int vectorSize = 0;
			int i;
			
			operandVector = getTableDataValues();
			vectorSize = operandVector.size();						
			// Only the first 16 table entries are examined, and only operands whose tag exists and
			// is not marked deleted are added.
			for(i = 0; i < vectorSize && i < 16; i++)
			{			
				operand = (AdcDataOperand) operandVector.get(i);
				if (operand != null && operand.getTag() != null && operand.getTag().isDeleted() == false)
					vOperands.add(operand);
			}
			
			// The array is sized to the collected list and filled in list order.
			operands = new AdcDataOperand[vOperands.size()];
			
			i = 0;
			Iterator it = vOperands.iterator();
			
			while (it.hasNext())
				operands[i++] = (AdcDataOperand) it.next();
		}
		
		return operands;
	}
	
	/**
	 * Converts instruction type field into a readable string
	 *  to be used with Analogy
	 *  
	 */
	public String getInstructionTypeTxt()
	{
		String INSTtype;
		
		if(instructionType == TYPE_READ)
			INSTtype = "Read Data";
		else
			INSTtype = "Write Data";
		
		return INSTtype;
	}
	
	public String getReadTerminationTxt()
	{
		String terminationTxt;
		
		if(readTermOpt == 1)
			terminationTxt = "1 Byte";
		else
			terminationTxt = "2 Bytes";
		
		return terminationTxt;
	}
	
	public String getSendTerminationTxt()
	{
		String terminationTxt;
		
			if(sendTermOpt == 0)
				terminationTxt = "No Termination";
			else if(sendTermOpt == 1)
				terminationTxt = "1 Byte";
			else
				terminationTxt = "2 Bytes";
		
		return terminationTxt;
	}
	
	public String getByteSwapTxt()
	{
		String byteTxt;
			
			if(byteSwapOption == 0)
				byteTxt = "No Byte Swap";
			else if(byteSwapOption == 1)
				byteTxt = "All Bytes";
			else
				byteTxt = "All But 0x00 (NULL) Bytes";
		
		return byteTxt;
	}
	
	public String getCksumTypeTxt()
	{
		String checksumTxt;
		
		// cksumType is used as the array index with no bounds check.
		checksumTxt = checksumTypeNames[cksumType];
		
		return checksumTxt;
	}
	
	public String getByteOrderTxt()
	{
		String orderTxt;
		
		if(cksumByteOrder == 0)
			orderTxt = "High - Low";
		else
			orderTxt = "Low - High";
		
		return orderTxt;
	}
	
	public String getByteRangeTxt()
	{
		String rangeTxt;
		
		if(cksumRangeOpt == 0)
			rangeTxt = "All Locations";
		else
			rangeTxt = "Byte Ranges";
		
		return rangeTxt;
	}
	
	@Override
	public LabeledAttributes getLabeledAttributes(AnalogyOptions options)
	{
		// Starts from the superclass attributes and appends this instruction's entries in display
		// order.
		LabeledAttributes attrs = super.getLabeledAttributes(options);
		int i = 0;
		
		attrs.add("Serial Port", getPortName());

		// For the table, i starts at the last row index and steps back past rows with a null
		// operand, stopping at row 0. Trailing empty rows are therefore dropped, but row 0 is
		// always kept. For example, operands only in rows 0 to 2 give i = 2, so three rows are
		// shown.
		if(mappingType == 1)
			{
			// Calculate total number of rows to be shown (including headings)
			i = getInputData().size() - 1;
			
			// Subtract blank indices from end of table			
			for(int y = i; y > 0 && ((Vector)(getInputData().get(y))).get(2) == null; y--)
				i--;
			
			// Each getInputData call here rebuilds the full row list, and only rows 0 through i
			// are kept.
			Vector tab = new Vector();

			// Copy data rows of table
			for(int z = 0; z <= i ;z++)				
				tab.add((Vector)getInputData().get(z));															

			// The trimmed rows go to createRowAttributes under the label Table.
			attrs.add(this.createRowAttributes("Table",tab,options));
			}
		
		else if(mappingType == 0)
			{
			attrs.add("Array",getArrayTag());
			}
		else
			{
			attrs.add("String",getStringTag());
			}
				
		// These status operands and options are listed in every mode.
		attrs.add("In Progress", getBusyBit());		
		attrs.add("Complete", getCompleteBit());		
		attrs.add("Success", getSuccessBit());		
		attrs.add("Checksum Error", getCSErrorBit());		
		attrs.add("First Character Timeout", getFirstCharTimeoutTag());
		attrs.add("Inter Character Timeout", getInterCharTimeoutTag());
		attrs.add("Overflow", getOverflowBit());
		attrs.add("Byte Swap", getByteSwapTxt());
		attrs.add("Checksum", Boolean.valueOf(getCksumOpt()));		
		attrs.add("First Character Timeout Interval (sec)", Integer.valueOf(getFirstCharTimeout()));
		attrs.add("Inter Character Timeout Interval (msec)", Integer.valueOf(getInterCharTimeout()));		
		attrs.add("Convert Null Option", Boolean.valueOf(getConvertNullOpt()));
		
		// Checksum settings
		if(getCksumOpt())
			{
			// Checksum details are listed only when the checksum option is on.
			attrs.add("Checksum Type", getCksumTypeTxt());
			attrs.add("Checksum Result Offset", Integer.valueOf(getCksumResultOffset()));			
			attrs.add("Byte Order", getByteOrderTxt());
			attrs.add("Checksum Preload", Boolean.valueOf(getCksumPreloadOpt()));
			attrs.add("Checksum Range", getByteRangeTxt());			
			if(getCksumRangeOpt() == 1)
				attrs.add("Byte Ranges", getCksumByteRange());
			}
		
		// Now for R and W specific stuff		
		if(getInstructionType() == TYPE_READ)
			{
			// Read branch, taken only when instructionType equals TYPE_READ.
			attrs.add("Number Bytes Received", getReadBytes());
			
			if(getReadLengthOpt() == 0)
				{
				attrs.add("Read Length", "Fixed Length");				
				attrs.add("Number of Bytes", getReadNumFixed());				
				}
			else
				{
				attrs.add("Read Length", "Variable Length");				
				attrs.add("Max Number of Bytes", getReadVarMax());				
				attrs.add("Termination", getReadTerminationTxt());				
				attrs.add("Termination Code 1", getReadTermCode1());
				// Every readTermOpt other than 1 is labelled two bytes, but the second code is
				// listed only for exactly 2.
				if(readTermOpt == 2)
					attrs.add("Termination Code 2", getReadTermCode2());
				}			
			}
		else
			{
			// Write branch, taken for every instructionType other than TYPE_READ.
			attrs.add("Number Bytes To Send", getSendNumBytes());
			
			attrs.add("Termination", getSendTerminationTxt());
			// The codes listed follow sendTermOpt: none for 0, the first code for 1, both codes
			// for 2, and none for any other value.
			if(sendTermOpt == 1 || sendTermOpt == 2)
				attrs.add("Termination Code 1", getSendTermCode1());
			if(sendTermOpt == 2)
				attrs.add("Termination Code 2", getSendTermCode2());
			}		
	
		return attrs;
	}
	
}
