/*
 * Models a block-copy instruction that holds a source array operand, 1-based source row and column
 * bounds, a destination array with start row and column, an enable flag and an overflow output
 * operand. copy fills a target instance with clones of each non-null operand and then hands off to
 * the superclass copy, and clone relies on that. For monitoring, getStatusOperands and
 * getMonitorDisplayValues both check whether the source operand's data is a tag and whether it is
 * a 2D array tag. They then read the current bound values and show up to five source elements as
 * strings.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray1D;
import com.renlalio.common.model.tag.AdcArray2D;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTag;

import unnamed.TagUtils;

public class AdcInst_BCPY extends AdcFunctionBlock {

	private boolean enable = false; //enable input
	
	private AdcDataOperand srcArray = null; //array to copy from
	private AdcDataOperand srcStartRow = null; //StartRow 
	private AdcDataOperand srcEndRow = null; //EndRow
	private AdcDataOperand srcStartCol = null; //StartCol 
	private AdcDataOperand srcEndCol = null; //EndCol 
	private AdcDataOperand destArray = null; //array to copy to
	private AdcDataOperand destStartRow = null; //DestStartRow
	private AdcDataOperand destStartCol = null; //DestStartCol 
	private AdcDataOperand overflowBit = null; //Overflow output BOOL
	
	// public no-arg constructor
	public AdcInst_BCPY(){}

	public AdcInst_BCPY(String desc){
		super(desc);
	}
	
	public static AdcInst_BCPY DefaultInstance(){
		return new AdcInst_BCPY("Block Copy");
	}
		
	// --------------------------------
	// return false or true
	// --------------------------------
	public boolean getEnable() {
		return enable;
	}
	
	public AdcDataOperand getSrcArray() {
		return srcArray;
	}
	
	public AdcDataOperand getSrcStartRow() {
		return srcStartRow;
	}
	
	public AdcDataOperand getSrcEndRow() {
		return srcEndRow;
	}
	
	public AdcDataOperand getSrcStartCol() {
		return srcStartCol;
	}
	
	public AdcDataOperand getSrcEndCol() {
		return srcEndCol;
	}
	
	public AdcDataOperand getDestArray() {
		return destArray;
	}
	
	public AdcDataOperand getDestStartRow() {
		return destStartRow;
	}
	
	public AdcDataOperand getDestStartCol() {
		return destStartCol;
	}
	
	public AdcDataOperand getOverflowBit() {
		return overflowBit;
	}
	
	// --------------------------------
	// set the operand
	// --------------------------------
	
	public void setEnable(boolean bitClear) {
		enable = bitClear;
	}
	
	public void setSrcArray(AdcDataOperand operand) {
		srcArray = operand;
	}
	
	public void setSrcStartRow(AdcDataOperand operand) {
		srcStartRow = operand;
	}
	
	public void setSrcEndRow(AdcDataOperand operand) {
		srcEndRow = operand;
	}

	public void setSrcStartCol(AdcDataOperand operand) {
		srcStartCol = operand;
	}
	
	public void setSrcEndCol(AdcDataOperand operand) {
		srcEndCol = operand;
	}
	
	public void setDestArray(AdcDataOperand operand) {
		destArray = operand;
	}
	
	public void setDestStartRow(AdcDataOperand operand) {
		destStartRow = operand;
	}
	
	public void setDestStartCol(AdcDataOperand operand) {
		destStartCol = operand;
	}
	
	public void setOverflowBit(AdcDataOperand operand) {
		overflowBit = operand;
	}
	
	/**
	 * clone
	 */
	@Override
	public Object clone() {
		// The no-arg constructor leaves every operand null, so the result depends on copy filling
		// in each field.
		AdcInst_BCPY copy = new AdcInst_BCPY();
		return copy(copy);
	}

	/**
	 * getInstructionName()
	 */
	@Override
	public String getInstructionName() {
		return "BCPY";
	}
	
	/**
	 * copy()
	 */
	@Override
	public Object copy(Object object) {

		// Fields are set only when the target is this type, and any other object goes straight to
		// the superclass copy. Each operand is cloned, so the copy shares no operand objects with
		// this instance, and a null operand stays null.
		if (object instanceof AdcInst_BCPY) {
			AdcInst_BCPY pBcpy = (AdcInst_BCPY) object;

			pBcpy.srcArray = srcArray != null ? (AdcDataOperand)srcArray.clone() : null;
			pBcpy.srcStartRow = srcStartRow != null ? (AdcDataOperand)srcStartRow.clone() : null;
			pBcpy.srcEndRow = srcEndRow != null ? (AdcDataOperand)srcEndRow.clone() : null;
			pBcpy.srcStartCol = srcStartCol != null ? (AdcDataOperand)srcStartCol.clone() : null;
			pBcpy.srcEndCol = srcEndCol != null ? (AdcDataOperand)srcEndCol.clone() : null;
			pBcpy.destArray = destArray != null ? (AdcDataOperand)destArray.clone() : null;
			pBcpy.destStartRow = destStartRow != null ? (AdcDataOperand)destStartRow.clone() : null;
			pBcpy.destStartCol = destStartCol != null ? (AdcDataOperand)destStartCol.clone() : null;
			pBcpy.overflowBit = overflowBit != null ? (AdcDataOperand)overflowBit.clone() : null;
		
			pBcpy.enable = enable;
			
			
		}

		// The superclass copy runs after these fields are set, and its return value is what clone
		// hands back.
		return super.copy(object);
	}

	public String generateCode() {
		return "BCPY";
	}

	@Override
	public String toString() {

		StringBuffer buffer = new StringBuffer();

		buffer.append("\n");
		buffer.append("AdcInst_BCPY:");

		buffer.append(super.toString());

		return buffer.toString();

	}
	//******************************************************************
	@Override
	public Object getCurrentStatus() {
		return null;
	}
	@Override
	public AdcDataOperand[] getStatusOperands() {
		// Starts empty, so a missing source operand, or source data that is not a tag, yields no
		// status operands rather than null.
		AdcDataOperand[] statusOperands = new AdcDataOperand[0];
		if(getSrcArray() != null && getSrcArray().getData() instanceof AdcTag) {
			AdcTag	srcArray = (AdcTag)getSrcArray().getData();
			if (TagUtils.is2DArrayTag(srcArray)) {
				// For a 2D source the column bounds come first and the row bounds second. Any
				// entry can still be null if that operand was never set.
				statusOperands = new AdcDataOperand[]  {getSrcStartCol() , 	getSrcEndCol(), getSrcStartRow(), getSrcEndRow()};
			} else {
				statusOperands = new AdcDataOperand[]  {getSrcStartRow(), getSrcEndRow()};
			}
		}
		return statusOperands;
	}
	
	@Override
	public Object getMonitorDisplayValues() {
		// Stays null unless every check below passes, so callers must treat a null result as
		// nothing to show.
		Object[] values = null;
		if(getSrcArray() != null && getSrcArray().getData() instanceof AdcTag) {
			AdcTag	srcArray = (AdcTag)getSrcArray().getData();
			AdcDataOperand startRow = getSrcStartRow();
			AdcDataOperand endRow = getSrcEndRow();
			if (TagUtils.is2DArrayTag(srcArray)) {
				AdcDataOperand startCol = getSrcStartCol();
				AdcDataOperand endCol = getSrcEndCol();
				// All four bounds must hold tags before their current values are read, so a bound
				// whose data is not a tag shows nothing.
				if(startCol != null && startCol.getData() instanceof AdcAbstractTag &&
					endCol != null && endCol.getData() instanceof AdcAbstractTag &&
					startRow != null && startRow.getData() instanceof AdcAbstractTag &&
					endRow != null && endRow.getData() instanceof AdcAbstractTag) {
						// The tag is checked for being a 2D array and its runtime current value is
						// checked too, before the cast below.
						if (srcArray.getCurnValue() instanceof AdcArray2D) {
							
							Object startColVal = getCurrentValue(startCol.getData(), false);
							Object endColVal = getCurrentValue(endCol.getData(), false);
							Object startRowVal = getCurrentValue(startRow.getData(), false);
							Object endRowVal = getCurrentValue(endRow.getData(), false);
							
							if ((startColVal instanceof Number) && (endColVal instanceof Number) &&
									(startRowVal instanceof Number) && (endRowVal instanceof Number) ){
								
								int startCol1D = ((Number) startColVal).intValue();
								int endCol1D = ((Number) endColVal).intValue();
								int startRow2D = ((Number) startRowVal).intValue();		
								int endRow2D = ((Number) endRowVal).intValue();		
								
								AdcArray2D array2D = (AdcArray2D)srcArray.getCurnValue();
								int rows = array2D.getRows();
								int cols = array2D.getCols();
			
								int numFilled = 0; // number of values to show
								int rowDiff = endRow2D - startRow2D;
								int colDiff = endCol1D - startCol1D;
								
								// Only proceed when the range lies within the array
								if (rowDiff >= 0 && colDiff >= 0 &&
									startRow2D > 0 && startRow2D <= rows && 
									endRow2D > 0 && endRow2D <= rows && 
									startCol1D > 0 && startCol1D <= cols && 
									endCol1D > 0 && endCol1D <= cols) { 
									
									// we need "rows to copy" +1 times "cols to copy" +1 values, at most 5
									numFilled = ((endRow2D - startRow2D + 1) * (endCol1D - startCol1D + 1));
									// Example: rows 2..3 and columns 1..4 give 2 * 4 = 8 values,
									// which is capped to 5, so only the first five in row-major
									// order are kept.
									if (numFilled > 5 ) numFilled = 5;
									values = new Object[numFilled];
									int index = 0;
									
									// row and column operands are 1-based
									for (int i = startRow2D-1; i < endRow2D && index < numFilled; i++) {
										// Both loops also stop once index reaches numFilled, which
										// can cut the scan mid-row. In the example row 2 gives
										// four values and row 3 only its first.
										for (int j = startCol1D-1; j < endCol1D && index < numFilled; j++) {
											// Bounds are shifted to 0-based indices, so a bound of
											// 1 reads element 0.
											AdcDataType data = array2D.get(i, j);
											values[index++] = data.toString();
										}
									}
								}
							}
						}
				}
			}
			else {
				if(startRow != null && startRow.getData() instanceof AdcAbstractTag &&
						endRow != null && endRow.getData() instanceof AdcAbstractTag) {
							// A source that is not a 2D tag uses only the row bounds, applied as
							// one index range over a 1D array.
							if (srcArray.getCurnValue() instanceof AdcArray1D) {
								
								Object startRowVal = getCurrentValue(startRow.getData(), false);
								Object endRowVal = getCurrentValue(endRow.getData(), false);
								
								if ( (startRowVal instanceof Number) && (endRowVal instanceof Number) ){
									
									int startRow1D = ((Number) startRowVal).intValue();
									int endRow1D = ((Number) endRowVal).intValue();
									
									
									AdcArray1D array1D = (AdcArray1D)srcArray.getCurnValue();
									// The 1D length comes from getCols, so the row operands are
									// checked against the column count.
									int cols = array1D.getCols();
									
									int numFilled = 0; // number of values to show
									int rowDiff = endRow1D - startRow1D;
									
									// Only proceed when the range lies within the array
									if (rowDiff >= 0 &&
										startRow1D > 0 && startRow1D <= cols && 
										endRow1D > 0 && endRow1D <= cols) { 
										
										// we need "rows to copy" +1 values, at most 5
										numFilled = (endRow1D - startRow1D + 1);
										// Example: start 3 and end 10 on a 12-element array give
										// 8, which is capped to 5, showing the elements at indices
										// 2 through 6.
										if (numFilled > 5 ) numFilled = 5;
										values = new Object[numFilled];
										int index = 0;
										
										// row operands are 1-based
										for (int i = startRow1D-1; i < endRow1D && index < numFilled; i++) {
											AdcDataType data = array1D.get(i);
											values[index++] = data.toString();
									}
								}
							}
						}
				}
			}
		}
		// Holds the toString form of each element rather than the element objects themselves.
		return values;
	}
	
}
